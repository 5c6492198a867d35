// Stand-in for the JPush SDK (cn.jpush.android), which no registry here serves and whose push
// service cannot be reached. Nothing connects to a push server; init registers the device as the
// SDK would, with a registration ID made once per install and kept in the stand-in's own
// preferences (it reads as empty until then).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in", KEY_REGISTRATION_ID = "registration_id";

    /** There is no SDK log to switch. */
    public static void setDebugMode(boolean enable) {
    }

    /** Registers the device once per install; there is no push server to connect to. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            prefs.edit().putString(KEY_REGISTRATION_ID, Long.toHexString(new SecureRandom().nextLong())).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }
}
