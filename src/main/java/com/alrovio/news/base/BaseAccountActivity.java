/*
 * Closes this screen when the sign-in preference changes and the member then reads as signed in.
 * The constructor builds one listener, initData registers it on the default shared preferences and
 * onDestroy unregisters that same instance, so the listener is active from initData until
 * destruction.
 */
package com.alrovio.news.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alrovio.news.R;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;

/**
 * 所有需要登录才可以访问的Activity的基类
 */
public abstract class BaseAccountActivity extends BaseActivity {
    // 首选项改变监听器
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public BaseAccountActivity() {
        // Held in a field so that registering and unregistering use the identical listener object.
        preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
    }

    @Override
    protected void initData() {
        super.initData();

        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // 登录状态改变时，finish当前activity
        if (StringUtils.isSameText(key, context.getString(R.string.prefer_p_sigin))
                && MemberUtil.isSignedIn(context)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PreferenceManager.getDefaultSharedPreferences(context)
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }
}
