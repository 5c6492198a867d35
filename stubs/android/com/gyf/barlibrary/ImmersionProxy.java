// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), not served by any registry here:
// follows a fragment's lifecycle and visibility (pager page, show/hide) and calls its ImmersionOwner
// callbacks: the immersion bar is set up whenever the fragment becomes the visible one.
package com.gyf.barlibrary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class ImmersionProxy {

    private Fragment mFragment;
    private ImmersionOwner mOwner;
    private boolean mActivityCreated;
    private boolean mLazyBeforeDone;
    private boolean mLazyAfterDone;

    public ImmersionProxy(Fragment fragment) {
        if (!(fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("fragment must implement ImmersionOwner");
        }
        this.mFragment = fragment;
        this.mOwner = (ImmersionOwner) fragment;
    }

    private boolean isShown() {
        return mFragment != null && mFragment.getUserVisibleHint() && !mFragment.isHidden();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        onVisibilityChanged(isVisibleToUser);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (isShown() && !mLazyBeforeDone) {
            mLazyBeforeDone = true;
            mOwner.onLazyBeforeView();
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        mActivityCreated = true;
        if (isShown()) {
            show();
        }
    }

    public void onResume() {
        if (mActivityCreated && isShown()) {
            mOwner.onVisible();
        }
    }

    public void onPause() {
        if (mActivityCreated && isShown()) {
            mOwner.onInvisible();
        }
    }

    public void onDestroy() {
        if (mFragment != null && mFragment.getActivity() != null && mOwner.immersionBarEnabled()) {
            ImmersionBar.with(mFragment).destroy();
        }
        mFragment = null;
        mOwner = null;
    }

    public void onHiddenChanged(boolean hidden) {
        onVisibilityChanged(!hidden);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mActivityCreated && isShown() && mOwner.immersionBarEnabled()) {
            mOwner.initImmersionBar();
        }
    }

    private void onVisibilityChanged(boolean visible) {
        if (mFragment == null || !mActivityCreated) {
            return;
        }
        if (visible && isShown()) {
            show();
        } else if (!visible) {
            mOwner.onInvisible();
        }
    }

    private void show() {
        if (!mLazyBeforeDone) {
            mLazyBeforeDone = true;
            mOwner.onLazyBeforeView();
        }
        if (mOwner.immersionBarEnabled()) {
            mOwner.initImmersionBar();
        }
        if (!mLazyAfterDone) {
            mLazyAfterDone = true;
            mOwner.onLazyAfterView();
        }
        mOwner.onVisible();
    }
}
