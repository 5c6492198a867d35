/*
 * Pairs the presenter that loads the city menu list with the view that shows those menus as tabs
 * and shows a loading state.
 */
package com.alrovio.news.uimodule.main;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.CityMenu;

import java.util.List;

public interface MainContract {
    interface Presenter extends Retryable {
        void loadMenus();
    }

    interface View2 extends BaseView {
        void showMenus(List<CityMenu.Menu> menus);
        void setLoading(boolean loading);
    }
}
