/*
 * Subject detail screen, started with an item code and an API URL. It loads the subject through a
 * ShortVideoDetailPresenter, fills the title, source, time, description, view count and cover, and
 * passes the API URL to an embedded recommendation fragment and the code to an action fragment.
 * setupViews starts the load before it looks up the fragments. Because results are delivered on
 * the main thread, showNews runs only after setup has finished, and it then refreshes both
 * fragments. A collapsing app bar switches the toolbar between an untitled white-icon state and a
 * titled black-icon state. onDestroy ends the presenter's requests.
 */
package com.alrovio.news.uimodule.detail.subjectdetail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.action.ActionFragment;
import com.alrovio.news.uimodule.detail.BaseDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailContract;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailPresenter;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.view.NoticeView;

import timber.log.Timber;

public class SubjectDetailActivity extends BaseDetailActivity implements ShortVideoDetailContract.View2 {
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_resource)
  TextView mTvResource;
  @BindView(R.id.tv_time)
  TextView mTvTime;
  @BindView(R.id.tv_des)
  TextView mTvDes;
  @BindView(R.id.tv_shownum)
  TextView mTvShownum;
  @BindView(R.id.cover)
  ImageView mCoverImage;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.app_bar)
  AppBarLayout mAppBarLayout;
  @BindView(R.id.noticeview)
  NoticeView mNoticeView;
  private String title;
  private String code;
  private String apiUrl;
  private ShortVideoDetailPresenter presenter;
  private SubjectRecommendFragment recommendFragment;
  private ActionFragment actionFragment;
  private MainNews news;

  /**
   * Both extras are read back in readIntentExtras; one left unset reads back as null.
   */
  public static void start(@NonNull Context context, @NonNull String code, @NonNull String api) {
    Intent intent = new Intent(context, SubjectDetailActivity.class);
    intent.putExtra("extra_code", code);
    intent.putExtra("extra_api", api);
    context.startActivity(intent);
  }

  @Override
  protected void readIntentExtras() {
    super.readIntentExtras();
    Intent intent = getIntent();
    if (null != intent) {
      code = intent.getStringExtra("extra_code");
      apiUrl = intent.getStringExtra("extra_api");
    }
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    mToolbar.setNavigationOnClickListener(this::onBackClick);
    mAppBarLayout.addOnOffsetChangedListener(this::onOffsetChanged);
    presenter = ShortVideoDetailPresenter.create(this);
    // The detail result arrives through a main-thread post, so showNews cannot run before the
    // fragment fields below are assigned.
    loadData();
    // The casts rely on the layout declaring these fragments under these ids; setApi then makes
    // the recommendation fragment build its list and start its first load.
    recommendFragment = (SubjectRecommendFragment) fragmentManager.findFragmentById(R.id.subject_recommend_fragment);
    recommendFragment.setApi(apiUrl);
    actionFragment = (ActionFragment) fragmentManager.findFragmentById(R.id.action_fragment);
    actionFragment.setItemId(code);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_subject_detail;
  }

  @Override
  protected void onPageSelected(int position) {
    super.onPageSelected(position);
  }

  @SensorsDataInstrumented
  private void onBackClick(View view) {
    onBackPressed();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }


  /**
   * verticalOffset is 0 when the bar is fully open and reaches -totalScrollRange when it is fully
   * closed. For example, with a range of 300, only an offset of -300 takes the first branch; -299
   * keeps the white icon and no title.
   */
  private void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset) {

    final int totalScrollRange = appBarLayout.getTotalScrollRange();
    // Show the dark title bar only once the header is fully collapsed
    if (totalScrollRange == -verticalOffset) {
      // title stays null until showNews stores it, so a bar collapsed before the data arrives
      // shows an empty title.
      mToolbar.setTitle(title == null ? "" : title);
      mToolbar.setNavigationIcon(R.drawable.ic_back_black);
    } else {
      mToolbar.setTitle("");
      mToolbar.setNavigationIcon(R.drawable.ic_back_white);
    }
    Timber.d("totalScrollRange --%s ---verticalOffset--%s", totalScrollRange, verticalOffset);
  }

  private void loadData() {
    presenter.loadDetail(apiUrl);
  }

  @Override
  public void onDestroy() {
    // The presenter's requests are ended before the base teardown, so no result is delivered to a
    // destroyed screen.
    presenter.retry();
    super.onDestroy();
  }

  @Override
  public void showError(@NonNull YError error) {
    super.showError(error);
    // The retry button runs the full detail load again.
    mNoticeView.setError(error).setOnRetryClickListener(this::onRetryClick);
  }

  @Override
  public void showNews(@NonNull MainNews mainNews) {
    // The stored title is what the collapsed toolbar shows on the next offset change.
    news = mainNews;
    title = mainNews.getTitle();
    mTvTitle.setText(mainNews.getTitle());
    mTvResource.setText(mainNews.getProviderName());
    mTvTime.setText(mainNews.getCreateTimeStr(context));
    mTvDes.setText(mainNews.getDescription());
    // The view count is shown with a fixed text label appended after it.
    mTvShownum.setText(mainNews.getScanAmount() + "浏览");
    ImageLoader2.loadImage(context, mCoverImage, mainNews.getIcon(), false);

    // Both fragments are asked to refresh only after the detail has arrived; the recommendation
    // fragment passes this on to its NoticeView.
    actionFragment.retry();

    recommendFragment.retryIfFailed();
  }

  @Override
  public void showLoading(boolean isLoading) {
    if (isLoading) {
      // The loading state is shown through the NoticeView's showLoadingError, and clearError
      // removes it.
      mNoticeView.showLoadingError();
    } else {
      mNoticeView.clearError();
    }
  }

  @SensorsDataInstrumented
  private void onRetryClick(View view) {
    loadData();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

}
