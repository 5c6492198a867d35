/*
 * Loads a program's week data for a TvItemFragment and feeds the result back through the view
 * contract. loadWeekData fetches on an io thread, delivers on the main thread and keeps each
 * subscription in one CompositeSubscription, which retry clears. On success the view first gets
 * the current schedule to play, then the days. Failures, including an empty day map, reach
 * showError as a YError.
 */
package com.alrovio.news.uimodule.cloudtv.tvitem;

import android.content.Context;

import com.alrovio.news.data.CloudTvDataSource;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.WeekData;
import com.alrovio.news.data.vo.WeekData.Schedule;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TvItemPresenter implements TvItemContract.TvItemPresenterContract {

  private final TvItemContract.TvItemViewContract view;
  private final Context context;
  private final CloudTvDataSource dataSource;
  private final rx.subscriptions.CompositeSubscription subscriptions;

  public static TvItemPresenter create(TvItemContract.TvItemViewContract view) {
    return new TvItemPresenter(view);
  }

  private TvItemPresenter(TvItemContract.TvItemViewContract view) {
    this.view = view;
    this.context = view.getContext();
    this.dataSource = CloudTvDataSource.newInstance(context);
    subscriptions = new rx.subscriptions.CompositeSubscription();
  }

  @Override public void loadWeekData(String programId) {
    // When the view reports itself inactive, no request is made and no loading state is shown.
    if(view.isInActive()){
      return;
    }

    view.showLoading(true);
    Subscription subscription = dataSource
        .getWeekData(programId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(new ResponseTransformer<>(false))
        .subscribe(data -> {
          showWeekData(data);
        }, e -> {
          handleError(e);
        }, () -> {
          onCompleted();
        });

    // Kept so that retry can cancel the request.
    subscriptions.add(subscription);
  }

  private static void onCompleted() {
    // Nothing to do when the stream completes.
  }

  private void showWeekData(WeekData weekData) {

    view.showLoading(false);

    Schedule schedule = weekData.getSchedule();
    // playSchedule runs before the emptiness check, so a schedule is still posted even when no
    // days follow. TvItemFragment ignores a null schedule.
    view.playSchedule(schedule);

    if (weekData.getSchedulesMap() == null || weekData.getSchedulesMap().isEmpty()) {
      // Thrown inside the success callback. RxJava's subscriber wrapper passes it to the error
      // callback, so handleError shows it like any other failure.
      throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无内容");
    }

    view.showWeeks(weekData.getSchedulesMap());
  }

  private void handleError(Throwable e) {
    // YError.handleError turns any Throwable into the YError that the view displays.
    YError error = YError.handleError(e);
    view.showError(error);
  }

  @Override public void retry() {

    // Cancels any running load: clear unsubscribes what is held, and the composite itself is then
    // unsubscribed.
    subscriptions.clear();
    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
  }
}
