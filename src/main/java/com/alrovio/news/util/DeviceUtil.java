/*
 * Produces a device identifier and reports the device model. Signed-out callers get a random UUID.
 * Signed-in callers get an MD5 hex digest of the Android ID joined with the Wi-Fi MAC address.
 */
package com.alrovio.news.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

    /**
     * Generated once when the class loads, so it stays the same within the process but changes
     * after a restart.
     */
    private static String uuid = UUID.randomUUID().toString();

    public static String getDeviceId(Context context) {

        if(!MemberUtil.isSignedIn(context)){
            return uuid;
        }

        String androidId = "";
        String macAddress = "";
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            macAddress = wm.getConnectionInfo().getMacAddress();
        }

        // Null parts are skipped, so the digest covers whichever of the two strings is available.
        StringBuilder builder = new StringBuilder();
        if (null != androidId) {
            builder.append(androidId);
        }
        if (null != macAddress) {
            builder.append(macAddress);
        }

        return Md5Util.md5(builder.toString());
    }

    public static String getModel(){
        return Build.MODEL;
    }
}
