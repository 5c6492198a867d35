/*
 * A WebView subclass that applies one fixed configuration to its settings as soon as it is built,
 * and strips search entries from the text-selection menu. Every constructor chains into the
 * four-argument one, which stores the context and runs initSettings. initSettings caches the
 * WebSettings in a field that setTextZoom later reads, so that method relies on construction
 * having finished. Both startActionMode overloads let the platform build the action mode first,
 * then filter its menu before returning it. Failures in the reflective settings call and in menu
 * filtering go to YError.handleError and are not thrown.
 */
package com.alrovio.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alrovio.news.data.vo.YError;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FuncationWebView extends WebView {
    private Context context;
    /**
     * Filled from getSettings() in initSettings and null before that. setTextZoom uses this cached
     * reference.
     */
    private WebSettings settings;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuncationWebView(Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuncationWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuncationWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * This is the only constructor that calls super. The four-argument WebView constructor exists
     * only from API 21, which is why every overload carries the Lollipop requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuncationWebView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        settings = getSettings();

        this.requestFocusFromTouch();
        // 设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // 设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 支持缩放
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // This branch sets the final layout algorithm, replacing the SINGLE_COLUMN value set just
        // above. API 19 and later get TEXT_AUTOSIZING, and older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);
        // 启用数据库
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // setAppCacheEnabled/setAppCachePath are gone from the SDK: WebView no longer has the HTML5 AppCache.

        settings.setAllowContentAccess(true);
        settings.setNeedInitialFocus(true);

        // Images load automatically only from API 19. Below that, the WebView leaves automatic
        // image loading off.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);

        // 视频播放，设置无需用户手势即可播放
        settings.setMediaPlaybackRequiresUserGesture(false);

        settings.setDefaultTextEncodingName("UTF-8");

        // 支持https
        if (Build.VERSION.SDK_INT >= 21)//为sdk21以上的添加的参数
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 通过反射关闭 setAllowUniversalAccessFromFileURLs
        try {
            // The setter is looked up by name through reflection. If it is absent, getMethod
            // throws, the catch block reports the exception, and construction carries on with the
            // remaining settings already applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                if (m != null) {
                    m.invoke(settings, new Object[]{false});
                }
            }
        } catch (Exception e) {
            YError.handleError(e);
        }


    }

    /**
     * Passes a percentage straight to the cached settings. For example, 150 renders text at one
     * and a half times its default size.
     */
    public void setTextZoom(int textZoom) {
        settings.setTextZoom(textZoom);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The platform builds the menu first; only then can its search items be found and removed.
        ActionMode actionMode = super.startActionMode(callback);
        removeSearchItems(actionMode);
        return actionMode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode actionMode = super.startActionMode(callback, type);
        removeSearchItems(actionMode);
        return actionMode;
    }

    /**
     * Removal takes two passes. The first collects matching ids and the second removes them,
     * because removing by index inside the first loop would shift later items down and skip one.
     * For example, with search items at 0 and 1, removing 0 moves the other to 0 while the loop
     * moves on to 1. A title matches if it contains the Chinese word for search, or "search" in
     * any case. A null action mode or null title throws, which the catch reports, and the items
     * left unchecked stay in the menu.
     */
    private void removeSearchItems(ActionMode actionMode) {
        try {
            Menu menu = actionMode.getMenu();
            int size = menu.size();
            // 排除掉搜索等自带的menu
            List<Integer> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                String menuItemTitle = item.getTitle().toString();
                boolean isSearchTitle = menuItemTitle.contains("搜索") || menuItemTitle.toLowerCase()
                        .contains("search");
                if (isSearchTitle) {
                    items.add(item.getItemId());
                }
            }
            for (int i = 0; i < items.size(); i++) {
                menu.removeItem(items.get(i));
            }
        } catch (Exception e) {
            YError.handleError(e);
        }

    }

    /**
     * Both child overloads only delegate to WebView, so menus started for child views are not
     * filtered.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, callback);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback,
                                              int type) {
        return super.startActionModeForChild(originalView, callback, type);
    }
}
