/*
 * Pairs the view and presenter for an item's like, comment, collect and share bar. The presenter
 * takes an item id, loads detail, comments and likes or toggles collection, and pushes counts and
 * enabled or selected states back through the view methods.
 */
package com.alrovio.news.uimodule.action;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;

public interface ActionContract {
    interface ActionView extends BaseView {
        void setCollected(Boolean collected);
        void setCollectEnabled(boolean enabled);
        void showCommentCount(String commentCount);
        void setCommentEnabled(boolean enabled);
        void showLikeCount(String likeCount);
        void setLikeEnabled(boolean enabled);
        void setLiked(boolean liked);
        void refresh();
    }

    interface ActionPresenter extends Retryable{
        void loadDetail(String itemId);
        void collect(String itemId);
        void loadComments(String itemId);
        void loadLikes(String itemId);
        void onPreferenceChanged(String key);
    }
}
