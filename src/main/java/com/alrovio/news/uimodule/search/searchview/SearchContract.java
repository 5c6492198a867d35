/*
 * Defines the contract for keyword suggestions: the presenter loads suggestions for a keyword, and
 * the view displays the resulting list.
 */
package com.alrovio.news.uimodule.search.searchview;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.SimpleText;

import java.util.List;

public interface SearchContract {
    interface View2 extends BaseView {
        void showSuggestions(List<SimpleText> results);
    }

    interface Presenter extends Retryable {

        void loadSuggestions(String keyword);
    }
}
