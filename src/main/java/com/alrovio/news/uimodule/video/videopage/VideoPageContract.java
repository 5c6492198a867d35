/*
 * Declares the contract for the video category page: the presenter loads menus for a menu id, and
 * the view shows banner recommendations, menu tabs and a loading state.
 */
package com.alrovio.news.uimodule.video.videopage;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.NewsRecommend;

import java.util.List;

public interface VideoPageContract {

    interface Presenter extends Retryable {

        void loadMenus(String menuId);
    }


    interface View2 extends BaseView {

        void showRecommend(NewsRecommend recommend);

        void showMenus(List<CityMenu.Menu> menus);

        void showLoading(boolean loading);
    }
}
