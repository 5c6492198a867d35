/*
 * Binds DownloadDialog's notice view and progress bar from the inflated layout and clears them
 * again on unbind.
 */
package com.alrovio.news.uimodule.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class DownloadDialog_ViewBinding implements Unbinder {
  private DownloadDialog target;

  @UiThread
  public DownloadDialog_ViewBinding(DownloadDialog target, View source) {
    this.target = target;

    // Required lookups throw if the layout lacks either id or the view has another type.
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    target.mNumberProgressBar = Utils.findRequiredViewAsType(source, R.id.number_progressbar, "field 'mNumberProgressBar'", NumberProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadDialog target = this.target;
    // unbind may run only once; a second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoticeView = null;
    target.mNumberProgressBar = null;
  }
}
