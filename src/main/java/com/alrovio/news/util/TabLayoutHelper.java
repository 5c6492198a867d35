package com.alrovio.news.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class TabLayoutHelper {

    /**
     * Closes the soft keyboard shown for the window the view is in.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
