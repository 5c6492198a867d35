/*
 * Tests of the search screen, the result screen with one tab per category, and SearchHistory.
 * SearchActivity is built from fragments (hot words, search box, history) that part reaches by
 * container id. A search started from it is followed by handing the started intent to a new
 * SearchResultTabActivity through results, which waits for the category tabs. Tests that check the
 * word history clear it first, and the restart test empties SearchHistory's static history field
 * by reflection so the list has to be read back from storage.
 */
package com.alrovio.news.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.uimodule.search.SearchActivity;
import com.alrovio.news.uimodule.search.searchresult.SearchResultFragment;
import com.alrovio.news.uimodule.search.searchresulttab.SearchResultTabActivity;
import com.alrovio.news.util.SearchHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** Search with suggestions, history and hot words; results per category; SearchHistory. */
public class SearchTest extends AppTest {

    /**
     * The view of the fragment in the container with that id; a missing fragment throws
     * NullPointerException here.
     */
    private static View part(android.support.v4.app.FragmentActivity screen, int id) {
        return screen.getSupportFragmentManager().findFragmentById(id).getView();
    }

    /**
     * Robolectric does not launch started activities, so the intent is built into a result screen
     * here, and the wait covers the categories loading later.
     */
    private SearchResultTabActivity results(Intent intent) {
        SearchResultTabActivity tab = Robolectric.buildActivity(SearchResultTabActivity.class, intent).setup().get();
        TabLayout tabs = tab.findViewById(R.id.tab_layout);
        waitFor("the result categories", () -> tabs.getTabCount() > 0);
        return tab;
    }

    @Test
    public void searchSuggestsRemembersWordsAndShowsResultsPerCategory() {
        // Cleared first so the history checked at the end holds only this test's words.
        SearchHistory.clearHistory(context);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent(context, SearchActivity.class)).setup();
        SearchActivity search = controller.get();
        View hot = part(search, R.id.hotwords_fragment);
        waitFor("the hot words", () -> shows(hot, "野生菌"));
        // Hot words show as rank and word pairs; indexOfSubList finds the five pairs as one
        // unbroken run among all texts on the view.
        assertTrue(Collections.indexOfSubList(texts(hot), Arrays.asList("1", "滇池", "2", "过桥米线", "3", "大理古城",
                "4", "直播", "5", "野生菌")) >= 0);

        View box = part(search, R.id.search_view_fragment);
        ((EditText) box.findViewById(R.id.edittext)).setText("大理");
        RecyclerView suggestions = box.findViewById(R.id.recyclerview);
        // Typing 大理 fills the suggestion list with matching stories.
        waitFor("the suggestions", () -> shows(suggestions, "大理古城夜市：一条街吃遍云南味道"));
        Screens.tap(suggestions, "大理古城");
        // Paused as the screen would be while results cover it, so the later resume() plays the
        // return to it.
        controller.pause();
        SearchResultTabActivity tab = results(waitForStart(search, SearchResultTabActivity.class));
        // For this word only two categories have results.
        assertEquals(Arrays.asList("全部", "资讯"), Screens.titles(tab.findViewById(R.id.tab_layout)));
        waitFor("the results", () -> shows(tab.findViewById(R.id.viewpager), "大理古城夜市：一条街吃遍云南味道"));
        Screens.tap(tab.findViewById(R.id.viewpager), "大理古城夜市：一条街吃遍云南味道");
        assertEquals("n03", waitForStart(tab, ImageTextActivity.class).getStringExtra("extra_code"));

        // A word typed and sent with the keyboard's search key searches too.
        EditText again = part(tab, R.id.search_view_fragment).findViewById(R.id.edittext);
        again.setText("野生菌");
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the results for 野生菌", () -> shows(tab.findViewById(R.id.viewpager), "野生菌怎么吃才安全"));

        // Back on the search screen both words are remembered, newest first; clearing forgets them.
        controller.resume();
        RecyclerView history = part(search, R.id.search_history_fragment).findViewById(R.id.recyclerview);
        // The last word searched comes first: 野生菌, then 大理古城.
        waitFor("the history", () -> texts(history).equals(Arrays.asList("野生菌", "大理古城")));
        part(search, R.id.search_history_fragment).findViewById(R.id.clear).performClick();
        waitFor("the cleared history", () -> texts(history).isEmpty());
        // Clearing also empties what SearchHistory returns, not just the shown list.
        assertTrue(SearchHistory.getHistory(context).isEmpty());
    }

    @Test
    public void resultsComeInPagesOfTen() {
        // The word comes straight in the extra, with no search screen before it.
        SearchResultTabActivity tab = results(new Intent(context, SearchResultTabActivity.class)
                .putExtra("extra_word", "云南"));
        assertEquals(Arrays.asList("全部", "资讯", "视频", "专题"), Screens.titles(tab.findViewById(R.id.tab_layout)));
        SearchResultFragment all = (SearchResultFragment) tab.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchResultFragment && "全部".equals(((SearchResultFragment) f).getSearchMenu().getItemTitle()))
                .findFirst().get();
        RecyclerView list = all.getView().findViewById(R.id.recyclerview);
        waitFor("the first page", () -> list.getAdapter().getItemCount() > 0);
        // The first page holds ten results; after the second page the count is 13, so that page
        // held three and the footer closes the list.
        assertEquals(10, all.getDataCount());
        waitFor("the second page", () -> {
            Screens.scrollToEnd(list);
            return shows(list, "没有更多数据了");
        });
        assertEquals(13, all.getDataCount());
        // No load-error footer was shown while paging.
        assertFalse(shows(list, "加载失败，点击重试"));
    }

    @Test
    public void searchHistoryKeepsEachWordOnceNewestFirstAcrossARestart() throws Exception {
        SearchHistory.clearHistory(context);
        SearchHistory.addHistory(context, "滇池");
        SearchHistory.addHistory(context, "直播");
        SearchHistory.addHistory(context, "滇池");
        // Adding 滇池 again moves it to the front instead of keeping a second copy: 滇池, 直播, 滇池 gives
        // [滇池, 直播].
        assertEquals(Arrays.asList("滇池", "直播"), SearchHistory.getHistory(context));

        // The process ends; Android restores the results screen first, before any search screen
        // has read the history back. A word that finds nothing is remembered as well.
        Field memory = SearchHistory.class.getDeclaredField("history");
        memory.setAccessible(true);
        // Nulling the static field drops the in-memory list, as a new process would have none.
        memory.set(null, null);
        SearchResultTabActivity tab = Robolectric.buildActivity(SearchResultTabActivity.class,
                new Intent(context, SearchResultTabActivity.class).putExtra("extra_word", "火星")).setup().get();
        waitFor("the notice", () -> shows(tab.findViewById(R.id.noticeview), "没有搜索内容"));
        // Emptied again so getHistory has to read from storage, proving 火星 was written there and
        // the earlier words were kept.
        memory.set(null, null);
        assertEquals(Arrays.asList("火星", "滇池", "直播"), SearchHistory.getHistory(context));
    }
}
