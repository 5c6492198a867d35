/*
 * Loads the ad list for an id on the I/O thread, delivers it on the main thread, and decides what
 * the view shows. An emergency item anywhere in the list takes over and its link opens in a web
 * page; otherwise only the first item is shown, as a video or image ad, or as an empty error. Each
 * load subscription goes into one composite so retry() can drop pending work. The view must report
 * itself active, or a load is skipped.
 */
package com.alrovio.news.uimodule.advertise;

import android.content.Context;
import android.text.TextUtils;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.AdDataSource;
import com.alrovio.news.data.vo.AdItem;
import com.alrovio.news.data.vo.AdToMainError;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.webview.WebViewActivity;

import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class AdPresenterImpl implements AdContract.AdPresenter {
    private final Context context;
    /**
     * Holds every load subscription; retry() clears and unsubscribes it.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions;
    private final AdDataSource dataSource;
    private final AdContract.AdView view;

    public static AdPresenterImpl create(AdContract.AdView view) {
        return new AdPresenterImpl(view);
    }

    private AdPresenterImpl(AdContract.AdView view) {
        this.view = view;
        context = view.getContext();
        dataSource = AdDataSource.newInstance(context);
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadAd(String adId) {
        // No request and no loading indicator while the view is inactive.
        if (view.isInActive()) return;

        view.showLoading(true);
        Subscription subscription = dataSource.loadAdDataList(adId)
                .subscribeOn(Schedulers.io()) // executing on the I/O thread
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(ads -> {handleAdList(ads);}, ex -> {handleLoadError(ex);}, () -> {doNothing();});

        subscriptions.add(subscription);
    }

    private void handleAdList(List<AdItem> adList) {
        view.showLoading(false);

        if (handleEmergencies(adList)) {
            timber.log.Timber.d("handleEmergencies");
            return;
        }

        // Reached only after the emergency scan found nothing, so an empty list always ends here
        // with the empty error.
        if (adList.isEmpty()) {
            view.showError(new AdToMainError(ErrorStatue.EMPTY.code("100002"), "暂无广告"));
            return;
        }

        // Only the first item counts: for [image ad with poster, video ad] the image ad is shown
        // and the second item is ignored. A video item with an empty play URL falls through to the
        // image test and then to the empty error.
        AdItem ad = adList.get(0);
        if (ad.isVideoAd() && !TextUtils.isEmpty(ad.getPlayUrl())) {
            view.showVideoAd(ad);
        } else if (ad.isImageAd() && !TextUtils.isEmpty(ad.getContentPoster())) {
            view.showImageAd(ad);
        } else {
            view.showError(new AdToMainError(ErrorStatue.EMPTY.code("100002"), "暂无广告"));
        }
    }

    private void handleLoadError(Throwable e) {
        // The raw throwable is mapped to a YError before the view sees it.
        YError error = YError.handleError(e);
        view.showError(error);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
    }

    private static void doNothing() {
    }

    /**
     * Returns true when an emergency item consumed the list, or when the check threw, so
     * handleAdList stops without showing an ad.
     */
    private boolean handleEmergencies(List<AdItem> adList) {
        try {
            AdItem emergency = findEmergencyItem(adList);
            if (emergency != null) {
                String linkUrl = emergency.getLinkUrl();
                if (TextUtils.isEmpty(linkUrl)) {
                    view.showError(null);
                } else {
                    // Opens the link in a web page using the view's context.
                    WebViewActivity.start(context, linkUrl, "", false);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            timber.log.Timber.e(e, "handleEmergencies error");
            return true;
        }
    }

    /**
     * Linear scan returning the first emergency item in list order, or null when there is none or
     * the list is empty.
     */
    private AdItem findEmergencyItem(List<AdItem> list) {
        for (int i = 0; i < list.size(); i++) {
            AdItem item = list.get(i);
            if (item.isEmergencies()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) subscriptions.unsubscribe();
    }

}
