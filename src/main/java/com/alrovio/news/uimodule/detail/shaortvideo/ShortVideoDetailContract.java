/*
 * Defines the two roles of a detail screen: a retryable presenter that loads one item from an API
 * URL, and a view that shows the item and toggles its loading state.
 */
package com.alrovio.news.uimodule.detail.shaortvideo;

import android.support.annotation.NonNull;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.MainNews;

public interface ShortVideoDetailContract {
  interface Presenter extends Retryable {
    void loadDetail(@NonNull String apiUrl);
  }

  interface View2 extends BaseView {
    void showNews(@NonNull MainNews mainNews);
    void showLoading(boolean isLoading);
  }
}
