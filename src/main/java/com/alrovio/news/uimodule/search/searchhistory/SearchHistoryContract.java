package com.alrovio.news.uimodule.search.searchhistory;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;

import java.util.List;

public interface SearchHistoryContract {
    /**
     * The presenter calls these on the main thread, after its work on the io thread.
     */
    interface View2 extends BaseView {
        /**
         * show search history
         */
        void showHistory(List<String> searchHistory);

        /**
         * Clear search history list
         */
        void clearHistoryList();
    }

    /**
     * retry() is used to cancel pending work when the view goes away.
     */
    interface Presenter extends Retryable {
        /**
         * load search history
         */
        void loadHistory();

        /**
         * clear search history
         */
        void clearHistory();
    }
}
