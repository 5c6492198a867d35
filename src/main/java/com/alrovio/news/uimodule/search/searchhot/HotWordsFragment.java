/*
 * Shows a ranked vertical list of hot search words under a notice header that reports loading and
 * errors. initView builds the list, then creates a HotWordsPresenter and starts the load. Results
 * arrive through showHotWords, showLoading and showError, and a tapped word goes to the listener
 * the host activity sets. The host can also insert its own header through onNavigationClick.
 */
package com.alrovio.news.uimodule.search.searchhot;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.SimpleText;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.search.searchview.SearchViewFragment;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class HotWordsFragment extends BaseFragment implements HotWordsContract.View2 {

    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.container) ViewGroup container;

    /**
     * Taken from the inflated header rather than bound, since it is not part of this fragment's
     * own layout.
     */
    NoticeView noticeView;

    private HotWordsAdapter adapter;

    private HotWordsPresenter presenter;

    private SearchViewFragment.OnWordClickListener wordClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_words;
    }

    @Override
    protected void initView(LayoutInflater interflater, ViewGroup container) {
        // Must run before the load starts, because loadHotWords calls showLoading at once, and
        // that uses the noticeView and adapter created here.
        initRecyclerView();
        presenter = HotWordsPresenter.create(this);
        presenter.loadHotWords();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new HotWordsAdapter(null);
        mRecyclerView.setAdapter(adapter);

        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.include_notice_view, container, false);
        noticeView = ButterKnife.findById(headerView, R.id.noticeview);
        // The notice view sits in the list as a header, so it scrolls with the words.
        adapter.addHeaderView(headerView, 1);

        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (wordClickListener != null) {
            // Reads from the field adapter and passes on the word's title; with no listener set,
            // taps are ignored.
            SimpleText text = (SimpleText) this.adapter.getItem(position);
            wordClickListener.OnWordClick(text.getTitle());
        }
    }

    public void onNavigationClick(View headerView) {
        // Index 0 puts the given view first among the adapter's headers; the adapter must already
        // exist, so this works only after initView.
        adapter.addHeaderView(headerView, 0);
    }

    @Override
    public void showHotWords(List<SimpleText> hotWords) {
        // Appends; nothing clears the list here, so each successful load adds its words after any
        // already shown.
        adapter.addData(hotWords);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            noticeView.showLoadingError();
        } else {
            noticeView.clearError();
        }
    }

    @Override
    public void showError(YError error) {
        // The notice view's retry button reloads through the presenter, which shows loading again
        // before the request.
        noticeView.setError(error)
                .setOnRetryClickListener(view -> onMenuClick(view));
    }

    @SensorsDataInstrumented
    private void onMenuClick(View view) {
        // retry shows loading
        presenter.loadHotWords();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending load so that its result is not delivered to this view after teardown.
        presenter.retry();
    }

    public void setOnWordClickListener(SearchViewFragment.OnWordClickListener listener) {
        this.wordClickListener = listener;
    }

    private static class HotWordsAdapter extends BaseQuickAdapter<SimpleText, BaseViewHolder> {

        public HotWordsAdapter(@Nullable List<SimpleText> data) {
            super(R.layout.list_item_hot_words, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SimpleText item) {
            bindHotWordItem(helper, item);
        }

        protected void bindHotWordItem(BaseViewHolder holder, SimpleText item) {
            holder.setText(R.id.title, item.getTitle());
            TextView hotIcon = holder.getView(R.id.ic_hot);
            int index = item.getIndex();
            // The rank is shown as text. For example, index 2 shows "2" on the second-place
            // background, and any index other than 1, 2 or 3, such as 7, gets the normal
            // background.
            hotIcon.setText(index + "");
            switch (index) {
                case 1:
                    hotIcon.setBackgroundResource(R.drawable.bg_search_hotword_primary);
                    break;
                case 2:
                    hotIcon.setBackgroundResource(R.drawable.bg_search_hotword_second);
                    break;
                case 3:
                    hotIcon.setBackgroundResource(R.drawable.bg_search_hotword_third);
                    break;
                default:
                    hotIcon.setBackgroundResource(R.drawable.bg_search_hotword_normal);
            }
        }
    }
}
