/*
 * Holds server configuration, user region and font scale, each cached in a static field and
 * mirrored in shared preferences. Getters read preferences only while the cached value is unset,
 * so after the first save or load the in-memory copy wins. applyDomain pushes a Domain's hosts,
 * page URLs and upload size limits into the static fields of AgreementUrls, which is where the
 * rest of the app reads them.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.data.vo.Domain;

public class DomainPrefs {

    private static Domain domain;

    private static String region;

    private static int fontScale;


    /**
     * A null domain is ignored, leaving both the cache and the stored JSON unchanged.
     */
    public static void saveDomain(Context context, Domain domain) {
        if(domain == null) return;
        DomainPrefs.domain = domain;
        PrefsUtil.putString3(context, R.string.prefer_p_domain, new Gson().toJson(DomainPrefs.domain));
    }

    /**
     * Returns null when nothing has been stored.
     */
    public static Domain getDomain(Context context) {
        if(domain == null){
            String str = PrefsUtil.getString2(context,R.string.prefer_p_domain);
            if(TextUtils.isEmpty(str)){
                domain = null;
            }else{
                domain = new Gson().fromJson(str,Domain.class);
            }
        }
        return domain;
    }

    public static void applyDomain(Domain domain){
        if(domain == null) return;
        AgreementUrls.epgServerHost = domain.getEpgServerHost();
        AgreementUrls.userServerHost= domain.getUserServerHost();
        AgreementUrls.imageHost= domain.getImageHost();
        AgreementUrls.userImageHost= domain.getUserImageHost();
        AgreementUrls.aboutUsUrl= domain.getAboutUsUrl();
        AgreementUrls.shareUrl= domain.getShareUrl();
        AgreementUrls.privacyUrl= domain.getPrivacyUrl();
        AgreementUrls.agreementUrl= domain.getAgreementUrl();
        AgreementUrls.authorizeUrl= domain.getAuthorizeUrl();

        AgreementUrls.videoMaxSize= domain.getVideoMaxSize();
        AgreementUrls.imageMaxSize= domain.getImageMaxSize();

    }


    public static final String PLATFORM = "android";// 平台
    public static final String CLIENT_TYPE = "1";

    /**
     * A forced save also sets a stored flag, and once that flag is set, later non-forced saves are
     * dropped. Example: saveRegion(c, "A", true) followed by saveRegion(c, "B", false) leaves "A".
     * An empty region is ignored either way.
     */
    public static void saveRegion(Context context, String region, boolean force) {
        if(TextUtils.isEmpty(region)) return;
        if(force){
            DomainPrefs.region = region;
            PrefsUtil.putString3(context,R.string.prefer_p_region,DomainPrefs.region);
            PrefsUtil.putBoolean2(context,context.getString(R.string.prefer_p_region_force),true);
        }else if(!PrefsUtil.getBoolean3(context,context.getString(R.string.prefer_p_region_force))){
            DomainPrefs.region = region;
            PrefsUtil.putString3(context,R.string.prefer_p_region,DomainPrefs.region);
        }
    }

    /**
     * Empty stored text is turned into null, so callers see only null or a non-empty region.
     */
    public static String getRegion(Context context) {
        if(TextUtils.isEmpty(region)){
            region = PrefsUtil.getString2(context, R.string.prefer_p_region);
        }
        if (TextUtils.isEmpty(region))
            region = null;
        return region;
    }

    public static void saveFontScale(Context context, int fontScale) {
        DomainPrefs.fontScale = fontScale;
        PrefsUtil.putInt2(context, R.string.prefer_font_scale_, fontScale );
    }

    /**
     * Zero means unset, so a stored 0, or a save of 0, makes this return the default 110.
     */
    public static int getFontScale(Context context) {
        if(fontScale == 0){
            fontScale = PrefsUtil.getInt2(context, R.string.prefer_font_scale_);
        }
        if(fontScale == 0){
            fontScale = 110;
        }
        return fontScale;
    }
}
