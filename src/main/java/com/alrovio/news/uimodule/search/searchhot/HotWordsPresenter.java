/*
 * Fetches the hot-word list from SearchDataSource for a HotWordsContract view. loadHotWords shows
 * loading, runs the request on the io scheduler and delivers on the main thread. On success it
 * hides loading and shows the words; on failure it shows an error. retry cancels every request
 * held in the composite.
 */
package com.alrovio.news.uimodule.search.searchhot;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.SearchDataSource;
import com.alrovio.news.data.vo.SimpleText;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HotWordsPresenter implements HotWordsContract.Presenter {

    private final HotWordsContract.View2 view;

    private final Context context;

    private final SearchDataSource dataSource;

    private final CompositeSubscription subscriptions;

    public static HotWordsPresenter create(HotWordsContract.View2 view) {
        return new HotWordsPresenter(view);
    }

    private HotWordsPresenter(HotWordsContract.View2 view) {
        this.view = view;
        this.context = view.getContext();
        // One data source per presenter, built from the view's context.
        this.dataSource = SearchDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadHotWords() {
        // An inactive view gets no loading state and no request.
        if (view.isInActive()) return;

        view.showLoading(true);
        Subscription subscription = dataSource.getHotwords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(list -> onHotWordsLoaded(list) ,
                        ex -> onLoadError(ex) ,
                        () -> onLoadComplete()) ;

        subscriptions.add(subscription);
    }

    private void onHotWordsLoaded(List<SimpleText> simpleTextList) {
        // Loading is hidden before the words are added, so the notice header is cleared on
        // success.
        view.showLoading(false);
        view.showHotWords(simpleTextList);
    }

    private static void onLoadComplete() {

    }

    private void onLoadError(Throwable throwable) {
        // Failure does not call showLoading(false); the view's showError sets the error on its
        // notice view instead.
        YError ye = YError.handleError(throwable);
        view.showError(ye);
        timber.log.Timber.d("loadSubjtInfo --%s", ye);
    }

    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
