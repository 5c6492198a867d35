/*
 * Reads this app's version code and name from the package manager, and builds and fires an
 * ACTION_VIEW intent that opens an APK file for installation. Each version lookup queries the
 * app's own package. On lookup failure the error goes to YError.handleError and a fallback value
 * is returned. installApk relies on buildInstallIntent, which returns null when the file is
 * missing, so nothing is launched in that case.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.alrovio.news.data.vo.YError;

import java.io.File;

public class AppInstallUtil {

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            timber.log.Timber.d("versionCode。。%s", versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            YError.handleError(e);
        }
        return versionCode;
    }

    /**
     * Adds the ".p18" suffix to the name, so a failed lookup yields just ".p18". getRawVersionName
     * gives the name without the suffix, or "" on failure.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            timber.log.Timber.d("versionName。。%s", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            YError.handleError(e);
        }
        return  versionName + ".p18";
    }

    public static String getRawVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            timber.log.Timber.d("versionName。。%s", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            YError.handleError(e);
        }
        return  versionName;
    }

    /**
     * True on API 24 and above.
     */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void installApk(Context context, String apkPath){
        Intent intent = buildInstallIntent(context, apkPath);
        if(intent != null){
            context.startActivity(intent);
        }
    }

    /**
     * Returns null when apkPath names no existing file. Otherwise the URI comes from
     * MediaFileUtils.getPhotoUri.
     */
    private static Intent buildInstallIntent(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        if(!apkFile.exists()) {
            return null;
        }
        Uri uri = MediaFileUtils.getPhotoUri(context, apkFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // NEW_TASK lets the intent start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 24 and above the receiving installer also gets a temporary read grant on the URI.
        // Both branches set the same URI and package-archive MIME type.
        if(Build.VERSION.SDK_INT>23){
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//赋予临时权限

        }else{
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return  intent;
    }
}
