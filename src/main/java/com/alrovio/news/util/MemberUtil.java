/*
 * Keeps the signed-in user's Member record in a static field and in shared preferences as JSON,
 * and exposes its fields through getters that tolerate a missing member. Reads load from
 * preferences only while the static field is null, and each write goes through saveMember, which
 * updates both copies. The signed-in flag is stored apart from the Member, so a stored member does
 * not by itself mean signed in. cacheWelcomeImage also tracks the last welcome image URL and its
 * local cache path.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alrovio.news.R;
import com.alrovio.news.data.YDownloadManager;
import com.alrovio.news.data.vo.Member;

import java.io.File;

public class MemberUtil {

    private static Member member;

    /**
     * A null member is ignored, so nothing can be cleared through this method.
     */
    public static void saveMember(Context context, Member member) {
        timber.log.Timber.d("saveMamber##member： %s", member);
        if(member == null) return;
        MemberUtil.member = member;
        PrefsUtil.putString3(context, R.string.prefer_app_member, new Gson().toJson(MemberUtil.member));
    }

    /**
     * Returns null when no member has been stored.
     */
    public static Member getMember(Context context) {
        if(member == null){
            String str = PrefsUtil.getString2(context,R.string.prefer_app_member);
            if(TextUtils.isEmpty(str)){
                member = null;
            }else{
                member = new Gson().fromJson(str,Member.class);
            }
        }
        return member;
    }


    /**
     * Replaces the whole stored record with a new Member that holds only the user ID, dropping the
     * token, nickname and head image.
     */
    public static void saveUserId(Context context, String userId) {
        saveMember(context,new Member().setUserId(userId));
    }

    /**
     * This and the next three getters return null when there is no member.
     */
    public static String getUserId(Context context) {
        Member member = getMember(context);
        if(member != null){
            return member.getUserId();
        }else{
            return null;
        }
    }

    public static String getAccessToken(Context context) {
        Member member = getMember(context);
        if(member != null){
            return member.getAceessToken();
        }else{
            return null;
        }
    }

    public static String getNickName(Context context) {
        Member member = getMember(context);
        if(member != null){
            return member.getNickName();
        }else{
            return null;
        }
    }

    public static String getHeadImage(Context context) {
        Member member = getMember(context);
        if(member != null){
            return member.getHeadImage();
        }else{
            return null;
        }
    }

    /**
     * With no stored member the change is dropped, since saveMember ignores null. setHeadImage
     * behaves the same way.
     */
    public static void setNickName(Context context, String nickName) {
        Member member = getMember(context);
        if(member != null) {
            member.setNickName(nickName);
        }
        saveMember(context,member);
    }

    public static void setHeadImage(Context context, String headImage) {
        Member member = getMember(context);
        if(member != null) {
            member.setHeadImage(headImage);
        }
        saveMember(context,member);
    }

    public static void setSignedIn(Context context, boolean signedIn) {
        PrefsUtil.putBoolean2(context,context.getString(R.string.prefer_p_sigin),signedIn);
    }

    public static boolean isSignedIn(Context context) {
        return PrefsUtil.getBoolean3(context,context.getString(R.string.prefer_p_sigin));
    }
    
    /**
     * Skips URLs that are empty or lack "http", checked case-insensitively. It also skips the
     * download when the URL matches the stored one and the stored file exists; an empty stored
     * path names no existing file, so it does not block a download. Otherwise it requests the file
     * into the cache path and records the URL and path.
     */
    public static void cacheWelcomeImage(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.toLowerCase().contains("http"))
            return;
        String url_1 = PrefsUtil.getString2(context, R.string.prefer_welcome_img_url);
        String path_1 = PrefsUtil.getString2(context, R.string.prefer_welcome_local_path);
        if (StringUtils.isSameText(url, url_1) && new File(path_1).exists())
            return;
        String cachePath = MediaFileUtils.getCachePhotoPath(context, url);
        YDownloadManager.requestFile(null, url, cachePath);
        PrefsUtil.putString3(context, R.string.prefer_welcome_img_url, url);
        PrefsUtil.putString3(context, R.string.prefer_welcome_local_path, cachePath);
    }
}
