/*
 * Defines the two sides of the feedback screen: what the view shows, and the presenter's emptiness
 * check plus retry.
 */
package com.alrovio.news.uimodule.feedback;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;

public interface FeedBackContract {

    interface View extends BaseView {

        void showLoading(boolean loading);

        void goBack();
    }
    interface Presenter extends Retryable {

        boolean isAnyEmpty(String... args);
    }
}
