/*
 * Loads the video page's menus and banner data for a menu id and passes them to the view.
 * loadMenus fetches on the io scheduler and delivers on the main thread through
 * ResponseTransformer. handleRecommend then clears loading and hands the menus and recommendations
 * to the view, while failures become a YError for showError. Every request goes into one
 * CompositeSubscription, which retry clears and unsubscribes.
 */
package com.alrovio.news.uimodule.video.videopage;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.VideoDataSource;
import com.alrovio.news.data.vo.NewsRecommend;
import com.alrovio.news.data.vo.YError;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 视频新闻的分类列表
 */
public class VideoPagePresenter implements VideoPageContract.Presenter {

    private final Context context;

    private final VideoPageContract.View2 view;
    private final VideoDataSource dataSource;
    private final CompositeSubscription subscriptions;

    //=========================构造部分========================
    public static VideoPagePresenter create(VideoPageContract.View2 view) {
        return new VideoPagePresenter(view);
    }

    private VideoPagePresenter(VideoPageContract.View2 view) {
        this.view = view;
        // The context is read from the view once, so the presenter must be created after the view
        // has one, as in the fragment's initView.
        this.context = this.view.getContext();
        this.dataSource = VideoDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMenus(String menuId) {
        // An inactive view gets no request and no loading state.
        if (view.isInActive()) return;
        view.showLoading(true);
        //加载菜单
        Subscription subscription = dataSource.getVideoPageMenus(menuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::handleRecommend,
                        this::handleError,
                        VideoPagePresenter::onMenusCompleted);

        // Kept so retry can cancel the request.
        subscriptions.add(subscription);
    }

    //===============================get数据处理和完成回调================================

    private static void onMenusCompleted() {

    }

    private void handleRecommend(NewsRecommend recommend) {
        view.showLoading(false);
        // Menus and banner come from the same response; menus are shown first, then the banner.
        view.showMenus(recommend.getMenu());
        view.showRecommend(recommend);
    }

    //=========================其他处理========================
    private void handleError(Throwable errorThrowable) {
        YError error = YError.handleError(errorThrowable);
        view.showError(error);
    }

    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            // Once unsubscribed, a CompositeSubscription immediately unsubscribes anything added
            // later, so any later loadMenus on this presenter never calls back.
            subscriptions.unsubscribe();
        }
    }

    //=========================其他处理 结束========================
}
