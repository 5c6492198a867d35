/*
 * Reports a screen view to Umeng analytics as event "ViewName_android", with the view name as its
 * value.
 */
package com.alrovio.news.util;

import android.content.Context;

public class UmengUtil {

    public static void trackViewName(Context context, String viewName){
        com.umeng.analytics.MobclickAgent.onEvent(context,"ViewName_android", viewName);
    }

}
