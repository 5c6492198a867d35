// Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry here serves and whose
// install-attribution service cannot be reached. After init, an intent whose data URI is an
// OpenInstall link of this app (scheme = the app key from the manifest meta-data
// "com.openinstall.APP_KEY", or host <app key>.openinstall.io) is a wake-up: its query parameters,
// as a JSON object string, are handed to the adapter on the main thread. No install attribution.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenInstall {

    private static final String META_APP_KEY = "com.openinstall.APP_KEY";

    private static String appKey;

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get(META_APP_KEY);
            appKey = key == null ? null : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            appKey = null;
        }
    }

    /**
     * Returns whether the intent is a wake-up of this app; if so the adapter gets its data.
     * Before init, or without an app key, no intent is one.
     */
    public static boolean getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (TextUtils.isEmpty(appKey) || uri == null || !isWakeUpLink(uri)) {
            return false;
        }
        final AppData appData = new AppData(queryAsJson(uri));
        if (adapter != null) {
            new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(appData));
        }
        return true;
    }

    private static boolean isWakeUpLink(Uri uri) {
        return appKey.equalsIgnoreCase(uri.getScheme())
                || (appKey + ".openinstall.io").equalsIgnoreCase(uri.getHost());
    }

    private static String queryAsJson(Uri uri) {
        JSONObject json = new JSONObject();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                try {
                    json.put(name, uri.getQueryParameter(name));
                } catch (JSONException e) {
                    // a null name cannot be a key; it is left out
                }
            }
        }
        return json.toString();
    }
}
