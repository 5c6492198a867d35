/*
 * Wires the fragment's annotated fields and handlers to the views of its inflated layout. The
 * constructor looks up each view by id and fails if one is absent, then assigns the fields. It
 * attaches a text watcher that forwards only onTextChanged, and click listeners on the clear and
 * cancel views that call the fragment's onClick. The views and the watcher are kept so unbind can
 * detach them and clear the fragment's fields.
 */
package com.alrovio.news.uimodule.search.searchview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class SearchViewFragment_ViewBinding implements Unbinder {
  private SearchViewFragment target;

  private View viewEdittext;

  private TextWatcher viewEdittextTextWatcher;

  private View viewIvClear;

  private View viewCancel;

  @UiThread
  public SearchViewFragment_ViewBinding(final SearchViewFragment target, View source) {
    this.target = target;

    // One local variable is reused for each lookup. The edit text, clear and cancel views are also
    // saved to fields because unbind needs them after the fragment's fields are nulled.
    View view;
    view = Utils.findRequiredView(source, R.id.edittext, "field 'mEditText' and method 'onTextChanged'");
    target.mEditText = Utils.castView(view, R.id.edittext, "field 'mEditText'", EditText.class);
    viewEdittext = view;
    viewEdittextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdittextTextWatcher);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerviewContainer = Utils.findRequiredView(source, R.id.recyclerview_container, "field 'mRecyclerviewContainer'");
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = view;
    viewIvClear = view;
    // DebouncingOnClickListener drops a click that comes too quickly after an earlier one, so fast
    // repeated taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchViewFragment target = this.target;
    // A second unbind fails here. The target is cleared first so that any later call takes this
    // path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mRecyclerView = null;
    target.mRecyclerviewContainer = null;
    target.mIvClear = null;

    ((TextView) viewEdittext).removeTextChangedListener(viewEdittextTextWatcher);
    viewEdittextTextWatcher = null;
    viewEdittext = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
