/*
 * Hosts the search screen and wires three fragments (hot words, search box and history) to one
 * shared word-click listener. initViews finds the fragments and hands the hot-words list an
 * inflated history header. Any chosen word is routed into the search box and then to
 * SearchResultTabActivity. The toolbar home item acts as back.
 */
package com.alrovio.news.uimodule.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.uimodule.search.searchhistory.SearchHistoryFragment;
import com.alrovio.news.uimodule.search.searchhot.HotWordsFragment;
import com.alrovio.news.uimodule.search.searchresulttab.SearchResultTabActivity;
import com.alrovio.news.uimodule.search.searchview.SearchViewFragment;

public class SearchActivity extends BaseActivity {

    /**
     * Opens this screen with an explicit intent and no extras; nothing is read back from the
     * intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.container) ViewGroup container;

    private HotWordsFragment hotWordsFragment;
    private SearchViewFragment searchViewFragment;
    private SearchHistoryFragment searchHistoryFragment;

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated against container only to get its layout params, since attachToRoot is false;
        // the hot-words fragment then attaches it as an adapter header.
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.header_search_history, container, false);

        // All three fragments must already be attached under these IDs when initViews runs; a
        // lookup that finds none leaves null, and the calls below then throw.
        hotWordsFragment = (HotWordsFragment) fragmentManager.findFragmentById(R.id.hotwords_fragment);

        searchViewFragment = (SearchViewFragment) fragmentManager.findFragmentById(R.id.search_view_fragment);
        searchHistoryFragment = (SearchHistoryFragment) fragmentManager.findFragmentById(R.id.search_history_fragment);

        hotWordsFragment.onNavigationClick(headerView);

        // One listener serves every fragment, so a tapped history chip, a tapped hot word and a
        // word from the search view all take the same path: the word is put into the search box,
        // then the result screen starts with it.
        SearchViewFragment.OnWordClickListener wordClickListener = new SearchViewFragment.OnWordClickListener() {
            @Override
            public void OnWordClick(String word) {
                searchViewFragment.setKeyword(word);
                SearchResultTabActivity.start(context, word);
            }
        };
        searchHistoryFragment.setOnWordClickListener(wordClickListener);
        hotWordsFragment.setOnWordClickListener(wordClickListener);
        searchViewFragment.setOnWordClickListener(wordClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed here; both branches record the click with trackMenuItem before
        // returning.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

}
