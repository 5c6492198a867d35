/*
 * Butter Knife view binding for SigninWithFragment. The constructor finds the required
 * RecyclerView with id recyclerview in the inflated view and stores it in mRecyclerView, and
 * unbind clears that field. unbind can run once; a second call throws IllegalStateException
 * because the target is already null.
 */
package com.alrovio.news.uimodule.signin.signinwith;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class SigninWithFragment_ViewBinding implements Unbinder {
  private SigninWithFragment target;

  @UiThread
  public SigninWithFragment_ViewBinding(SigninWithFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SigninWithFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
