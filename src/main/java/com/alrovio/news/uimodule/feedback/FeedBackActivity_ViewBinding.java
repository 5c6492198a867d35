/*
 * Wires FeedBackActivity's views to its fields and handlers. The constructor looks up the text box
 * and button in the given root view, assigns them to the activity's fields and attaches listeners
 * that forward editor actions, text changes and clicks to the activity. The listeners and views
 * are kept in fields so unbind can detach exactly what was attached and then null out every
 * reference. A missing view makes the lookup fail at construction.
 */
package com.alrovio.news.uimodule.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    private View contentView;
    private TextWatcher contentTextWatcher;
    private View signinView;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.et_content, "field 'mEtContent', method 'onEditorAction', and method 'onTextChanged'");
        target.mEtContent = Utils.castView(view, R.id.et_content, "field 'mEtContent'", EditText.class);
        contentView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return target.onEditorAction(v, actionId, event);
            }
        });
        // Only onTextChanged forwards anything; the before and after callbacks are empty. The
        // arguments are passed on in the order they arrive.
        contentTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(contentTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_signin, "field 'mBtnSignin' and method 'onClick'");
        target.mBtnSignin = Utils.castView(view, R.id.btn_signin, "field 'mBtnSignin'", Button.class);
        signinView = view;
        // The debouncing listener drops a click that follows another too closely, so rapid taps do
        // not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FeedBackActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtContent = null;
        target.mBtnSignin = null;

        ((TextView) contentView).setOnEditorActionListener(null);
        ((TextView) contentView).removeTextChangedListener(contentTextWatcher);
        // The watcher instance was kept so that this same object could be removed; a new watcher
        // would not match.
        contentTextWatcher = null;
        contentView = null;
        signinView.setOnClickListener(null);
        signinView = null;
    }
}
