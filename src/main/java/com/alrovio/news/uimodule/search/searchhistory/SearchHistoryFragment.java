/*
 * Shows past search words as a flow of chips and lets the user tap one or clear them all. The
 * fragment creates a SearchHistoryPresenter, asks it to load on every onResume, and receives
 * results through showHistory and clearHistoryList. A tapped chip goes to the listener set by the
 * host activity, and pending presenter work is dropped in onDestroyView.
 */
package com.alrovio.news.uimodule.search.searchhistory;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.uimodule.search.searchview.SearchViewFragment;
import com.alrovio.news.util.DisplayUtils;

import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements SearchHistoryContract.View2 {

    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

    private HistoryAdapter adapter;

    private SearchHistoryPresenter presenter;

    private SearchViewFragment.OnWordClickListener wordClickListener;

    @Override
    protected void initView(LayoutInflater interflater, ViewGroup container) {
        // Created in initView, before onResume, which is the first caller of loadHistory.
        presenter = SearchHistoryPresenter.create(this);
        initRecyclerView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen becomes visible, so words saved while this screen was
        // hidden appear on return; the presenter empties the list before showing, so repeated
        // loads do not stack.
        presenter.loadHistory();
    }

    private void initRecyclerView() {
        // Six dp of spacing on both axes, converted to pixels for the decoration.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(
                DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6)
        ));
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getContext())
                .setOrientation(1)
                .setMaxViewsInRow(5)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();

        mRecyclerView.setLayoutManager(chipsLayoutManager);

        // Starts with no data; items arrive only through showHistory.
        adapter = new HistoryAdapter(null);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));

    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a listener a tap does nothing; items are plain strings, so the cast holds.
        if (wordClickListener != null) {
            String title = (String) adapter.getItem(position);
            wordClickListener.OnWordClick(title);
        }
    }

    @Override
    public void showHistory(List<String> historyList) {
        // addData appends, so a caller must clear first to replace the list, as the presenter
        // does.
        adapter.addData(historyList);
    }

    @Override
    public void clearHistoryList() {
        // Empties the adapter's own list in place and redraws every row.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    public void setOnWordClickListener(SearchViewFragment.OnWordClickListener listener) {
        this.wordClickListener = listener;
    }

    @OnClick(R.id.clear)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.clear) {
            presenter.clearHistory();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any in-flight load or clear so that its callbacks do not reach this torn-down
        // view.
        presenter.retry();
    }

    private static class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public HistoryAdapter(@Nullable List<String> data) {
            super(R.layout.list_item_search_history, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String s) {
            bindHistoryItem(helper, s);
        }

        protected void bindHistoryItem(BaseViewHolder holder, String s) {
            holder.setText(R.id.title, s);
        }
    }

}
