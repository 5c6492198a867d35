/*
 * Defines the roles of a paged recommendation list: a retryable presenter that loads a page from
 * an API, and a view that receives items and reports load-more results.
 */
package com.alrovio.news.uimodule.detail.subjectdetail;

import android.support.annotation.NonNull;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.MainNews;

import java.util.List;

public interface SubjectDetailContract {

  interface Presenter extends Retryable {
    void loadRecommend(@NonNull String api);
  }

  interface View2 extends BaseView {
    void addData(List<MainNews> list);
    /**
     * The presenter uses this count to decide between a first load and a load-more, and to compute
     * the next page.
     */
    int getItemCount();
    void onLoadMoreComplete();
    void onLoadMoreFail();
    void onLoadMoreEnd();
    void setLoading(boolean loading);
  }
}
