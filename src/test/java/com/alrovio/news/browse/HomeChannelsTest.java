/*
 * Robolectric tests of the home screen: the channel tabs loaded from the test server, the region
 * label and the region picker, the search entry, and the menu list NewsDataSource builds. Each UI
 * test saves a region first and then calls openHome, which builds MainActivity and waits for the
 * tabs. Choosing a region goes through a RegionActivity built from the intent the home click
 * started, and the test then checks the saved preference, tab 0 and the label. The @After hook
 * puts the default region back after every test.
 */
package com.alrovio.news.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.main.MainFragment;
import com.alrovio.news.uimodule.main.MainNewsPageFragment;
import com.alrovio.news.uimodule.region.RegionActivity;
import com.alrovio.news.uimodule.search.SearchActivity;
import com.alrovio.news.util.DomainPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The home channels, and choosing a region; NewsDataSource.getMainMenus. */
public class HomeChannelsTest extends AppTest {

    /**
     * Set only by openHome, so any test that reads them must call it first.
     */
    private MainActivity main;
    private View home;
    private TabLayout tabs;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The predicate accepts any MainFragment, so this takes the first one added; setup() has
        // already run the activity to resumed, so its view exists.
        home = Screens.fragment(main, MainFragment.class, f -> true).getView();
        tabs = home.findViewById(R.id.tab_layout);
        // The tabs come from a menu load that finishes later, so the count stays 0 until it
        // arrives.
        waitFor("the channel tabs", () -> tabs.getTabCount() > 0);
    }

    private String region() {
        return ((TextView) home.findViewById(R.id.tv_region)).getText().toString();
    }

    @After
    public void keepDefaultRegion() {
        // The chosen region lives on in a static beside the preferences: put back the default city.
        DomainPrefs.saveRegion(context, "530000", true);
    }

    @Test
    public void homeShowsChannelTabsRegionAndSearchEntry() {
        DomainPrefs.saveRegion(context, "530000", true);
        openHome();
        // With region 530000 the city 云南 is tab 0, followed by the five fixed menus.
        assertEquals(Arrays.asList("云南", "推荐", "专题", "活动", "美食", "我拍"), Screens.titles(tabs));
        assertEquals("云南", region());

        // 美食 is a menu with child tabs, each a news list of its own.
        tabs.getTabAt(4).select();
        // Index 4 is 美食 in the titles above; the wait ends once the page fragment with that title
        // has a view showing both child tab names and a story from its list.
        waitFor("the child tabs of 美食 and their news", () -> {
            MainNewsPageFragment page = Screens.fragment(main, MainNewsPageFragment.class, p -> "美食".equals(p.getTitle()));
            return page != null && page.getView() != null
                    && texts(page.getView()).containsAll(Arrays.asList("小吃", "菜谱", "一碗过桥米线的讲究"));
        });

        home.findViewById(R.id.ll_search).performClick();
        // waitForStart returns the intent the click started; non-null proves SearchActivity was
        // launched.
        assertNotNull(waitForStart(main, SearchActivity.class));
    }

    @Test
    public void choosingRegionSavesItAndMovesTabZero() {
        DomainPrefs.saveRegion(context, "530000", true);
        openHome();
        home.findViewById(R.id.ll_region).performClick();
        // Robolectric does not launch a started activity by itself, so the started intent is fed
        // to a fresh RegionActivity.
        RegionActivity regions = Robolectric.buildActivity(RegionActivity.class,
                waitForStart(main, RegionActivity.class)).setup().get();
        RecyclerView cities = regions.findViewById(R.id.recyclerview);
        waitFor("the cities", () -> texts(cities).containsAll(Arrays.asList("云南", "昆明", "大理")));
        // The mark is visible only on the current region's row.
        assertEquals(View.VISIBLE, mark(cities, "云南"));
        assertEquals(View.GONE, mark(cities, "昆明"));

        Screens.tap(cities, "昆明");
        assertEquals("530100", DomainPrefs.getRegion(context));
        // The chosen city replaces tab 0 rather than adding a tab, so the count stays at six.
        waitFor("tab 0 and the label to follow", () -> "昆明".equals(Screens.titles(tabs).get(0)) && "昆明".equals(region()));
        assertEquals(6, tabs.getTabCount());
        waitFor("the news of 昆明", () -> shows(main, "视频：昆明早高峰路况"));

        // A location fix saves without force; the city the user picked stays.
        DomainPrefs.saveRegion(context, "532900", false);
        assertEquals("530100", DomainPrefs.getRegion(context));
    }

    @Test
    public void mainMenusPutTheResolvedCityFirst() {
        // A located city the server does not list falls back to the first city named 云南.
        DomainPrefs.saveRegion(context, "110000", false);
        // getMainMenus returns an Observable; toBlocking().first() waits on this thread for the
        // first list it emits.
        List<CityMenu.Menu> menus = NewsDataSource.newInstance(context).getMainMenus().toBlocking().first();
        assertEquals("云南", menus.get(0).getItemTitle());
        assertEquals("yn", menus.get(0).getItemCode());
        // A menu's URL is the EPG base plus "page/" plus its code: code yn gives page/yn.
        assertEquals(server.epgUrl() + "page/yn", menus.get(0).getUrl());
        assertEquals("推荐", menus.get(1).getItemTitle());
        assertEquals(6, menus.size());
        // The fallback also rewrites the saved region to the 云南 code.
        assertEquals("530000", DomainPrefs.getRegion(context));
    }

    /**
     * Climbs from the view holding the city text to the list's direct child, which is the row, and
     * reads that row's region_mark visibility; a city that is not shown makes find return null and
     * the climb throws.
     */
    private static int mark(RecyclerView cities, String city) {
        View row = find(cities, city);
        while (row.getParent() != cities) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.region_mark).getVisibility();
    }
}
