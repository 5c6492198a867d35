/*
 * Shows a subject's recommendation list in a vertical grid and pages it in through a
 * SubjectDetailPresenter. The host calls setApi, or configure to set the column count first. That
 * builds the layout manager and adapter and requests the first page, and the adapter's load-more
 * callback requests each later page. The adapter's item count tells the presenter which page comes
 * next, and the presenter's callbacks drive the adapter's load-more state and the NoticeView.
 * onDestroyView ends the presenter's requests.
 */
package com.alrovio.news.uimodule.detail.subjectdetail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.mainnews.MainNewsAdapter;
import com.alrovio.news.uimodule.mainnews.MultiMainNewsAdapter;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.PairItemClickListener;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class SubjectRecommendFragment extends BaseFragment implements SubjectDetailContract.View2 {
  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;
  @BindView(R.id.rm_noticeview)
  NoticeView mNoticeView;
  private SubjectDetailPresenter presenter;
  private String api;
  private BaseQuickAdapter adapter;
  /**
   * Read by setupRecyclerView, so it must be set before setApi runs.
   */
  int spanCount = 1;

  @Override
  protected void initView(LayoutInflater inflater, @Nullable ViewGroup container) {
    presenter = SubjectDetailPresenter.create(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_subject_recommend;
  }

  public void setApi(@Nullable String api) {
    this.api = api;
    // Each call builds a new adapter that starts empty, so the load that follows asks for page 1.
    setupRecyclerView();
    loadData();
  }

  public void configure(@NonNull String api, int spanCount) {
    // The column count is assigned before setApi so that the layout and the adapter choice use it.
    this.spanCount = spanCount;
    setApi(api);
  }

  private void setupRecyclerView() {
    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(gridLayoutManager);
    // The divider decoration is added only for a single-column list.
    if (spanCount == 1) {
      mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(context));
    }
    PairItemClickListener listener = new PairItemClickListener() {
      @Override
      public void onItemClick(Object subjectCode, Object position, Object itemCode) {
        // The casts assume the adapters report the subject code and item code as String and the
        // position as Integer.
        openNews((String) subjectCode, (Integer) position, (String) itemCode);
      }

      public void openNews(@NonNull String subjectCode, @NonNull Integer position, @NonNull String itemCode) {
        ContentRouter.openByType(context, subjectCode, position, itemCode);
      }
    };
    // One column uses MainNewsAdapter; any other count uses MultiMainNewsAdapter.
    if (spanCount == 1) {
      adapter = new MainNewsAdapter(null, listener);
    } else {
      adapter = new MultiMainNewsAdapter(null, listener);
    }
    mRecyclerView.setAdapter(adapter);

    // The adapter calls reload when the list is scrolled near its end, which requests the next
    // page computed from the current item count.
    adapter.setOnLoadMoreListener(this::reload, mRecyclerView);
  }

  private void reload() {
    loadData();
  }

  @Override
  public void addData(List<MainNews> list) {
    adapter.addData(list);
  }

  @Override
  public void showError(@NonNull YError error) {
    super.showError(error);
    mNoticeView.setError(error);
    // The retry button calls loadData again. With no items loaded, that is a fresh first load.
    mNoticeView.setError(error).setOnRetryClickListener(this::onNavigationClick);
  }

  @SensorsDataInstrumented
  private void onNavigationClick(View view) {
    loadData();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public void retryIfFailed() {
    // Passes the request on to the NoticeView's own retry.
    mNoticeView.retry();
  }

  /**
   * The adapter is created only in setupRecyclerView, so setApi must have run first, because the
   * presenter reads getItemCount through it.
   */
  public void loadData() {
    presenter.loadRecommend(api);
  }

  @Override
  public void setLoading(boolean isLoading) {
    if (isLoading) {
      mNoticeView.showLoadingError();
    } else {
      mNoticeView.clearError();
    }
  }

  @Override
  public int getItemCount() {
    // Feeds calculatePage: for example, 40 items here make the next request page 3.
    return adapter.getData().size();
  }

  @Override
  public void onLoadMoreComplete() {
    adapter.loadMoreComplete();
  }

  @Override
  public void onLoadMoreEnd() {
    adapter.loadMoreEnd();
  }

  @Override
  public void onLoadMoreFail() {
    adapter.loadMoreFail();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Ends the list requests after the view is torn down, so no result reaches views that no
    // longer exist.
    presenter.retry();
  }

  @Override
  protected void clearImageMemory() {
    super.clearImageMemory();
    // Emptying the adapter's list sets the item count to 0, so the next load is treated as a first
    // load of page 1.
    if (adapter != null && adapter.getData() != null) {
      adapter.getData().clear();
    }
  }
}
