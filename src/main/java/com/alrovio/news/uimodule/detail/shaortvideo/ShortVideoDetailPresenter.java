/*
 * Loads one news item from an API URL, shows it on the view, and then records it in the user's
 * history. loadDetail fetches on the io scheduler and delivers on the main thread; on success the
 * view hides loading and shows the item, then addHistory builds a history entry from the cached
 * CustomData for that item code and sends it. Both requests go into one CompositeSubscription, and
 * retry() ends it. Once retry() has run, the composite is unsubscribed, so any later subscription
 * added to it is unsubscribed straight away.
 */
package com.alrovio.news.uimodule.detail.shaortvideo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.HistoryDataSource;
import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.CustomData;
import com.alrovio.news.data.vo.Image;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.DataCache;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.ToastUtil;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShortVideoDetailPresenter implements ShortVideoDetailContract.Presenter {
  /**
   * The view must already return a usable Context here, because the constructor reads it to build
   * both data sources.
   */
  public static ShortVideoDetailPresenter create(@NonNull ShortVideoDetailContract.View2 view) {
    return new ShortVideoDetailPresenter(view);
  }
  @NonNull private final ShortVideoDetailContract.View2 view;
  @NonNull private final NewsDataSource newsDataSource;
  @NonNull private final HistoryDataSource historyDataSource;
  @NonNull private final Context context;
  @NonNull private final CompositeSubscription subscriptions;

  private ShortVideoDetailPresenter(@NonNull ShortVideoDetailContract.View2 view) {
    this.view = view;
    this.context = view.getContext();
    this.newsDataSource = NewsDataSource.newInstance(context);
    this.historyDataSource = HistoryDataSource.newInstance(context);
    this.subscriptions = new CompositeSubscription();
  }

  @Override
  public void loadDetail(@NonNull String apiUrl) {
    // An inactive view gets no call at all, not even showLoading(true).
    if (view.isInActive()) {
      return;
    }
    view.showLoading(true);
    Subscription subscription = newsDataSource.getDetail(apiUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(new ResponseTransformer<>(false))
        .subscribe(this::onDetailLoaded, this::handleDetailError, ShortVideoDetailPresenter::onDetailComplete);
    subscriptions.add(subscription);
  }

  /**
   * Hiding the loading state happens only on this success path; the error path leaves it to
   * showError.
   */
  private void onDetailLoaded(@NonNull MainNews mainNews){
    view.showLoading(false);
    view.showNews(mainNews);
    addHistory(mainNews.getItemCode());
  }

  /**
   * The error reaches the view's own showError, where the screen can offer a reload.
   */
  private void handleDetailError(@NonNull Throwable err) {
    YError yError = YError.handleError(err);
    view.showError(yError);
    Timber.d("loadSubjtInfo --%s", yError);
  }

  /**
   * This method is public and also guarded on the view, so an item loaded after the screen went
   * inactive is not recorded.
   */
  public void addHistory(@NonNull String itemCode) {
    if (view.isInActive()) {
      return;
    }
    String loginUserId = MemberUtil.getUserId(context);
    CustomData customData = DataCache.getInstance().get(itemCode);
    // These defaults are sent when no CustomData is cached for the code: empty strings, an empty
    // poster list and "0" for each timestamp. The request still goes out, with only the user id
    // and itemCode set.
    String movieType = "";
    String title = "";
    String icon = "";
    String providerName = "";
    String scanAmount = "";
    String api = "";
    List<Image> pics = new ArrayList<>();
    String createTimeStamp = "0";
    String startTimeStamp = "0";
    String endTimeStamp = "0";
    if (customData != null) {
      movieType = customData.getMovieType();
      title = customData.getTitle();
      icon = customData.getSubImage();
      providerName = customData.getProviderName();
      scanAmount = customData.getScanAmount();
      api = customData.getApi();
      pics = customData.getPosters();
      createTimeStamp = customData.getCreateTime();
      startTimeStamp = customData.getBeginTime();
      endTimeStamp = customData.getEndTime();
    }

    Subscription subscription = historyDataSource.addHistory(loginUserId, movieType, itemCode, title, icon, providerName, scanAmount, api, pics, createTimeStamp, startTimeStamp, endTimeStamp)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(new ResponseTransformer<>(true))
        .subscribe(ShortVideoDetailPresenter::onHistorySaved, this::handleHistoryError, ShortVideoDetailPresenter::onHistoryComplete);

    subscriptions.add(subscription);
  }

  /**
   * A failure here goes to a toast, so the news already shown on the view stays as it is.
   */
  private void handleHistoryError(@NonNull Throwable err) {
    YError yError = YError.handleError(err);
    ToastUtil.showError(context, yError);
    Timber.d("loadSubjtInfo --%s", yError);
  }

  /**
   * These no-op callbacks keep the subscribe calls complete; each result is ignored.
   */
  private static void onHistorySaved(@NonNull BaseResponse baseResponse) {}
  private static void onHistoryComplete() {}
  private static void onDetailComplete() {}

  @Override
  public void retry() {
    // clear() ends and drops the current requests; the unsubscribe that follows also closes the
    // composite itself.
    subscriptions.clear();
    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
  }
}
