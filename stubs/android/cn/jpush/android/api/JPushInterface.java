// Stand-in for the JPush SDK (cn.jpush.android), which no registry here serves and whose push
// service cannot be reached. Nothing connects to a push server, so the device never gets a
// registration ID (it reads as empty, as before a real registration).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** There is no SDK log to switch. */
    public static void setDebugMode(boolean enable) {
    }

    /** There is no push server to connect to. */
    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
