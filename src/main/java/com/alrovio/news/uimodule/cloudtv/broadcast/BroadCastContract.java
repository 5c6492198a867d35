/*
 * Pairs the presenter that loads the broadcast items for one content id with the view that lists
 * them and toggles its loading state.
 */
package com.alrovio.news.uimodule.cloudtv.broadcast;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.CityMenu;

import java.util.List;

public interface BroadCastContract {

    interface BroadCastPresenter extends Retryable {
        void loadBroadcasts(String contentId);
    }

    interface BroadCastView extends BaseView {
        void showMenus(List<CityMenu.Menu> menus);

        void setLoading(boolean isLoading);

    }
}
