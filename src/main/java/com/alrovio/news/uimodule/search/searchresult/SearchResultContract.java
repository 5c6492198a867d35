/*
 * Contract between a search result list and its presenter: the presenter runs paged searches, and
 * the view shows news, the first-load state and load-more outcomes.
 */
package com.alrovio.news.uimodule.search.searchresult;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.MainNews;

import java.util.List;

public interface SearchResultContract {

    interface View extends BaseView {
        void showNews(List<MainNews> datas);

        void showLoading(boolean show);

        int getDataCount();

        void onLoadMoreComplete();

        void onLoadMoreEnd();

        void onLoadMoreFail();
    }

    interface Presenter extends Retryable {
        void search(String query);
    }

}
