/*
 * Pairs a view that shows video menu tabs with a presenter that loads those menus;
 * VideoPresenter's retry() cancels the load.
 */
package com.alrovio.news.uimodule.video;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.CityMenu;

import java.util.List;

public interface VideoContract {
    interface View2 extends BaseView {
        void setLoading(boolean pullToRefresh);

        void showMenus(List<CityMenu.Menu> menus);
    }

    interface Presenter extends Retryable {
        void loadMenus();
    }
}
