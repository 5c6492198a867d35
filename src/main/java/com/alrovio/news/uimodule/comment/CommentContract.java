/*
 * Declares both sides of the comment screen: the view methods that show pages of comments and
 * load-more states, and the presenter methods that fetch a page and post a new comment.
 */
package com.alrovio.news.uimodule.comment;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.Comment;

import java.util.List;

public interface CommentContract {
	interface CommentViewContract extends BaseView {
		void addComments(List<Comment> commentList);

		void showLoading(boolean pullToRefresh);

		int getCommentCount();

		void showLoadMoreComplete();

		void showLoadMoreEnd();

		void showLoadMoreFail();

		void clearComments();

		void onCommentSent();
	}

	interface CommentPresenterContract extends Retryable {
		void loadComments(String subjectId);

		void addComment(String subjectId, String comment);
	}
}
