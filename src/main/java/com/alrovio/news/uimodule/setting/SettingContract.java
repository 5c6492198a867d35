/*
 * Defines the settings view, able to toggle loading, and its Retryable presenter.
 */
package com.alrovio.news.uimodule.setting;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;

public interface SettingContract {

  interface View2 extends BaseView {

    void setLoading(boolean loading);
  }

  interface Presenter extends Retryable {

  }

}
