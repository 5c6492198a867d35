/*
 * Contract pairing the region view, which shows cities and loading state, with a presenter that
 * loads the city list.
 */
package com.alrovio.news.uimodule.region;

import com.alrovio.news.base.BasePresenter;
import com.alrovio.news.base.BaseView;
import com.alrovio.news.data.vo.CityMenu;

import java.util.List;

public interface RegionContract {

    interface RegionView extends BaseView {

        void showCities(List<CityMenu.City> cities);

        void showLoading(boolean active);

    }

    interface RegionPresenter extends BasePresenter {

        void loadCities();
    }
}
