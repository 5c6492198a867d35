/*
 * Base for the app's activities. onCreate sets the layout, binds views, prepares the fragment
 * manager and permission helper, then runs initData, initViews and the optional immersion bar. It
 * closes the screen when the app's signing digest does not match a fixed value. Title-bar helpers
 * send menu and navigation clicks to overridable hooks, with analytics tracking. Back presses go
 * first to nested BaseFragments. Glide's image memory is released on pause, destroy and
 * memory-pressure callbacks.
 */
package com.alrovio.news.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.Md5Util;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.TitleBar;

import java.util.Iterator;
import java.util.List;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Set to this activity in onCreate before initData runs, so subclasses can use it from
     * initData onward.
     */
    protected Context context;
    protected FragmentManager fragmentManager;
    protected TitleBar titleBar;
    protected RxPermissions rxPermissions;

    protected Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // inflated content; getLayoutId must therefore return a valid layout.
        setContentView(getLayoutId());

        context = this;
        unbinder = ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        rxPermissions = new RxPermissions(this);

        // initData first: the screens read their Intent extras there and use them in initViews.
        initData();
        initViews();
        // useImmersionBar returns false unless a subclass overrides it, so by default no immersion
        // bar is set up here or in onResume, onConfigurationChanged and onDestroy.
        if (useImmersionBar())
            initImmersionBar();

        // 签名校验不通过则关闭页面
        if (!StringUtils.isSameText("907da7f6512aaf0b55556c90b3878e96", Md5Util.getSignatureMd5(context))) {
            // When the digest from Md5Util differs from the expected value, the activity finishes,
            // but initData and initViews have already run by this point.
            finish();
        }
    }

    /**
     * 显示返回按钮TitleBar
     *
     * @param menuId 右侧菜单，-1为没有
     */
    protected void setupBackTitleBar(int menuId) {
        setupTitleBar(R.drawable.ic_back_black, menuId);
    }

    /**
     * 设置TitleBar
     *
     * @param navigationIconRes 导航图标，为 -1 则不显示图标
     * @param menuId            右侧菜单，-1为没有
     */
    protected void setupTitleBar(int navigationIconRes, int menuId) {
        // The layout must contain a TitleBar with id standalone_toolbar. setSubTitle,
        // setLeftMargin and setTitleText use this field, so they work only after this setup has
        // run.
        titleBar = findViewById(R.id.standalone_toolbar);
        // -1 is the sentinel for "no icon"; any other value is used as a drawable resource.
        if (navigationIconRes != -1)
            titleBar.setNavigationIcon(navigationIconRes);
        if (menuId != -1) {
            titleBar.setActionMenu(menuId);
            // Menu clicks go through onMenuClick, which calls the subclass hook first and then
            // records the click for analytics.
            titleBar.setOnMenuClickListener(menuItem -> onMenuClick(menuItem));
        }
        titleBar.setNavigationListener(view -> onNavigationClick(view));
    }

    @SensorsDataInstrumented
    private void onMenuClick(View menuItem) {
        int id = menuItem.getId();
        onMenuItemClick(id);
        SensorsDataAutoTrackHelper.trackViewOnClick(menuItem);
    }

    /**
     * Empty by default; subclasses override it to react to the id of the tapped menu view.
     */
    protected void onMenuItemClick(int menuId) {
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        // The navigation icon behaves exactly like the system back key, so fragment interception
        // applies to it as well.
        goBack2();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置二级标题
     */
    protected void setSubTitle(String text) {
        titleBar.setSubTitle(text);
    }

    /**
     * 设置左边距
     */
    protected void setLeftMargin(int margin) {
        titleBar.setLeftMargin(margin);
    }

    protected void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    /**
     * 返回，执行onBackPressed()
     */
    protected void goBack2() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Fragments get the first chance to consume back; only when none does is the activity's
        // normal back handling run.
        if (dispatchBackToFragments()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 将返回事件分发给fragment
     *
     * @return 为true表示fragment拦截了返回事件
     */
    protected boolean dispatchBackToFragments() {
        // Top-level fragments are asked in list order, and the first one that intercepts stops the
        // loop, so later fragments are not asked.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (handleFragmentBack(fragment)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理返回fragment
     */
    private boolean handleFragmentBack(Fragment fragment) {
        // 如果不是 BaseFragment，不处理
        if (!(fragment instanceof BaseFragment)) {
            // Fragments that are not BaseFragment have no interceptBack hook and never consume
            // back.
            return false;
        }

        BaseFragment baseFragment = (BaseFragment) fragment;
        // Depth-first search: each child BaseFragment is asked first, then its own descendants.
        // Example: A has children B and C, and B has child D. If B returns false and D returns
        // true, the search stops at D, and C is never asked.
        List<Fragment> childFragments = baseFragment.getChildFragmentManager().getFragments();
        if (childFragments != null && !childFragments.isEmpty()) {
            for (Fragment childFragment : childFragments) {
                if (!(childFragment instanceof BaseFragment))
                    continue;
                boolean intercepted = ((BaseFragment) childFragment).interceptBack();
                if (intercepted) {
                    return true;
                }
                if (handleFragmentBack(childFragment)) {
                    return true;
                }
            }
            // When children exist, the parent's own interceptBack is never consulted, even if no
            // child intercepts.
            return false;
        }
        // 没有子fragment时，由它本身决定是否拦截
        return baseFragment.interceptBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is re-initialised on resume only on EMUI 3.x and only for activities that opt
        // in.
        if (OSUtils.isEMUI3_x()
                && useImmersionBar()) {
            ImmersionBar.with(this)
                    .init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Image memory is cleared on every pause, so images are reloaded when the screen returns.
        Glide.get(context)
                .clearMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the view bindings made in onCreate.
        unbinder.unbind();

        if (useImmersionBar()) {
            ImmersionBar.with(this)
                    .destroy();
        }

        clearImageMemory();
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (useImmersionBar()) {
            ImmersionBar.with(this)
                    .init();
        }
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected abstract int getLayoutId();

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(context, message);
    }

    @Override
    public void showError(YError error) {

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the memory cache is emptied first; trimMemory still runs
        // afterward for every level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this)
                    .clearMemory();
        }

        Glide.get(this)
                .trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Glide.get(this)
                .clearMemory();
    }

    protected void clearImageMemory() {
        Glide.get(this)
                .clearMemory();
    }

    @Override
    public boolean isInActive() {
        // Activities always report active, while BaseFragment reports inactive once it is no
        // longer added.
        return false;
    }
}
