/*
 * Connects MeFragment to its inflated layout. Each required view is looked up by id and stored
 * into the fragment's field where there is one. It also gets a click listener that forwards to
 * MeFragment.onClick. Views that carry listeners are kept in this object's own fields, so unbind
 * can detach the listeners and drop every reference, leaving the fragment's view fields null. The
 * constructor runs on the UI thread against the fragment's root view, and unbind may run only
 * once.
 */
package com.alrovio.news.uimodule.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind is detected.
   */
  private MeFragment target;

  /**
   * Each view field below holds a view that was given a listener, so unbind can remove it.
   * ll_signin gets no listener and so has no field here.
   */
  private View viewLlUnsignin;

  private View viewHeadImage;

  private View viewTvNickname;

  private View viewCollection;

  private View viewFeedback;

  private View viewMinecamera;

  private View viewHistory;

  private View viewSetting;

  private View viewEditInfo;

  private View viewAboutus;

  private View viewPrivacy;

  private View viewAgreement;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the description string, when the id is
    // missing from the layout. A renamed id therefore fails at bind time, not on first use.
    target.mLlSignin = Utils.findRequiredView(source, R.id.ll_signin, "field 'mLlSignin'");
    view = Utils.findRequiredView(source, R.id.ll_unsignin, "field 'mLlUnsignin' and method 'onClick'");
    target.mLlUnsignin = view;
    viewLlUnsignin = view;
    // DebouncingOnClickListener ignores further clicks until its post to the main thread
    // re-enables clicks, so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_image, "field 'mHeadImage' and method 'onClick'");
    // castView throws if the view with this id is not an ImageView; the same check applies to the
    // TextView below.
    target.mHeadImage = Utils.castView(view, R.id.head_image, "field 'mHeadImage'", ImageView.class);
    viewHeadImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'onClick'");
    target.mTvNickname = Utils.castView(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    viewTvNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'onClick'");
    target.mCollection = view;
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedback' and method 'onClick'");
    target.mFeedback = view;
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minecamera, "field 'mMInecamera' and method 'onClick'");
    target.mMInecamera = view;
    viewMinecamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // History and the rows after it have no field in MeFragment; they are looked up only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.history, "method 'onClick'");
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick' and method 'onLongClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The setting row also gets a plain long-click listener. Its boolean return, from
    // MeFragment.onLongClick, decides whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_info, "method 'onClick'");
    viewEditInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutus, "method 'onClick'");
    viewAboutus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_privacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_agreement, "method 'onClick'");
    viewAgreement = view;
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
    MeFragment target = this.target;
    // A second call fails fast because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it holds no views after the layout is destroyed.
    target.mLlSignin = null;
    target.mLlUnsignin = null;
    target.mHeadImage = null;
    target.mTvNickname = null;
    target.mCollection = null;
    target.mFeedback = null;
    target.mMInecamera = null;

    viewLlUnsignin.setOnClickListener(null);
    viewLlUnsignin = null;
    viewHeadImage.setOnClickListener(null);
    viewHeadImage = null;
    viewTvNickname.setOnClickListener(null);
    viewTvNickname = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewMinecamera.setOnClickListener(null);
    viewMinecamera = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewSetting.setOnClickListener(null);
    // The setting row is the only one with a long-click listener to remove.
    viewSetting.setOnLongClickListener(null);
    viewSetting = null;
    viewEditInfo.setOnClickListener(null);
    viewEditInfo = null;
    viewAboutus.setOnClickListener(null);
    viewAboutus = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
  }
}
