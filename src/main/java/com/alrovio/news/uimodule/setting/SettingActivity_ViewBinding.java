/*
 * Binds the settings screen's views to SettingActivity fields and click handlers with ButterKnife,
 * and undoes that in unbind. The constructor looks up each view by id in the given root and
 * assigns the typed ones to the activity's fields. It routes clicks from eleven views to the
 * single SettingActivity.onClick, which must tell them apart by the clicked view. Each clickable
 * view is also kept in a field here so unbind can detach its listener, and unbind must run at most
 * once.
 */
package com.alrovio.news.uimodule.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.MeItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private SettingActivity settingActivity;
  /**
   * Kept only so unbind can remove click listeners; the last seven of these have no matching
   * activity field.
   */
  private View changeEpgView;
  private View versionView;
  private View fontscaleView;
  private View jpushView;
  private View resetPwdView;
  private View vrTestView;
  private View userInfoView;
  private View photoView;
  private View shareView;
  private View videoView;
  private View xingxingView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity settingActivity) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's window.
    this(settingActivity, settingActivity.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity settingActivity, View source) {
    this.settingActivity = settingActivity;

    // Each description string only feeds the error ButterKnife raises when the id is missing or
    // the view has another type, so a layout without switch_wifi fails here at construction.
    settingActivity.mSwitchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'mSwitchWifi'", Switch.class);
    settingActivity.mSwitchDevelopMode = Utils.findRequiredViewAsType(source, R.id.switch_develop_mode, "field 'mSwitchDevelopMode'", Switch.class);
    settingActivity.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    // One lookup serves both the field and the listener: the view is found untyped, cast to
    // MeItemView for the field, and the same instance gets the click handler.
    View view = Utils.findRequiredView(source, R.id.change_epg, "field 'mChangeEpg' and method 'onClick'");
    settingActivity.mChangeEpg = Utils.castView(view, R.id.change_epg, "field 'mChangeEpg'", MeItemView.class);
    changeEpgView = view;
    // The debouncing listener passes one click and drops further clicks on debounced views until
    // its posted re-enable runs on the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler captures the activity, which is why unbind detaches every listener.
        settingActivity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version, "field 'mVersion' and method 'onClick'");
    settingActivity.mVersion = Utils.castView(view, R.id.version, "field 'mVersion'", MeItemView.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fontscale, "field 'mBtnFontscale' and method 'onClick'");
    settingActivity.mBtnFontscale = Utils.castView(view, R.id.btn_fontscale, "field 'mBtnFontscale'", MeItemView.class);
    fontscaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    // These three are looked up as plain View, so no cast check applies and no click is wired.
    settingActivity.mAccountContainer = Utils.findRequiredView(source, R.id.account_container, "field 'mAccountContainer'");
    settingActivity.mLlDevelopView = Utils.findRequiredView(source, R.id.ll_develop_view, "field 'mLlDevelopView'");
    settingActivity.mLlTestView = Utils.findRequiredView(source, R.id.ll_test_view, "field 'mLlTestView'");
    view = Utils.findRequiredView(source, R.id.jpush, "field 'mJpush' and method 'onClick'");
    settingActivity.mJpush = Utils.castView(view, R.id.jpush, "field 'mJpush'", MeItemView.class);
    jpushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    // Bound for clicks only: the activity gets no field for this view or the six after it.
    view = Utils.findRequiredView(source, R.id.btn_resetpwd, "method 'onClick'");
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vr_test, "method 'onClick'");
    vrTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo, "method 'onClick'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo, "method 'onClick'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "method 'onClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xingxing, "method 'onClick'");
    xingxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        settingActivity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied and nulled before anything is cleared, so a second call throws
    // instead of running the clearing again.
    SettingActivity settingActivity = this.settingActivity;
    if (settingActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.settingActivity = null;

    // Nulls the activity's view fields so the activity stops holding this layout's views after
    // unbind.
    settingActivity.mSwitchWifi = null;
    settingActivity.mSwitchDevelopMode = null;
    settingActivity.mTvVersion = null;
    settingActivity.mChangeEpg = null;
    settingActivity.mVersion = null;
    settingActivity.mBtnFontscale = null;
    settingActivity.mAccountContainer = null;
    settingActivity.mLlDevelopView = null;
    settingActivity.mLlTestView = null;
    settingActivity.mJpush = null;

    // Listeners are removed before the view references are dropped, since each listener still
    // references the activity.
    changeEpgView.setOnClickListener(null);
    changeEpgView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    fontscaleView.setOnClickListener(null);
    fontscaleView = null;
    jpushView.setOnClickListener(null);
    jpushView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    vrTestView.setOnClickListener(null);
    vrTestView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    xingxingView.setOnClickListener(null);
    xingxingView = null;
  }
}
