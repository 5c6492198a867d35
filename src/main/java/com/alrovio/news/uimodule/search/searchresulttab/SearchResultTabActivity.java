/*
 * Searches a keyword for its result menus and shows one result tab per menu in a tab layout backed
 * by a view pager. The keyword arrives in the launch intent, is shown in the embedded search view
 * fragment, and is replaced when that fragment reports a new word, which reloads the menus. Each
 * menu becomes a SearchResultFragment that loads its own results, and tab titles are read back
 * from those fragments' menus. Pending presenter requests are dropped when the activity is
 * destroyed.
 */
package com.alrovio.news.uimodule.search.searchresulttab;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.SearchMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.main.BaseFragmentPagerAdapter;
import com.alrovio.news.uimodule.search.searchresult.SearchResultFragment;
import com.alrovio.news.uimodule.search.searchview.SearchViewFragment;
import com.alrovio.news.util.TabLayoutHelper;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class SearchResultTabActivity extends BaseActivity implements SearchResultTabContract.View {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;

    private SearchViewFragment searchViewFragment;
    private SearchResultTabPagerAdapter pagerAdapter;

    /**
     * The keyword travels as the extra_word extra, which initData reads back.
     */
    public static void start(Context context, String searchWord) {
        Intent intent = new Intent(context, SearchResultTabActivity.class);
        intent.putExtra("extra_word", searchWord);
        context.startActivity(intent);
    }

    private SearchResultTabPresenter presenter;

    private String searchWord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_tab_result;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            searchWord = intent.getStringExtra("extra_word");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = SearchResultTabPresenter.create(this);

        // The search view fragment must already be in the fragment manager; its word clicks drive
        // new searches.
        searchViewFragment = (SearchViewFragment) fragmentManager.findFragmentById(R.id.search_view_fragment);
        searchViewFragment.setOnWordClickListener((word) -> onSearchWord(word));
        searchViewFragment.setKeyword(searchWord);

        // Starts empty; showMenus fills it once the menus arrive.
        pagerAdapter = new SearchResultTabPagerAdapter(fragmentManager, null);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Runs after the adapter and tab layout are set up, since showMenus writes into the
        // adapter.
        loadData();
    }

    private void onSearchWord(String word) {
        // A chosen word replaces the current keyword, is echoed into the search view, and reloads
        // the menus before the keyboard is hidden.
        searchWord = word;
        searchViewFragment.setKeyword(searchWord);
        loadData();
        TabLayoutHelper.hideSoftInput(context, mViewPager);
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        mNoticeView.setError(error);
        mNoticeView.setError(error)
                .setOnRetryClickListener(this::onNavigationClick);
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void loadData() {
        presenter.search(searchWord);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    public void showMenus(List<SearchMenu> datas) {
        // Old tabs are removed first, so a new keyword replaces the tab set rather than adding to
        // it; each menu gets its own result fragment.
        pagerAdapter.clearItems();
        for (SearchMenu menu : datas) {
            pagerAdapter.addItem(SearchResultFragment.newInstance(menu));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // retry clears and unsubscribes the presenter's pending menu request.
        presenter.retry();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back; both branches record the menu click before returning.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private static class SearchResultTabPagerAdapter extends BaseFragmentPagerAdapter<SearchResultFragment> {

        private SearchResultTabPagerAdapter(FragmentManager fm, List<SearchResultFragment> items) {
            super(fm, items);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each fragment's own menu, so tab order follows the order showMenus
            // added them.
            SearchResultFragment fragment = getItems().get(position);
            return fragment.getSearchMenu().getItemTitle();
        }
    }
}
