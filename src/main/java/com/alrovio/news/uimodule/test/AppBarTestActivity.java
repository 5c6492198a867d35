/*
 * Screen whose only behavior of its own is picking the app bar test layout for BaseActivity, plus
 * a static start helper that launches it from any Context.
 */
package com.alrovio.news.uimodule.test;

import android.content.Context;
import android.content.Intent;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;

public class AppBarTestActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, AppBarTestActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appbar_test;
    }
}
