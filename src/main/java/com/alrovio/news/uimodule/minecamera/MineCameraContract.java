/*
 * Declares the view and presenter pair for a paged camera list. The presenter loads one page by
 * type, and the view reports its current page and shows loading, empty, error or list states.
 */
package com.alrovio.news.uimodule.minecamera;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.MineCameraVo;

import java.util.List;

public interface MineCameraContract {
    interface Presenter extends Retryable {
        void loadMineCameraList(String type, boolean isRefresh);
    }

    interface View2 extends BaseView {

        int getCurrentPage();

        void showLoading(boolean pullToRefresh);

        void hideRefreshing();

        void hideLoadMore();
        void showEmpty();
        void showLoadError();

        void showList(List<MineCameraVo> list);
    }
}
