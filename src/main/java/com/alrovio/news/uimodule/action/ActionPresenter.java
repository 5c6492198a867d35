/*
 * Drives the like, collect and comment-count controls of one item's detail view. Every method that
 * starts a request first checks that the view is still active, and all of them except
 * loadCommentCount and loadLikes also need a signed-in user id. Each then switches the matching
 * busy flag on the view and starts an RxJava request on the io scheduler, with the result
 * delivered on the main thread. Private handlers switch the flag off and push the new state, a
 * toast or a YError to the view. All requests share one CompositeSubscription, so retry() can
 * cancel them together, and a successful like or unlike chains into loadLikes to refresh the
 * count.
 */
package com.alrovio.news.uimodule.action;

import android.content.Context;
import android.text.TextUtils;

import com.alrovio.news.R;
import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.util.DataCache;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.data.CollectionDataSource;
import com.alrovio.news.data.CommentDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.CustomData;
import com.alrovio.news.data.vo.Image;
import com.alrovio.news.data.vo.YError;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @description: 点赞，收藏，评论presenter
 */
public class ActionPresenter implements ActionContract.ActionPresenter {

    /**
     * The view supplies the Context and receives every state change; all result and error handlers
     * call back into it on the main thread.
     */
    private final ActionContract.ActionView view;
    private final Context context;
    private final CollectionDataSource collectionDataSource;
    private final CommentDataSource commentDataSource;
    /**
     * Holds every request subscription so that retry() can cancel all of them at once.
     */
    private final CompositeSubscription subscriptions;

    /**
     * Static factory; the constructor is private, so this is the only way to build a presenter.
     */
    public static ActionPresenter create(ActionContract.ActionView view) {
        return new ActionPresenter(view);
    }

    /**
     * Reads the Context from the view once and builds both data sources from it, so
     * view.getContext() must already return a usable Context when the presenter is created.
     */
    private ActionPresenter(ActionContract.ActionView view) {
        this.view = view;
        this.context = view.getContext();
        collectionDataSource = CollectionDataSource.newInstance(context);
        commentDataSource = CommentDataSource.newInstance(context);
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void loadDetail(String subid) {
        // Returns before any network work when the view reports itself inactive, so no callbacks
        // are started for a view that is gone.
        if (view.isInActive())
            return;
        // The query is about this user's collection, so an empty or null user id skips it silently
        // and leaves the collect control untouched.
        String userId = MemberUtil.getUserId(context);
        if (TextUtils.isEmpty(userId))
            return;
        // The busy flag goes on before the request and is switched off in both onCollectionResult
        // and onCollectionError, so every outcome clears it.
        view.setCollectEnabled(true);
        Subscription subscription =
                collectionDataSource
                        .getIsCollection(userId, subid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new ResponseTransformer<>(false))
                        .subscribe(b -> onCollectionResult(b),
                                t -> onCollectionError(t),
                                () -> doNothing8());
        // Kept in the composite so retry() can cancel it; RxJava's CompositeSubscription
        // unsubscribes at once anything added after the composite itself has been unsubscribed.
        subscriptions.add(subscription);
    }

    private static void doNothing8() {
    }

    /**
     * The Boolean from the server maps straight onto the collected state: true shows the item as
     * collected, false as not collected.
     */
    private void onCollectionResult(Boolean b) {
        view.setCollectEnabled(false);
        view.setCollected(b);
    }

    /**
     * The throwable is turned into a YError for the view and also logged through Timber at debug
     * level.
     */
    private void onCollectionError(Throwable t) {
        view.setCollectEnabled(false);
        YError error = YError.handleError(t);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    @Override
    public void collect(String subid) {
        if (view.isInActive())
            return;
        String userId = MemberUtil.getUserId(context);
        if (TextUtils.isEmpty(userId))
            return;
        // Every field sent with a collection comes from DataCache. When there is no entry for
        // subid, no request is sent and the spinner stays off.
        CustomData customData = DataCache.getInstance().get(subid);
        // Starts empty and is replaced by the cached posters only inside the cache-hit branch
        // below.
        List<Image> posters = new ArrayList<>();
        if (customData != null) {
            view.setCollectEnabled(true);
            String menuId = customData.getMovieType();  //栏目id
            String title = customData.getTitle();
            String thumbnail = customData.getSubImage();
            String author = customData.getProviderName();
            String scanAmount = customData.getScanAmount();
            String api = customData.getApi();
            posters = customData.getPosters();
            String createTime = customData.getCreateTime();
            String beginTime = customData.getBeginTime();
            String endTime = customData.getEndTime();

            // Sends the cached metadata together with the user id and subid; on success the view
            // flips to collected and shows a toast.
            Subscription subscription =
                    collectionDataSource
                            .addCollection(userId, menuId, subid, title, thumbnail, author, scanAmount, api, posters,
                                    createTime, beginTime, endTime)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(new ResponseTransformer<>(true))
                            .subscribe(response -> onAddCollectionSuccess(response),
                                    t -> onAddCollectionError(t),
                                    () -> doNothing7());
            subscriptions.add(subscription);
        }
    }

    private static void doNothing7() {
    }

    /**
     * The view is marked collected from the success callback alone, without reading the state back
     * from the server.
     */
    private void onAddCollectionSuccess(BaseResponse response) {
        view.setCollectEnabled(false);
        view.setCollected(true);
        view.showToast("收藏成功");
    }

    private void onAddCollectionError(Throwable t) {
        view.setCollectEnabled(false);
        YError error = YError.handleError(t);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * Unlike collect, removal needs only the user id and subid, so it runs even when DataCache has
     * no entry for the item.
     */
    public void delCollection(String subid) {
        if (view.isInActive())
            return;
        String userId = MemberUtil.getUserId(context);
        if (TextUtils.isEmpty(userId))
            return;
        view.setCollectEnabled(true);

        Subscription subscription =
                collectionDataSource
                        .delCollection(userId, subid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new ResponseTransformer<BaseResponse>(true))
                        .subscribe(response -> onDelCollectionSuccess(response),
                                t -> onDelCollectionError(t),
                                () -> doNothing6());
        subscriptions.add(subscription);
    }

    private static void doNothing6() {
    }

    /**
     * Mirrors onAddCollectionSuccess: busy flag off, collected set to false, then a confirmation
     * toast.
     */
    private void onDelCollectionSuccess(BaseResponse response) {
        view.setCollectEnabled(false);
        view.setCollected(false);
        view.showToast("已经取消收藏");
    }

    private void onDelCollectionError(Throwable t) {
        view.setCollectEnabled(false);
        YError error = YError.handleError(t);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * clear() unsubscribes and removes every pending request; unsubscribe() then closes the
     * composite itself, after which RxJava unsubscribes anything added to it immediately.
     */
    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * No user id check here: the comment count is fetched for any visitor, and only the
     * inactive-view check applies.
     */
    public void loadCommentCount(String subid) {
        if (view.isInActive())
            return;
        view.setCommentEnabled(true);
        Subscription subscription =
                commentDataSource
                        .getCommentCount(subid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new ResponseTransformer<>(false))
                        .subscribe(comment -> onCommentCount(comment),
                                t -> onCommentCountError(t),
                                () -> doNothing5());
        subscriptions.add(subscription);
    }

    private static void doNothing5() {
    }

    /**
     * The count string goes to the view unchanged, including "0".
     */
    private void onCommentCount(String count) {
        view.setCommentEnabled(false);
        view.showCommentCount(count);
    }

    private void onCommentCountError(Throwable t) {
        view.setCommentEnabled(false);
        YError error = YError.handleError(t);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * A like is only sent for items present in DataCache, because the menuId comes from the cached
     * entry.
     */
    public void like(String subid) {
        if (view.isInActive())
            return;
        String userId = MemberUtil.getUserId(context);
        if (TextUtils.isEmpty(userId))
            return;
        // menuId is taken from the cached entry's movie type. When there is no cache entry, no
        // like request is sent and the spinner stays off.
        CustomData customData = DataCache.getInstance().get(subid);
        if (customData != null) {
            view.setLikeEnabled(true);
            String menuId = customData.getMovieType();  //栏目id
            Subscription subscription =
                    collectionDataSource
                            .addLike(userId, subid, menuId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(new ResponseTransformer<>(true))
                            .subscribe(response -> onLikeSuccess(subid, response),
                                    t -> onLikeError(t),
                                    () -> doNothing4());
            subscriptions.add(subscription);
        }
    }

    private static void doNothing4() {
    }

    /**
     * After marking the item liked, the count is refetched through loadLikes, which turns the like
     * busy flag on again until that second request finishes.
     */
    private void onLikeSuccess(String subid, BaseResponse response) {
        view.setLikeEnabled(false);
        view.setLiked(true);
        //重新刷新点赞数量
        loadLikes(subid);
    }

    private void onLikeError(Throwable t) {
        view.setLikeEnabled(false);
        YError error = YError.handleError(t);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * Same cache rule as like: without a DataCache entry for subid nothing is sent and the liked
     * state is left as it is.
     */
    public void unlike(String subid) {
        if (view.isInActive())
            return;
        String userId = MemberUtil.getUserId(context);
        if (TextUtils.isEmpty(userId))
            return;
        CustomData customData = DataCache.getInstance().get(subid);
        if (customData != null) {
            view.setLikeEnabled(true);
            String menuId = customData.getMovieType();  //栏目id
            Subscription subscription =
                    collectionDataSource
                            .delLike(userId, subid, menuId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(new ResponseTransformer<>(true))
                            .subscribe(response -> onUnlikeSuccess(subid, response),
                                    t -> onUnlikeError(t),
                                    () -> {
                                        doNothing3();
                                    });
            subscriptions.add(subscription);
        }
    }

    private static void doNothing3() {
    }

    /**
     * Mirrors onLikeSuccess with liked set to false, then refreshes the count through loadLikes.
     */
    private void onUnlikeSuccess(String subid, BaseResponse response) {
        view.setLikeEnabled(false);
        view.setLiked(false);
        //重新刷新点赞数量
        loadLikes(subid);
    }

    private void onUnlikeError(Throwable t) {
        view.setLikeEnabled(false);
        YError error = YError.handleError(t);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * Queries whether the signed-in user has liked sub_id and shows that state on the like
     * control; no comment data is requested here.
     */
    @Override
    public void loadComments(String sub_id) {
        if (view.isInActive())
            return;
        String userId = MemberUtil.getUserId(context);
        if (TextUtils.isEmpty(userId))
            return;
        view.setLikeEnabled(true);
        Subscription subscription =
                collectionDataSource
                        .getIsLike(userId, sub_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new ResponseTransformer<>(false))
                        .subscribe(b -> onLikeStatus(b),
                                t -> onQueryLikeError(t),
                                () -> doNothing2());
        subscriptions.add(subscription);
    }

    private static void doNothing2() {
    }

    private void onLikeStatus(Boolean status) {
        view.setLikeEnabled(false);
        view.setLiked(status);
    }

    private void onQueryLikeError(Throwable t) {
        view.setLikeEnabled(false);
        YError error = YError.handleError(t);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * Fetches the like count without a user id; like, unlike and their success handlers all end up
     * here.
     */
    @Override
    public void loadLikes(String sub_id) {
        if (view.isInActive())
            return;
        view.setLikeEnabled(true);
        Subscription subscription =
                collectionDataSource
                        .getLikeCount(sub_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new ResponseTransformer<>(false))
                        .subscribe(like -> onLikeCount(sub_id, like),
                                t -> onLikeCountError(t),
                                () -> doNothing1());
        subscriptions.add(subscription);
    }

    private static void doNothing1() {
    }

    private void onLikeCount(String subjtId, String like) {
        view.setLikeEnabled(false);
        // An empty subjtId or a count matching "0" shows the word 赞 instead of a number, so "0"
        // becomes 赞 while "12" is shown as "12".
        String likeCount = (TextUtils.isEmpty(subjtId) || StringUtils.isSameText("0", like)) ? "赞" : like;
        view.showLikeCount(likeCount);
    }

    private void onLikeCountError(Throwable t) {
        view.setLikeEnabled(false);
        YError error = YError.handleError(t);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * Reacts only to the sign-in preference key; when it changes and the user is now signed in,
     * the whole view refreshes so the user-specific states can load. Other keys and a change to
     * signed out are ignored.
     */
    @Override
    public void onPreferenceChanged(String key) {
        if (view.isInActive())
            return;
        if (StringUtils.isSameText(key, context.getString(R.string.prefer_p_sigin))) {
            if (MemberUtil.isSignedIn(context))
                view.refresh();
        }
    }

}
