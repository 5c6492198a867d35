// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves and whose
// services cannot be reached: a share to one platform. It fails when the platform's client app is
// not installed or there is nothing to share; otherwise it reports onStart, then onResult on the
// main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (platform == null) {
            throw new IllegalStateException("no platform set for the share");
        }
        Throwable error = null;
        if (!UMShareAPI.isClientInstalled(activity, platform)) {
            error = new IllegalStateException(platform.getName() + " client is not installed");
        } else if ((web == null || TextUtils.isEmpty(web.toUrl()))
                && (image == null || TextUtils.isEmpty(image.toUrl())) && TextUtils.isEmpty(text)) {
            error = new IllegalArgumentException("nothing to share");
        }
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(platform, error);
            return;
        }
        listener.onStart(platform);
        final SHARE_MEDIA sharedTo = platform;
        final UMShareListener callback = listener;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(sharedTo));
    }
}
