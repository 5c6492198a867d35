/*
 * Shows short toasts from message strings, string resources or YError objects. Empty messages are
 * skipped.
 */
package com.alrovio.news.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.alrovio.news.data.vo.YError;

public final class ToastUtil {

    private ToastUtil() {

    }

    private static Toast toast;

    public static void showToast(Context context, @StringRes int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * Only an Activity context shows anything, and the toast is posted to that activity's UI
     * thread so callers on any thread can use it. Other contexts are ignored without notice.
     */
    public static void showToast(final Context context, final String message) {
        if(TextUtils.isEmpty(message)){
            return;
        }
        if(context instanceof Activity){
            ((Activity)context).runOnUiThread(() -> showToastNow(context, message));
        }
    }

    private static void showToastNow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
                .show();
    }

    public static void showError(Context context, YError error) {
        if(error == null) return;
        showToast(context, error.getString());
    }

    /**
     * Reuses one Toast, so quick calls update its text instead of queuing, and it keeps the first
     * context passed. Call it from a thread with a Looper, usually the main thread.
     */
    public static void showToastReplace(Context context, String message) {
        if(toast == null){
            toast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
        }else{
            toast.setText(message);
        }
        toast.show();
    }
}
