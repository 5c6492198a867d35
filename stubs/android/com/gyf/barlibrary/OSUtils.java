// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), not served by any registry here:
// tells the vendor system UI from the build's system properties.
package com.gyf.barlibrary;

public class OSUtils {

    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";

    /** Huawei EMUI 3.0 or 3.1 (the property reads e.g. "EmotionUI_3.0" or "EmotionUI 3.1"). */
    public static boolean isEMUI3_x() {
        String version = getSystemProperty(KEY_EMUI_VERSION_NAME);
        return version.contains("EmotionUI_3.0") || version.contains("EmotionUI 3")
                || version.contains("EmotionUI_3.1");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
