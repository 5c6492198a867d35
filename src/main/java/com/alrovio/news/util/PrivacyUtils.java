package com.alrovio.news.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the user has agreed to the privacy terms on the welcome screen.
 */
public class PrivacyUtils {

    /**
     * The flag WelcomeActivity writes (its PRIVACY_KEY) in the default preferences.
     */
    private static final String PRIVACY_KEY = "hasAgreePrivacy";

    public static boolean isAllowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PRIVACY_KEY, false);
    }
}
