/*
 * Forwards fragment lifecycle and visibility callbacks to ImmersionProxy so it can apply the
 * immersion bar. Each callback first runs BaseFragment's handling and then the proxy's, except
 * onDestroy, where the proxy goes first. Immersion is off unless a subclass returns true from
 * immersionBarEnabled. The lazy-load and visibility hooks are empty so subclasses can override
 * them.
 */
package com.alrovio.news.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gyf.barlibrary.ImmersionOwner;
import com.gyf.barlibrary.ImmersionProxy;

/**
 * 沉浸式Fragment基类，由ImmersionProxy处理沉浸式
 */
public abstract class ImmersionFragment extends BaseFragment implements
        ImmersionOwner {
    /**
     * Created when the fragment is constructed, so it exists before the first lifecycle callback
     * is forwarded to it.
     */
    private ImmersionProxy immersionProxy = new ImmersionProxy(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        immersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        immersionProxy.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        immersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        immersionProxy.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        immersionProxy.onPause();
    }

    @Override
    public void onDestroy() {
        // The proxy is torn down before BaseFragment's onDestroy unbinds the views.
        immersionProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionProxy.onConfigurationChanged(newConfig);
    }

    /**
     * 是否在Fragment使用沉浸式
     *
     * @return the boolean
     */
    @Override
    public boolean immersionBarEnabled() {
        // Subclasses return true to let the proxy apply the immersion bar for this fragment.
        return false;
    }

    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {
    }

    /**
     * Called by when the user is visible.
     */
    @Override
    public void onVisible() {

    }

    /**
     * Called by when invisible.
     */
    @Override
    public void onInvisible() {

    }
}
