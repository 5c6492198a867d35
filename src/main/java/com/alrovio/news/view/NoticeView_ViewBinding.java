/*
 * ButterKnife binding for NoticeView. It fills the four view fields and wires two views to
 * target.onClick through DebouncingOnClickListener, which ignores repeat clicks that arrive in
 * quick succession. The two click views are also kept in this object's own fields so unbind can
 * detach their listeners after the target's fields are cleared.
 */
package com.alrovio.news.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class NoticeView_ViewBinding implements Unbinder {
  private NoticeView target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View errorContainer;

  private View noticeContainer;

  @UiThread
  public NoticeView_ViewBinding(NoticeView target) {
    this(target, target);
  }

  @UiThread
  public NoticeView_ViewBinding(final NoticeView target, View source) {
    this.target = target;

    View view;
    // error_container is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.error_container, "field 'mErrorContainer' and method 'onClick'");
    target.mErrorContainer = view;
    errorContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgresbar = Utils.findRequiredViewAsType(source, R.id.progresbar, "field 'mProgresbar'", ProgressBar.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    // notive_containwe has a click binding only; NoticeView has no field for it.
    view = Utils.findRequiredView(source, R.id.notive_containwe, "method 'onClick'");
    noticeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorContainer = null;
    target.mProgresbar = null;
    target.mIcon = null;
    target.mMessage = null;

    // The listeners are removed so these views stop calling onClick on a target that has been
    // unbound.
    errorContainer.setOnClickListener(null);
    errorContainer = null;
    noticeContainer.setOnClickListener(null);
    noticeContainer = null;
  }
}
