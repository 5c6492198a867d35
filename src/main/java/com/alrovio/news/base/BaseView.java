/*
 * Minimal contract implemented by BaseActivity and BaseFragment: context access, an activeness
 * check, toasts and error display.
 */
package com.alrovio.news.base;

import android.content.Context;

import com.alrovio.news.data.vo.YError;

/**
 * View需要继承此接口<br/>
 * 在这里规定 View 能做事情的和需要做的事情<br/>
 * 由Activity或Fragment实现这个类
 */
public interface BaseView {
    Context getContext();

    boolean isInActive();

    void showToast(String message);

    void showError(YError error);
}
