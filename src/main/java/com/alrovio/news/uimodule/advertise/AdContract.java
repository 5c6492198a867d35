/*
 * Pairs the ad view, which shows loading, video or image ads and errors, with a presenter that
 * loads an ad by id and can be retried.
 */
package com.alrovio.news.uimodule.advertise;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.AdItem;

public interface AdContract {
    interface AdView extends BaseView {
        void showVideoAd(AdItem ad);

        void showLoading(boolean loading);

        void showImageAd(AdItem ad);
    }

    interface AdPresenter extends Retryable {
        void loadAd(String adId);
    }
}
