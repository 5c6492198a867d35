package com.alrovio.news.uimodule.setting.account;

import android.content.Context;

import com.alrovio.news.network.transformer.ResponseTransformer;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.o;
import rx.schedulers.Schedulers;

/**
 * Listens to user actions from the UI ({@link BindAccountFragment}), retrieves the data and updates
 * the UI as required.
 */
public class AccountPresenter implements AccountContract.Presenter {

  private final AccountContract.View2 view;
  private final rx.j.b_2 subscriptions;
  private final UserDataSource userDataSource;
  private final Context context;

  public static AccountPresenter create(AccountContract.View2 view) {
    return new AccountPresenter(view);
  }

  /**
   * The context is taken from the view, so the view must already have one when the presenter is
   * created.
   */
  private AccountPresenter(AccountContract.View2 view) {
    this.view = view;
    this.context = this.view.getContext();
    this.userDataSource = UserDataSource.newInstance(context);
    this.subscriptions = new rx.j.b_2();
  }

  @Override
  public void loadBindList() {
    // If the view is inactive, no loading state is shown and no request starts.
    if (view.isInActive()) return;
    view.setLoading(true);
    final o subscription = userDataSource.getBindList()
        .d(Schedulers.io())
        .a(rx.a.b.a_2.a())
        .z(new ResponseTransformer(false))
        .b(this::onBindListLoaded, this::onLoadError, AccountPresenter::onComplete);
    // The subscription is kept so that retry can end it along with the others.
    subscriptions.a(subscription);
  }

  private void onBindListLoaded(List<String> models) {
    // Loading is cleared before the list is shown.
    view.setLoading(false);
    view.showBindList(models);
  }

  private void onLoadError(Throwable throwable) {
    // Any throwable is converted with YError.handleError before it is shown.
    YError error = YError.handleError(throwable);
    view.showError(error);
    c.a.b_2.b("loadSubjtInfo --%s", error);
  }

  @Override
  public void retry() {
    subscriptions.a();

    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
  }

  /**
   * Completion needs no action, since the list is already shown in onBindListLoaded.
   */
  private static void onComplete() {

  }
}
