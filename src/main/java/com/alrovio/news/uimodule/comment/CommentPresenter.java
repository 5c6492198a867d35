/*
 * Fetches pages of comments and posts new ones for the view. Each request runs on an IO thread and
 * delivers its result on the main thread. The view's current comment count decides whether a load
 * is a first page or a further page, and it also gives the page number. All requests go into one
 * composite subscription so retry can cancel them together. A successful post empties the view's
 * list and reloads from page one.
 */
package com.alrovio.news.uimodule.comment;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.CommentDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.CustomData;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.DataCache;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.ToastUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentPresenter implements CommentContract.CommentPresenterContract {
	private static final int PER_PAGE = 20;

	public static CommentPresenter create(CommentContract.CommentViewContract view) {
		return new CommentPresenter(view);
	}

	private final CommentDataSource dataSource;
	private final CommentContract.CommentViewContract view;
	private final Context context;
	private final CompositeSubscription subscriptions;

	private CommentPresenter(CommentContract.CommentViewContract view) {
		this.view = view;
		this.context = view.getContext();
		dataSource = CommentDataSource.newInstance(context);
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void loadComments(String subjectId) {
		if (view.isInActive()) return;

		// A count of 0 means a first load, which uses the loading state and, on error, showError.
		// Any other count uses the adapter's load-more footer states.
		boolean loadMore = view.getCommentCount() != 0;
		if (!loadMore) view.showLoading(true);
		Subscription subscription = dataSource.getComment(subjectId, calcPage(view.getCommentCount()), PER_PAGE)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(new ResponseTransformer<>(false))
				.subscribe(commentList -> {
					onCommentsLoaded(loadMore, commentList);
				}, e -> {
					onLoadCommentsError(loadMore, e);
				}, () -> {
					onLoadCompleted();
				});
		subscriptions.add(subscription);
	}

	private static void onLoadCompleted() {
	}

	private void onCommentsLoaded(boolean loadmore, List commentList) {
		if (loadmore) view.showLoadMoreComplete();
		else {
			view.showLoading(false);
		}
		view.addComments(commentList);
	}

	private void onLoadCommentsError(boolean loadMore, Throwable e) {
		YError error = YError.handleError(e);
		if (loadMore) {
			// On a further page, an EMPTY error means there are no more comments, so the footer
			// shows the end instead of a failure.
			if (error.getErrorStatue() == ErrorStatue.EMPTY) {
				view.showLoadMoreEnd();
			} else {
				view.showLoadMoreFail();
			}
		} else {
			view.showError(error);
		}

		timber.log.Timber.d("loadSubjtInfo --%s", error);
	}

	@Override
	public void addComment(String subjectId, String comment) {
		if (view.isInActive()) return;
		String userId = MemberUtil.getUserId(context);
		String userName = MemberUtil.getNickName(context);
		// The subject's title and type come from the shared cache by subject id, and they fall
		// back to empty strings when nothing is cached.
		CustomData cachedData = DataCache.getInstance().get(subjectId);
		String subjectName = null==cachedData ? "" : cachedData.getTitle();
		String subjectType = null==cachedData ? "" : cachedData.getMovieType();
		String headImage = MemberUtil.getHeadImage(context);
		Subscription subscription = dataSource.addComment(userId, userName, headImage, subjectName, subjectId, comment, subjectType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(new ResponseTransformer<>(true))
				.subscribe(obj -> {
					onCommentAdded(subjectId, obj);
				}, e -> {
					onAddCommentError(e);
				}, () -> {
					onAddCompleted();
				});
		subscriptions.add(subscription);
	}

	private static void onAddCompleted() {
	}

	private void onCommentAdded(String subjectId, BaseResponse obj) {
		// Clearing first brings the count to 0, so the load that follows takes the first-page path
		// and asks for page 1.
		view.clearComments();
		loadComments(subjectId);
		view.onCommentSent();
	}

	private void onAddCommentError(Throwable e) {
		YError error = YError.handleError(e);
		ToastUtil.showError(context, error);

		timber.log.Timber.d("loadSubjtInfo --%s", error);
	}

	@Override
	public void retry() {
		// Unsubscribes the pending requests, then the composite itself.
		subscriptions.clear();
		if (!subscriptions.isUnsubscribed()) subscriptions.unsubscribe();
	}

	private int calcPage(int commentCount) {
		// The count is rounded up to whole pages of 20: a count of 0 gives page 1, 20 gives page
		// 2, and 25 gives ceil(1.25) = 2, so page 3.
		int page = (int)Math.ceil(commentCount / (double)PER_PAGE);
		return page + 1;
	}
}
