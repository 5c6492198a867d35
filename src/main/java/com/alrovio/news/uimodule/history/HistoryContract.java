/*
 * Pairs the history presenter, which loads pages and clears history, with the view it drives; the
 * view reports its row count so the presenter can choose the next page.
 */
package com.alrovio.news.uimodule.history;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.MainNews;

import java.util.List;

public interface HistoryContract {
    interface Presenter extends Retryable {
        void loadHistory();
        void clearHistory();
    }

    interface View2 extends BaseView {
        void showHistory(List<MainNews> newses);
        void setLoading(boolean loading);
        int getHistoryCount();
        void onLoadMoreComplete();
        void onLoadMoreEnd();
        void onLoadMoreFail();
        void clearHistoryList();
    }
}
