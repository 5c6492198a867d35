/*
 * Builds a UserDataSource from the view's Context and keeps an RxJava subscription group, which
 * retry only tears down.
 */
package com.alrovio.news.uimodule.setting;

import android.content.Context;

import com.alrovio.news.data.UserDataSource;

public class SettingPresenter implements SettingContract.Presenter {

  private final SettingContract.View2 view;
  private final rx.subscriptions.CompositeSubscription subscriptions;
  private final UserDataSource userDataSource;
  private final Context context;

  public static SettingPresenter create(SettingContract.View2 view) {
    return new SettingPresenter(view);
  }

  private SettingPresenter(SettingContract.View2 view) {
    this.view = view;
    // The view must already return a usable Context when the presenter is created.
    this.context = this.view.getContext();
    this.userDataSource = UserDataSource.newInstance(context);
    this.subscriptions = new rx.subscriptions.CompositeSubscription();
  }

  @Override
  public void retry() {
    // Clear cancels current subscriptions; unsubscribe then closes the group, so anything added
    // later is cancelled at once.
    subscriptions.clear();

    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
  }


}
