// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), not served by any registry here:
// immersive system bars through the platform Window API. The content is laid out under a coloured
// (or transparent) status bar; titleBar/statusBarView give the app's own views room for it.
// Settings are kept per activity or fragment until destroy(), so a later with(..).init() applies
// them again; reset() goes back to the defaults.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Object, ImmersionBar> BARS = new WeakHashMap<>();
    private static final Map<View, Boolean> PADDED_TITLE_BARS = new WeakHashMap<>();

    private final Object owner;
    private final Activity activity;

    private int statusBarColor;
    private boolean statusBarDarkFont;
    private int navigationBarColor;
    private boolean transparentNavigationBar;
    private boolean autoNavigationBarDarkMode;
    private float navigationBarAlpha;
    private View statusBarView;
    private View titleBar;

    private ImmersionBar(Object owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
        setDefaults();
    }

    public static ImmersionBar with(Activity activity) {
        return obtain(activity, activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("fragment is not attached to an activity");
        }
        return obtain(fragment, fragment.getActivity());
    }

    private static ImmersionBar obtain(Object owner, Activity activity) {
        ImmersionBar bar = BARS.get(owner);
        if (bar == null) {
            bar = new ImmersionBar(owner, activity);
            BARS.put(owner, bar);
        }
        return bar;
    }

    private void setDefaults() {
        statusBarColor = Color.TRANSPARENT;
        statusBarDarkFont = false;
        navigationBarColor = Color.BLACK;
        transparentNavigationBar = false;
        autoNavigationBarDarkMode = false;
        navigationBarAlpha = 0f;
        statusBarView = null;
        titleBar = null;
    }

    public ImmersionBar reset() {
        setDefaults();
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColor);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Dark status bar icons and text, where the platform can draw them (API 23+). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.statusBarDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        this.navigationBarColor = ContextCompat.getColor(activity, navigationBarColor);
        this.transparentNavigationBar = false;
        return this;
    }

    /** The content is laid out under a transparent navigation bar too. */
    public ImmersionBar transparentNavigationBar() {
        this.navigationBarColor = Color.TRANSPARENT;
        this.transparentNavigationBar = true;
        return this;
    }

    /**
     * For a light navigation bar: dark buttons where the platform can draw them (API 26+), else the
     * bar colour is darkened by the given amount of black so the light buttons stay visible.
     */
    public ImmersionBar autoNavigationBarDarkModeEnable(boolean isEnable,
            @FloatRange(from = 0f, to = 1f) float navigationBarAlpha) {
        this.autoNavigationBarDarkMode = isEnable;
        this.navigationBarAlpha = navigationBarAlpha;
        return this;
    }

    /** A view of the layout standing in for the status bar: it gets the bar's height and colour. */
    public ImmersionBar statusBarView(View view) {
        this.statusBarView = view;
        return this;
    }

    /** A title bar at the top of the layout: it gets the status bar's height added above its content. */
    public ImmersionBar titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            boolean lightNavigationBar = autoNavigationBarDarkMode && navigationBarColor != Color.TRANSPARENT
                    && ColorUtils.calculateLuminance(navigationBarColor) > 0.5;
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (transparentNavigationBar) {
                uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (statusBarDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            int navColor = navigationBarColor;
            if (lightNavigationBar) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    navColor = ColorUtils.blendARGB(navigationBarColor, Color.BLACK, navigationBarAlpha);
                }
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(uiFlags);
            window.setStatusBarColor(statusBarView != null ? Color.TRANSPARENT : statusBarColor);
            window.setNavigationBarColor(navColor);
        }
        int statusBarHeight = getStatusBarHeight(activity);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            if (params != null) {
                params.height = statusBarHeight;
                statusBarView.setLayoutParams(params);
            }
            statusBarView.setBackgroundColor(statusBarColor);
            statusBarView.setVisibility(View.VISIBLE);
        }
        if (titleBar != null && !PADDED_TITLE_BARS.containsKey(titleBar)) {
            // Once per view: a later init() must not add the room again.
            PADDED_TITLE_BARS.put(titleBar, Boolean.TRUE);
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                titleBar.setLayoutParams(params);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    /** Forgets the settings kept for this activity or fragment. */
    public void destroy() {
        BARS.remove(owner);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
