/*
 * Contract pairing the recommended-news view, which shows loading state and news items, with a
 * presenter that loads news for one channel code.
 */
package com.alrovio.news.uimodule.recommend;

import com.alrovio.news.base.BasePresenter;
import com.alrovio.news.base.BaseView;
import com.alrovio.news.data.vo.MainNews;

import java.util.List;

public interface RecommendContract {

    interface RecommendView extends BaseView {

        void showNews(List<MainNews> newsList);

        void showLoading(boolean active);
    }

    interface RecommendPresenter extends BasePresenter {
        void loadNews(String channelCode);
    }
}
