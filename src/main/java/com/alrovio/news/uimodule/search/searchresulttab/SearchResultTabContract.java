/*
 * Contract for the tab screen: the presenter looks up result menus for a keyword; the view shows
 * those menus or a loading state.
 */
package com.alrovio.news.uimodule.search.searchresulttab;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.SearchMenu;

import java.util.List;

public interface SearchResultTabContract {

    interface View extends BaseView {
        void showMenus(List<SearchMenu> datas);

        void showLoading(boolean show);
    }

    interface Presenter extends Retryable {
        void search(String keyword);
    }

}
