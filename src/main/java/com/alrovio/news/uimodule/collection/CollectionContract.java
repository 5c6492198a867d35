/*
 * Defines how the collection screen and its presenter talk to each other. The presenter loads
 * pages and clears the collection. The view reports its item count, shows results and load-more
 * states, and empties its list on request.
 */
package com.alrovio.news.uimodule.collection;

import com.alrovio.news.base.BasePresenter;
import com.alrovio.news.base.BaseView;
import com.alrovio.news.data.vo.MainNews;

import java.util.List;

public interface CollectionContract {
    interface View extends BaseView {
        void showCollection(List<MainNews> list);

        void showLoading(boolean show);

        int getItemCount();

        void finishLoadMore();

        void showLoadMoreEnd();

        void showLoadMoreFail();

        void clearList();
    }

    interface Presenter extends BasePresenter {
        void loadCollection();

        void clearCollection();
    }
}
