/*
 * Defines how the hot-words screen and its presenter talk: the presenter loads words and is torn
 * down through Retryable, and the view shows the words or a loading state.
 */
package com.alrovio.news.uimodule.search.searchhot;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.SimpleText;

import java.util.List;

public interface HotWordsContract {
    interface View2 extends BaseView {
        /**
         * show different levels hot word
         */
        void showHotWords(List<SimpleText> hotWordsResponse);

        /**
         * show loading view
         */
        void showLoading(boolean show);
    }

    interface Presenter extends Retryable {
        /**
         * load hot words
         */
        void loadHotWords();
    }
}
