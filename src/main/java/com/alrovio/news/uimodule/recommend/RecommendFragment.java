/*
 * Shows recommended news for one channel in a vertical list topped by a notice header. initView
 * binds views, builds the list and creates the presenter. setChannelCode then stores the channel
 * and starts a load, and the presenter reports back through showLoading, showNews and showError. A
 * retry from the error notice reloads the stored channel, and tapping an item routes it through
 * ContentRouter by its type.
 */
package com.alrovio.news.uimodule.recommend;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.mainnews.MainNewsAdapter;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class RecommendFragment extends BaseFragment implements RecommendContract.RecommendView {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Channel used by every load and retry; it stays null until setChannelCode is called.
     */
    private String channelCode;

    private RecommendPresenterImpl presenter;
    private MainNewsAdapter adapter;
    NoticeView noticeView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        ButterKnife.bind(this, rootView);

        setupRecyclerView(inflater, container);

        presenter = RecommendPresenterImpl.create(this);
    }

    private void setupRecyclerView(LayoutInflater inflater, ViewGroup container) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(context));
        // The list starts empty, and a tapped item opens through openNews with its url, type and
        // title.
        adapter = new MainNewsAdapter(null, this::openNews);
        adapter.closeLoadAnimation();
        mRecyclerView.setAdapter(adapter);

        /* 添加noticeView */
        View header = inflater.inflate(R.layout.include_notice_view, container, false);
        noticeView = ButterKnife.findById(header, R.id.noticeview);
        // Putting this header at index 1 leaves index 0 free, so a view passed to
        // onNavigationClick sits above the notice view.
        adapter.addHeaderView(header, 1);
    }

    private void openNews(String url, Integer type, String title) {
        ContentRouter.openByType(context, url, type, title);
    }

    @Override
    public void showLoading(boolean active) {
        if (active) {
            noticeView.showLoadingError();
        } else {
            noticeView.clearError();
        }
    }

    @Override
    public void showNews(List<MainNews> news) {
        // addData appends, so each successful load adds to the items already shown rather than
        // replacing them.
        adapter.addData(news);
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        noticeView.setError(error).setOnRetryClickListener(v -> onRetryClick(v));
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        loadNews();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void retryIfFailed() {
        noticeView.retry();
    }

    private void loadNews() {
        presenter.loadNews(channelCode);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the presenter's pending loads so no result is delivered to this fragment
        // after it is destroyed.
        presenter.retry();
        super.onDestroy();
    }

    // 设置频道代码
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        // This loads at once, so the presenter must already exist: call it only after initView has
        // run.
        loadNews();
    }

    // 在列表顶部添加头部视图
    public void onNavigationClick(View view) {
        adapter.addHeaderView(view, 0);
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        // The null check is needed because adapter is null until setupRecyclerView has run.
        if (adapter != null && adapter.getData() != null)
            adapter.getData().clear();
    }
}
