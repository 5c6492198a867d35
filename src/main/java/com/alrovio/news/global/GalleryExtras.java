/*
 * Constants shared by screens that pass data through Intents: extra key names, request and result
 * codes, and the two media flags. The two static factories build Intents for GalleryActivity. Each
 * one stores its media flag under extraMediaFlag and the account under extraMediaAccount, so the
 * gallery can read those two keys to tell video from image. Every field here is implicitly public
 * static final.
 */
package com.alrovio.news.global;

import android.content.Context;
import android.content.Intent;

import com.alrovio.news.uimodule.gallery.GalleryActivity;

/**
 * description: 一些额外标识
 */
public interface GalleryExtras {
    String extraCode = "extra_code";
    String extraApi = "extra_api";
    String extraMenu = "extra_menu";
    String extraWord = "extra_word";
    String extraTitle = "extra_title";
    String extraMedia = "extra_media";
    String extraStartIndex = "extra_start_index";
    String extraImages = "extra_images";
    String extraShare = "extra_share";
    String extraImagePath = "extra_image_path";
    String extraVideoPath = "extra_video_path";
    String extraMediaFlag = "extra_media_flag";
    String extraMediaAccount = "extra_media_account";
    String extraIsShowComment="extra_is_showcomment";
    String extraUrl = "extra_url";
    String canExit = "can_exit";

    /**
     * Request codes run from 10000 to 10003, result codes from 30000 to 30003 and media flags are
     * 20000 and 20001, so no two values overlap.
     */
    int requestCodeFirst = 10000;
    int requestCodeSecond = 10001;
    int requestCodeThird = 10002;
    int requestCodeFourth = 10003;


    int resultCodeFirst = 30000;
    int resultCodeSecond = 30001;
    int resultCodeThird = 30002;
    int resultCodeFourth = 30003;

    int mediaFlagVideo = 20000;
    int mediaFlagImage = 20001;

    /**
     * Builds an Intent that opens GalleryActivity with the image flag and the given account.
     */
    static Intent newImageGalleryIntent(Context context,int account){
        Intent intent=new Intent(context, GalleryActivity.class);
        intent.putExtra(extraMediaFlag,mediaFlagImage);
        intent.putExtra(extraMediaAccount,account);
        return intent;
    }

    /**
     * Same as newImageGalleryIntent except the flag is mediaFlagVideo.
     */
    static Intent newVideoGalleryIntent(Context context,int account){
        Intent intent=new Intent(context, GalleryActivity.class);
        intent.putExtra(extraMediaFlag,mediaFlagVideo);
        intent.putExtra(extraMediaAccount,account);
        return intent;
    }
}
