package com.talmerex.vrdemo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start-up of the VR demo: puts the player's plugin configuration MV3Plugin.ini from the assets into
 * filesDir, where PlayerActivity points ArcMediaPlayer.setConfigFile. Without that asset there is
 * nothing to copy.
 */
public class MyApplication {
    private static final String TAG = "ArcVRDemo";
    private static final String CONFIG_FILE = "MV3Plugin.ini";

    public static void applicationInit(Context context) {
        File target = new File(context.getFilesDir(), CONFIG_FILE);
        if (target.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.d(TAG, "no " + CONFIG_FILE + " to copy: " + e);
        }
    }
}
