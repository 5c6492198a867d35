/*
 * Loads the user's collection page by page and clears it, for a CollectionContract.View.
 * loadCollection reads the view's item count to pick the page and to tell a first load from a
 * load-more, so each response goes to the matching view methods. Both requests run on an io thread
 * and are delivered on the main thread through ResponseTransformer. They are held in a
 * CompositeSubscription that retry clears and unsubscribes.
 */
package com.alrovio.news.uimodule.collection;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.data.CollectionDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class CollectionPresenter implements CollectionContract.Presenter {
    private final CollectionContract.View view;
    private final Context context;
    private final CollectionDataSource dataSource;
    private final rx.subscriptions.CompositeSubscription subscriptions;

    public static CollectionPresenter create(CollectionContract.View view) {
        return new CollectionPresenter(view);
    }

    private CollectionPresenter(CollectionContract.View view) {
        this.view = view;
        this.context = view.getContext();
        dataSource = CollectionDataSource.newInstance(context);
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadCollection() {
        // Does nothing while the view is inactive.
        if (view.isInActive()) return;
        // isMore is fixed here and passed to both callbacks. A response is therefore handled as a
        // first load or a load-more according to the count at the time of the call.
        boolean isMore = view.getItemCount() != 0;
        if (!isMore) {
            view.showLoading(true);
        }
        String userId = MemberUtil.getUserId(context);
        // Requests 10 items for the page derived from the current count, for the user id
        // MemberUtil returns.
        Subscription subscription = dataSource.getCollectionList(userId, nextPage(view.getItemCount()), 10)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(list -> onCollectionLoaded(isMore, list),
                        e -> onLoadError(isMore, e),
                        () -> onLoadCompleted());
        subscriptions.add(subscription);
    }

    private static void onLoadCompleted() {

    }

    private void onCollectionLoaded(boolean isMore, List list) {
        if (isMore) {
            view.finishLoadMore();
        } else {
            view.showLoading(false);
        }
        view.showCollection(list);
    }

    private void onLoadError(boolean isMore, Throwable e) {
        YError error = YError.handleError(e);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
        if (isMore){
            // During a load-more, an EMPTY error means there are no more pages, and any other
            // error marks the load-more as failed. On a first load, every error goes to showError.
            if (error.getErrorStatue()== ErrorStatue.EMPTY){
                view.showLoadMoreEnd();
            }else {
                view.showLoadMoreFail();
            }
        }else {
            view.showError(error);
        }
    }

    @Override
    public void clearCollection() {
        if (view.isInActive()) return;
        view.showLoading(true);
        String userId = MemberUtil.getUserId(context);
        Subscription subscription = dataSource.clearCollection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(response -> onClearSuccess(response),
                        e -> onClearError(e),
                        () -> onClearCompleted());
        subscriptions.add(subscription);
    }

    private static void onClearCompleted() {

    }

    /**
     * After a successful clear, a toast is shown, the view's list is emptied, and the EMPTY error
     * with code 100002 is displayed. This is the same empty state the activity shows when its last
     * item is removed.
     */
    private void onClearSuccess(BaseResponse response) {
        view.showToast("收藏清空成功");
        view.clearList();
        YError error=new YError(ErrorStatue.EMPTY.code("100002"), "暂无收藏");
        view.showError(error);
    }

    private void onClearError(Throwable e) {
        YError error = YError.handleError(e);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
        view.showError(error);
    }

    @Override
    public void retry() {
        // Once unsubscribed, the composite cancels anything added later, so any load or clear
        // started after retry is cancelled immediately.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    // pages hold 10 items and are numbered from 1
    private int nextPage(int dataSize) {
        // Example: 0 items gives ceil(0)+1 = 1, 10 items give 2, and a partial 15 items give
        // ceil(1.5)+1 = 3.
        return (int) (Math.ceil(dataSize / 10d) + 1);
    }


}
