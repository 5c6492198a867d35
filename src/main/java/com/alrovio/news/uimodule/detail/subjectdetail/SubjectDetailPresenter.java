/*
 * Pages a recommendation list from an API into a view, 20 items at a time. The view's current item
 * count decides both the page to request and whether this is a first load, which shows the full
 * loading state, or a load-more, which reports back through the adapter's load-more calls. Errors
 * on a first load go to showError. On a load-more, an EMPTY error ends paging and any other error
 * marks the load as failed. retry() ends all requests and closes the composite.
 */
package com.alrovio.news.uimodule.detail.subjectdetail;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;

import timber.log.Timber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SubjectDetailPresenter implements SubjectDetailContract.Presenter {

  public static SubjectDetailPresenter create(@NonNull SubjectDetailContract.View2 view) {
    return new SubjectDetailPresenter(view);
  }

  @NonNull private final SubjectDetailContract.View2 view;
  @NonNull private final NewsDataSource newsDataSource;
  @NonNull private final Context context;
  @NonNull private final CompositeSubscription subscriptions;

  private SubjectDetailPresenter(@NonNull SubjectDetailContract.View2 view) {
    this.view = view;
    this.context = view.getContext();
    this.newsDataSource = NewsDataSource.newInstance(context);
    this.subscriptions = new CompositeSubscription();
  }

  @Override
  public void loadRecommend(@NonNull String apiUrl) {
    if (view.isInActive()) {
      return;
    }
    // Zero items means a first load; any other count means a load-more, and this flag is captured
    // for the callbacks below.
    boolean loadMore = view.getItemCount() != 0;
    // This size has to match the divisor 20 in calculatePage, or page numbers would skip or repeat
    // items.
    int pageSize = 20;

    if (!loadMore) {
      view.setLoading(true);
    }

    Subscription subscription = newsDataSource.getSubjectRecommend(apiUrl, calculatePage(view.getItemCount()), pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(new ResponseTransformer<>(false))
        .subscribe(list -> onRecommendLoaded(loadMore, list), err -> onRecommendError(loadMore, err), SubjectDetailPresenter::onRecommendComplete);
    subscriptions.add(subscription);
  }

  private void onRecommendLoaded(boolean loadMore, List<MainNews> list) {
    if (loadMore) {
      view.onLoadMoreComplete();
    } else {
      view.setLoading(false);
    }
    view.addData(list);
  }

  private void onRecommendError(boolean loadMore, Throwable err) {
    YError yError = YError.handleError(err);
    Timber.d("loadSubjtInfo --%s", yError);
    if (loadMore) {
      // On a load-more, an EMPTY result means there are no more pages and is not treated as a
      // failure.
      if (yError.getErrorStatue() == ErrorStatue.EMPTY) {
        view.onLoadMoreEnd();
      } else {
        view.onLoadMoreFail();
      }
    } else {
      view.showError(yError);
    }
  }

  // Next page number (1-based) for pages of 20 items
  private int calculatePage(int size) {
    // Traces: size 0 gives page 1, 20 gives 2, 40 gives 3. A count that is not a multiple of 20
    // rounds up, so 25 gives 3.
    int page = (int) (Math.ceil(size / 20.0) + 1);
    return page;
  }

  @Override
  public void retry() {
    // After this call the composite is closed, so requests added to it later are cancelled on
    // adding.
    subscriptions.clear();
    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
  }

  private static void onRecommendComplete() {}
}
