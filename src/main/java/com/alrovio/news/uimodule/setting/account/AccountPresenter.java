/*
 * Loads the current user's list of bound account keys through UserDataSource on an IO thread. It
 * hands the result, or a mapped YError, to the view on the main thread. Every load is added to one
 * CompositeSubscription, which retry tears down.
 */
package com.alrovio.news.uimodule.setting.account;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Listens to user actions from the UI ({@link BindAccountFragment}), retrieves the data and updates
 * the UI as required.
 */
public class AccountPresenter implements AccountContract.Presenter {

  private final AccountContract.View2 view;
  private final rx.subscriptions.CompositeSubscription subscriptions;
  private final UserDataSource userDataSource;
  private final Context context;

  public static AccountPresenter create(AccountContract.View2 view) {
    return new AccountPresenter(view);
  }

  private AccountPresenter(AccountContract.View2 view) {
    this.view = view;
    this.context = this.view.getContext();
    this.userDataSource = UserDataSource.newInstance(context);
    this.subscriptions = new rx.subscriptions.CompositeSubscription();
  }

  @Override
  public void loadBindList() {
    // Skips the load entirely when the view reports itself inactive, leaving its loading state
    // unchanged.
    if (view.isInActive()) return;
    view.setLoading(true);
    // subscribeOn puts the request on the IO scheduler, observeOn moves callbacks to the Android
    // main thread, and ResponseTransformer is applied after that thread switch.
    final Subscription subscription = userDataSource.getBindList()
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .compose(new ResponseTransformer<>(false))
        .subscribe(this::onBindListLoaded, this::onLoadError, AccountPresenter::onComplete);
    subscriptions.add(subscription);
  }

  private void onBindListLoaded(List<String> models) {
    view.setLoading(false);
    view.showBindList(models);
  }

  private void onLoadError(Throwable throwable) {
    // Converts any failure with YError.handleError, shows it on the view and logs it at debug
    // level.
    YError error = YError.handleError(throwable);
    view.showError(error);
    timber.log.Timber.d("loadSubjtInfo --%s", error);
  }

  @Override
  public void retry() {
    subscriptions.clear();

    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
  }

  private static void onComplete() {

  }
}
