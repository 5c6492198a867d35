package com.alrovio.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alrovio.news.global.YApplicationLike;

/**
 * The current network: isConnected is kept current by NetWorkStateReceiver and by each
 * getNetworkType call; it starts from the application's network when the class is first used.
 */
public class NetworkUtils {

    public enum NetworkType {
        WIFI, MOBILE, OTHER, NONE
    }

    public static boolean isConnected;

    static {
        Context context = YApplicationLike.getApplicationContext();
        if (context != null) {
            getNetworkType(context);
        }
    }

    /**
     * The type of the active network, NONE without a connected one.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        isConnected = info != null && info.isConnected();
        if (!isConnected) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                return NetworkType.OTHER;
        }
    }
}
