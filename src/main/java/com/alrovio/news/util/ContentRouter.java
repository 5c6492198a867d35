/*
 * Opens the detail screen that matches a content item's numeric type, passing the item code and
 * link URL, or hands the link to any app that can view it. openByType is the single entry point,
 * and after dispatching it may close the calling screen. Types 10, 31 and 32 have constants here
 * but no case, so they open nothing.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.uimodule.detail.images.ImagesActivity;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.uimodule.detail.linkdetail.LinkDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailContract;
import com.alrovio.news.uimodule.detail.subjectdetail.SubjectDetailActivity;

public class ContentRouter {

    public static final int TYPE_IMAGE_TEXT_2 = 12;
    public static final int TYPE_IMAGE_TEXT_3 = 13;
    public static final int TYPE_SHORT_VIDEO_2 = 18;
    public static final int TYPE_SUBJECT_2 = 19;

    public static final int TYPE_SHORT_VIDEO = 14;

    public static final int TYPE_IMAGES = 16;
    public static final int TYPE_LINK = 17;

    public static final int TYPE_SUBJECT = 15;
    public static final int TYPE_IMAGE_TEXT = 11;

    public static final int TYPE_10 = 10;
    public static final int TYPE_32 = 32;
    public static final int TYPE_WEB = 20;
    public static final int TYPE_31 = 31;

    /**
     * Several codes share a screen: 11, 12 and 13 open ImageTextActivity, 14 and 18 open the
     * short-video screen, and 15 and 19 open the subject screen. Type 17 passes only linkUrl. An
     * unknown type starts nothing but still reaches the closing check. That check finishes the
     * caller when it implements ShortVideoDetailContract.View2 and is not a SubjectDetailActivity;
     * the cast assumes such a caller is a BaseActivity.
     */
    public static void openByType(Context context, String itemCode, int type, String linkUrl) {
        switch (type) {
            case TYPE_SHORT_VIDEO_2:
                ShortVideoDetailActivity.start(context, itemCode, linkUrl);
                break;
            case TYPE_SUBJECT_2:
                SubjectDetailActivity.start(context,itemCode,linkUrl);
                break;
            case TYPE_IMAGE_TEXT_2:
            case TYPE_IMAGE_TEXT_3:
                ImageTextActivity.start(context, itemCode, linkUrl);
                break;
            case TYPE_SHORT_VIDEO:
                ShortVideoDetailActivity.start(context, itemCode, linkUrl);
                break;
            case TYPE_SUBJECT:
                SubjectDetailActivity.start(context, itemCode, linkUrl);
                break;
            case TYPE_IMAGE_TEXT:
                ImageTextActivity.start(context, itemCode, linkUrl);
                break;
            case TYPE_WEB:
                openUrl(context, linkUrl);
                break;
            case TYPE_IMAGES:
                ImagesActivity.start(context, itemCode, linkUrl);
                break;
            case TYPE_LINK:
                LinkDetailActivity.start(context, linkUrl);
                break;
            default:
                break;
        }

        // 在某些源链接页面 需要关闭
        if(context instanceof ShortVideoDetailContract.View2
                && !(context instanceof SubjectDetailActivity)){
            ((BaseActivity)context).finish();
        }
    }


    /**
     * An empty or null URL does nothing. Otherwise an ACTION_VIEW intent for the parsed URI is
     * started from the given context.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
