/*
 * Declares the two sides of the TV tab screen: a view that shows city menu entries and a loading
 * state, and a presenter that loads those menus from a URL.
 */
package com.alrovio.news.uimodule.cloudtv.tvtab;

import com.alrovio.news.base.BasePresenter;
import com.alrovio.news.base.BaseView;
import com.alrovio.news.data.vo.CityMenu;

import java.util.List;

public interface TvTabContract {
    interface View extends BaseView {
        void showMenus(List<CityMenu.Menu> menus);

        void showLoading(boolean show);
    }

    interface Presenter extends BasePresenter {
        void loadMenus(String url);
    }
}
