/*
 * Shows short or long messages in one shared Toast. Its custom TextView is built on the first call
 * and reused after that. Each call only swaps the text and duration and then shows the toast
 * again.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.util.SADisplayUtil;
import com.alrovio.news.R;

/**
 * 自定义样式的Toast，首次调用时创建并复用
 */
public class CenterToast {

    /**
     * Created lazily on the first call and kept for the life of the process; every later call
     * reuses this instance.
     */
    private static Toast toast;

    public static void show(Context context, String text, boolean isLong, int xOffset, int yOffset) {
        if (toast == null) {
            // The application context is used so the static toast keeps no reference to the
            // caller's own context, such as an Activity.
            context = context.getApplicationContext();
            toast = new Toast(context);
            TextView textView = new TextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SADisplayUtil.dip2px(context, 350), ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.shape_default_toast_bg);
            textView.setTextSize(13);
            textView.setTextColor(0xFFFFFFFF);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(SADisplayUtil.dip2px(context, 20), SADisplayUtil.dip2px(context, 10), SADisplayUtil.dip2px(context, 20), SADisplayUtil.dip2px(context, 10));
            toast.setView(textView);
            // Gravity and offsets are set only while the toast is first built, so offsets passed
            // on later calls have no effect and the first caller's offsets stay.
            toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        }

        // The view is always the TextView set above, so this cast holds on every call.
        TextView textView = (TextView) toast.getView();
        textView.setText(text);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }


    public static void show(Context context, String text, boolean isLong) {
        show(context, text, isLong, 0, 0);
    }
}
