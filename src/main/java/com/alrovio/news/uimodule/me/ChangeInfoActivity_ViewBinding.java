/*
 * Binds the profile screen's avatar row, nickname row and logout button to their fields. All three
 * send clicks to the activity's single onClick, which tells them apart by view id. Each view is
 * looked up once and kept so unbind can later remove its listener. unbind is valid only once and
 * nulls both the activity fields and the kept views.
 */
package com.alrovio.news.uimodule.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.MeItemView;

public class ChangeInfoActivity_ViewBinding implements Unbinder {
  private ChangeInfoActivity target;

  private View itemAvatorView;

  private View itemNicknameView;

  private View btnLogoutView;

  @UiThread
  public ChangeInfoActivity_ViewBinding(ChangeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeInfoActivity_ViewBinding(final ChangeInfoActivity target, View source) {
    this.target = target;

    View view;
    // A single required lookup serves both the field cast and the click wiring, so a missing or
    // mistyped view fails at construction.
    view = Utils.findRequiredView(source, R.id.item_avator, "field 'mItemAvator' and method 'onClick'");
    target.mItemAvator = Utils.castView(view, R.id.item_avator, "field 'mItemAvator'", MeItemView.class);
    itemAvatorView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nickname, "field 'mItemNickname' and method 'onClick'");
    target.mItemNickname = Utils.castView(view, R.id.item_nickname, "field 'mItemNickname'", MeItemView.class);
    itemNicknameView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", TextView.class);
    btnLogoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemAvator = null;
    target.mItemNickname = null;
    target.mBtnLogout = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // unbound activity.
    itemAvatorView.setOnClickListener(null);
    itemAvatorView = null;
    itemNicknameView.setOnClickListener(null);
    itemNicknameView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}
