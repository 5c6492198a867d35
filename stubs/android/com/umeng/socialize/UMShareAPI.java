// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves and whose
// services cannot be reached. A platform counts as installed when its client app's package is on the
// device. A sign-in answers, on the main thread, with an identity made from the platform asked for
// (the same one each time), so the app's own sign-in goes on to its backend.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action reported with a profile sign-in. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isClientInstalled(activity != null ? activity : appContext, platform);
    }

    static boolean isClientInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        if (!isClientInstalled(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE,
                    new IllegalStateException(platform.getName() + " client is not installed"));
            return;
        }
        listener.onStart(platform);
        final Map<String, String> identity = identityOf(platform);
        mainHandler.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, identity));
    }

    // One identity per platform, under the keys each platform's profile uses.
    private static Map<String, String> identityOf(SHARE_MEDIA platform) {
        String uid = platform.getName() + "-user";
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("id", uid);
        data.put("name", uid);
        data.put("gender", "");
        data.put("iconurl", "");
        data.put("profile_image_url", "");
        data.put("avatar_hd", "");
        data.put("city", "");
        data.put("location", "");
        return data;
    }

    /** No client app answers through activity results here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing is held for the activity between calls. */
    public void release() {
    }
}
