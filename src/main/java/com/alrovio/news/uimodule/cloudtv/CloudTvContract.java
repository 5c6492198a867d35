/*
 * Pairs the presenter that loads the cloud TV menu list with the view that shows it and toggles
 * loading; error display, context and activity state come from BaseView.
 */
package com.alrovio.news.uimodule.cloudtv;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.CityMenu;

import java.util.List;

public interface CloudTvContract {

    /**
     * retry is inherited from Retryable, and the implementation uses it to end pending loads.
     */
    interface CloudTvPresenter extends Retryable {
        void loadMenus();

    }

    interface CloudTvView extends BaseView {
        void showMenus(List<CityMenu.Menu> menus);

        void setLoading(boolean isLoading);

    }
}
