/*
 * Shows a search box with a live suggestion list below it and reports the chosen word to an
 * OnWordClickListener. Each text change with non-empty trimmed text asks SearchPresenter for
 * suggestions, which come back through showSuggestions into the adapter. A word is chosen either
 * by tapping a suggestion or by the keyboard's search action, and both paths go through
 * selectWord. The suggestion container shows while the box holds text and hides after a choice or
 * after setKeyword.
 */
package com.alrovio.news.uimodule.search.searchview;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.SimpleText;
import com.alrovio.news.util.StringUtils;

import java.util.List;

public class SearchViewFragment extends BaseFragment implements SearchContract.View2 {
    private SearchPresenter presenter;
    private SuggestionAdapter adapter;
    @BindView(R.id.edittext)
    EditText mEditText;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerview_container)
    View mRecyclerviewContainer;
    @BindView(R.id.iv_clear)
    View mIvClear;
    private OnWordClickListener wordClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_view;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // A new presenter is made each time the view is created; onDestroyView cancels the old
        // one's requests.
        presenter = SearchPresenter.create(this);
        setupViews();
    }

    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with no data; showSuggestions fills the adapter's own list.
        adapter = new SuggestionAdapter(null);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
                // Only the search action is handled. It is consumed even when the trimmed text is
                // empty, and in that case nothing is selected.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = StringUtils.getTrimmedText(mEditText);
                    if (!TextUtils.isEmpty(keyWord)) {
                        selectWord(keyWord);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the title by position from the fragment's adapter field; the adapter argument is not
     * used.
     */
    private void onItemClick(BaseQuickAdapter adapter1, View view, int i) {
        selectWord(adapter.getData().get(i).getTitle());
    }

    /**
     * Without a listener the word is dropped and the suggestion container keeps its current
     * visibility.
     */
    private void selectWord(String word) {
        if (wordClickListener != null) {
            wordClickListener.OnWordClick(word);
            mRecyclerviewContainer.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    @OnClick({R.id.cancel, R.id.iv_clear})
    public void onClick(View view) {
        // The clear icon goes through setKeyword(""), so emptying the box also runs onTextChanged,
        // which hides the clear icon and the container.
        switch (view.getId()) {
            case R.id.cancel:
                getActivity().onBackPressed();
                break;
            case R.id.iv_clear:
                setKeyword("");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @OnTextChanged(R.id.edittext)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty value sends no request and hides both the clear icon and the suggestion
        // container. Any other value requests suggestions and shows both.
        String trimmedKeyword = StringUtils.getTrimmedText(mEditText);
        if (!trimmedKeyword.isEmpty()) {
            presenter.loadSuggestions(trimmedKeyword);
        }
        mIvClear.setVisibility(trimmedKeyword.isEmpty() ? View.GONE : View.VISIBLE);
        mRecyclerviewContainer.setVisibility(TextUtils.isEmpty(trimmedKeyword) ? View.GONE : View.VISIBLE);
    }

    public void setKeyword(String keyword) {
        // setText fires onTextChanged through the text watcher, which shows the container for
        // non-empty text. Hiding the container after that call keeps it hidden, since later
        // suggestions only toggle the inner list. Text equal to the current value is not set
        // again, so no request is sent for it.
        if (!StringUtils.isSameText(keyword, StringUtils.getTrimmedText(mEditText))) {
            mEditText.setText(keyword);
        }
        mRecyclerviewContainer.setVisibility(View.GONE);
    }

    public void setOnWordClickListener(OnWordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    @Override
    public void showSuggestions(List<SimpleText> suggestions) {
        // An empty result hides only the list, not its container. Old items are cleared and
        // notified before the new ones are appended.
        mRecyclerView.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.addData(suggestions);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending suggestion requests so no result arrives while the views are being torn
        // down.
        presenter.retry();
    }

    private static class SuggestionAdapter extends BaseQuickAdapter<SimpleText, BaseViewHolder> {

        private SuggestionAdapter(@Nullable List<SimpleText> data) {
            super(R.layout.list_item_search_lenovo,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SimpleText item) {
            convertSuggestion(helper, item);
        }

        protected void convertSuggestion(BaseViewHolder helper, SimpleText item) {
            ((TextView)helper.getView(R.id.suggestion_text)).setText(item.getTitle());
        }
    }


    public interface OnWordClickListener {
        void OnWordClick(String word);
    }
}
