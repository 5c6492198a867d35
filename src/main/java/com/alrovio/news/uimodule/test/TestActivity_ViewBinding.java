/*
 * Binds TestActivity's annotated fields to views found by id, and gives each annotated button a
 * click listener that forwards to target.onClick. The constructor looks up every view in a source
 * view and stores the buttons in fields. unbind later uses those fields to detach the listeners
 * and drop the references to both the views and the activity. The bindings are created on the UI
 * thread and can be cleared only once; a second unbind throws.
 */
package com.alrovio.news.uimodule.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.alrovio.news.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private TestActivity target;

  /**
   * Each button view is kept only so that unbind can remove its listener. The activity's own
   * fields hold just the views it reads.
   */
  private View downloadView;
  private View signinView;
  private View regionView;
  private View mainView;
  private View playerView;
  private View webviewView;
  private View pwdSigninView;
  private View signupView;
  private View resetPwdView;
  private View bindAccountView;
  private View changeInfoView;
  private View selfShareView;
  private View moreShareView;
  private View appBarView;
  private View musicPlayerView;
  private View cameraView;
  private View fullPlayerView;
  private View galleryView;
  private View addViewsView;

  /**
   * Uses the window's decor view as the root of the search, so every id must be inside the
   * activity's content.
   */
  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    // Reused for each button through lookup, storing and listener setup.
    View view;
    // findRequiredViewAsType throws an exception that names the quoted field if the id is missing
    // or the view has a different type, so layout changes must keep these ids and types.
    target.mTvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'mTvRegion'", TextView.class);
    target.mTvBold = Utils.findRequiredViewAsType(source, R.id.tv_bold, "field 'mTvBold'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progresbar, "field 'mProgressBar'", NumberProgressBar.class);
    target.et_url = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'et_url'", EditText.class);
    // btn_download is both a bound field and a click target. It is looked up once and then cast,
    // and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'onClick'");
    target.btn_download = Utils.castView(view, R.id.btn_download, "field 'btn_download'", TextView.class);
    downloadView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding to onClick, which
    // then tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Buttons that are not fields are looked up only to attach the listener, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.btn_signin, "method 'onClick'");
    signinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_region, "method 'onClick'");
    regionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_main, "method 'onClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_player, "method 'onClick'");
    playerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_webview, "method 'onClick'");
    webviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pwdsignin, "method 'onClick'");
    pwdSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signup, "method 'onClick'");
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resetpwd, "method 'onClick'");
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bindaccount, "method 'onClick'");
    bindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeinfo, "method 'onClick'");
    changeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.self_share, "method 'onClick'");
    selfShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_share, "method 'onClick'");
    moreShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_bar, "method 'onClick'");
    appBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_music_player, "method 'onClick'");
    musicPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'onClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_full_player, "method 'onClick'");
    fullPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gallery, "method 'onClick'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each id in onClick's annotation list needs a block like this one and a matching pair of
    // lines in unbind.
    view = Utils.findRequiredView(source, R.id.btn_addviews, "method 'onClick'");
    addViewsView = view;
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
    // The activity is copied to a local before the field is nulled, so its fields can still be
    // cleared below.
    TestActivity target = this.target;
    // A second call finds target already null and throws, instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.mTvRegion = null;
    target.mTvBold = null;
    target.mProgressBar = null;
    target.et_url = null;
    target.btn_download = null;

    // Removing each listener cuts the link from the view to target held by the anonymous listener,
    // which would otherwise keep the activity reachable.
    downloadView.setOnClickListener(null);
    downloadView = null;
    signinView.setOnClickListener(null);
    signinView = null;
    regionView.setOnClickListener(null);
    regionView = null;
    mainView.setOnClickListener(null);
    mainView = null;
    playerView.setOnClickListener(null);
    playerView = null;
    webviewView.setOnClickListener(null);
    webviewView = null;
    pwdSigninView.setOnClickListener(null);
    pwdSigninView = null;
    signupView.setOnClickListener(null);
    signupView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    bindAccountView.setOnClickListener(null);
    bindAccountView = null;
    changeInfoView.setOnClickListener(null);
    changeInfoView = null;
    selfShareView.setOnClickListener(null);
    selfShareView = null;
    moreShareView.setOnClickListener(null);
    moreShareView = null;
    appBarView.setOnClickListener(null);
    appBarView = null;
    musicPlayerView.setOnClickListener(null);
    musicPlayerView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    fullPlayerView.setOnClickListener(null);
    fullPlayerView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    addViewsView.setOnClickListener(null);
    addViewsView = null;
  }
}
