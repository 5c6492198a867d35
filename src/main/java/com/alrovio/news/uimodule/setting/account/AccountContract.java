/*
 * Defines the account view, showing bound account keys and loading state, and the presenter that
 * loads them.
 */
package com.alrovio.news.uimodule.setting.account;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;

import java.util.List;

public interface AccountContract {

  interface View2 extends BaseView {

    void showBindList(List<String> boundAccountList);

    void setLoading(boolean loading);
  }

  interface Presenter extends Retryable {
    void  loadBindList();
  }

}
