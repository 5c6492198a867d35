/*
 * Loads the city list on an io thread and delivers it, or a converted error, to the region view on
 * the main thread. Loads are tracked in one CompositeSubscription. retry clears and then
 * unsubscribes that composite, after which any new load is dropped at once.
 */
package com.alrovio.news.uimodule.region;

import android.content.Context;

import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * title: 地区列表的 Presenter 实现
 */

public class RegionPresenterImpl implements RegionContract.RegionPresenter{

    private final RegionContract.RegionView view;
    private final Context context;
    private final NewsDataSource dataSource;
    private final CompositeSubscription subscriptions;


    public static RegionPresenterImpl create(RegionContract.RegionView view){return new RegionPresenterImpl(view);}

    private RegionPresenterImpl(RegionContract.RegionView view) {
        this.view = view;
        this.context = view.getContext();

        this.dataSource = NewsDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadCities() {
        // While the view reports itself inactive, the load is skipped entirely and no loading
        // state is shown.
        if (view.isInActive()) return;

        // 显示载入
        view.showLoading(true);

        Subscription subscription = dataSource.getCitys()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::onCitiesLoaded, this::onLoadError, RegionPresenterImpl::onLoadComplete);

        subscriptions.add(subscription);
    }

    // 加载完成时无需额外处理
    private static void onLoadComplete() {
    }

    private void onCitiesLoaded(List cities) {
        // Hides the loading notice before the rows are added.
        view.showLoading(false);
        view.showCities(cities);
    }

    private void onLoadError(Throwable e) {
        // YError.handleError maps the throwable to an error the view can display, and the error is
        // also logged at debug level.
        YError error = YError.handleError(e);
        view.showError(error);
        timber.log.Timber.d("loadSubjtInfo --%s",error);
    }

    @Override
    public void retry() {
        // 撤销添加至此CompositeSubscription中的所有订阅内容
        subscriptions.clear();
        // After unsubscribe, any subscription added to this composite is unsubscribed immediately,
        // so the presenter cannot load again.
        if (!subscriptions.isUnsubscribed()) subscriptions.unsubscribe();
    }
}
