/*
 * Base for the app's fragments. onCreateView inflates getLayoutId, binds views, stores the
 * inflater, container, child manager and permission helper, then calls initView. The context field
 * is set in onAttach and cleared in onDetach, so toast and Glide calls depend on the fragment
 * being attached. interceptBack is the hook that BaseActivity's back dispatch queries.
 * stopAllPlayers walks nested fragments and releases any players it finds. Lifecycle steps are
 * logged with Timber, and analytics hooks are called on view creation, resume, visibility and
 * clicks.
 */
package com.alrovio.news.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import timber.log.Timber;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.player.MusicPlayerFragment;
import com.alrovio.news.uimodule.player.PlayerFragment;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.TitleBar;

import java.util.List;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Assigned in onAttach and reset to null in onDetach; getContext returns this field rather
     * than the framework's value.
     */
    protected Context context;
    protected View rootView;
    protected FragmentManager childFragmentManager;
    protected RxPermissions rxPermissions;
    protected LayoutInflater layoutInflater;
    protected ViewGroup container;

    private Unbinder unbinder;
    private TitleBar titleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each lifecycle log line is tagged with the concrete subclass name, so the logs show
        // which screen is involved.
        Timber.d(getClass().getSimpleName() + "---1----%s", "onCreate");
    }

    /**
     * 初始化视图
     */
    protected abstract void initView(LayoutInflater inflater, ViewGroup container);

    /**
     * 设置布局
     */
    protected abstract int getLayoutId();

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the analytics SDK record the fragment's view for automatic tracking.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d(getClass().getSimpleName() + "---1----%s", "onCreateView");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        //绑定到butterknife
        unbinder = ButterKnife.bind(this, rootView);
        // Stored so subclasses can inflate more views later with the same inflater and parent.
        this.layoutInflater = inflater;
        this.container = container;
        childFragmentManager = getChildFragmentManager();
        rxPermissions = new RxPermissions(this);

        // Runs only after every field above is set, so initView can use rootView,
        // childFragmentManager and rxPermissions.
        initView(inflater, container);
        return rootView;
    }

    /**
     * 停止所有播放器
     */
    protected void stopAllPlayers(BaseFragment baseFragment) {
        Fragment fragment;
        // With no children, the passed fragment itself is checked. With children, only the
        // children are checked, never the parent. Players are released and not searched further;
        // other BaseFragments are searched recursively; any other fragments are skipped.
        List<Fragment> fragments = baseFragment.getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            // 如果fragments为空，则直接判断它本身是否是播放器
            stopPlayer(baseFragment);
            return;
        }

        // 遍历其Fragment，如果是播放器，停止到播放；否则递归遍历
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            if (stopPlayer(fragment))
                continue;

            if (!(fragment instanceof BaseFragment))
                continue;

            stopAllPlayers((BaseFragment) fragment);
        }
    }

    /**
     * 如果是一个播放器，停止播放
     */
    private boolean stopPlayer(Fragment fragment) {
        PlayerFragment playerFragment;
        if (fragment instanceof PlayerFragment || fragment instanceof MusicPlayerFragment) {
            playerFragment = (PlayerFragment) fragment;
            playerFragment.releasePlayer();
            // Returning true tells stopAllPlayers the fragment was a player, so it does not search
            // that fragment's children.
            return true;
        }
        return false;
    }

    /**
     * 显示关闭按钮TitleBar
     *
     * @param menuId 右侧菜单，-1为没有
     */
    protected void setupCloseTitleBar(@NonNull View root, int menuId) {
        setupTitleBar(root, R.drawable.ic_close, menuId);
    }

    /**
     * 设置TitleBar
     *
     * @param navigationIconRes 导航图标，为 -1 则不显示图标
     * @param menuId            右侧菜单，-1为没有
     */
    protected void setupTitleBar(@NonNull View root, int navigationIconRes, int menuId) {
        // The root view must contain a standalone_toolbar TitleBar. Because titleBar is private,
        // setSubTitle and setTitle2 work only after this call.
        titleBar = root.findViewById(R.id.standalone_toolbar);
        if (navigationIconRes != -1)
            titleBar.setNavigationIcon(navigationIconRes);
        if (menuId != -1) {
            titleBar.setActionMenu(menuId);
            titleBar.setOnMenuClickListener(item -> onMenuClick(item));
        }

        titleBar.setNavigationListener(view -> onNavigationClick(view));
    }

    @SensorsDataInstrumented
    private void onMenuClick(View menuItem) {
        int id = menuItem.getId();
        onMenuItemClick(id);
        SensorsDataAutoTrackHelper.trackViewOnClick(menuItem);
    }

    protected void onMenuItemClick(int menuId) {
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        // Unlike BaseActivity, the navigation icon here finishes the whole host activity instead
        // of dispatching a back press.
        finishHost();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置二级标题
     */
    protected void setSubTitle(String text) {
        titleBar.setSubTitle(text);
    }

    /**
     * 设置TitleBar 标题
     */
    protected void setTitle2(String text) {
        titleBar.setTitle(text);
    }

    protected void finishHost() {
        // getActivity returns null once the fragment is detached, so this must only run while it
        // is attached.
        getActivity().finish();
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Frees cached images when the fragment is hidden, for example when switching tabs.
        if (hidden) {
            Glide.get(context)
                    .clearMemory();
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        Timber.d(getClass().getSimpleName() + "---1----%s", "onAttach");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 this overload also sets context, so the field is filled whichever attach
        // callback the platform delivers.
        if (Build.VERSION.SDK_INT < 23) {
            this.context = activity;

            Timber.d(getClass().getSimpleName() + "---1----%s", "onAttach");
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isInActive() {
        // A fragment that is no longer added to an activity reports itself inactive, so callers
        // can skip UI updates.
        return !isAdded();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(context, message);
    }

    @Override
    public void showError(YError error) {

    }

    /**
     * 拦截返回按钮，默认不拦截，当返回true时，activity不会返回
     *
     * @return 为true表示拦截了返回事件
     */
    protected boolean interceptBack() {
        // Default is not to intercept. Returning true stops the activity from going back; if the
        // fragment has child fragments, BaseActivity asks the children instead.
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Glide.get(context)
                .clearMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Timber.d(getClass().getSimpleName() + "---1----%s", "onDestroyView");

        // Image memory is released when the view is torn down, while the context is still
        // attached.
        clearImageMemory();
    }

    protected void clearImageMemory() {
        Glide.get(context)
                .clearMemory();
    }

    @Override
    public void onDestroy() {
        Timber.d(getClass().getSimpleName() + "---1----%s", "onDestroy");

        // The unbinder is null if onCreateView never ran, so unbinding is guarded.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Timber.d(getClass().getSimpleName() + "---1----%s", "onDetach");

        // After this point, methods that pass context to Glide or ToastUtil receive null.
        this.context = null;
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears Glide's memory cache on every pause.
        Glide.get(context)
                .clearMemory();
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
