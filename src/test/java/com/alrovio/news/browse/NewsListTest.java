/*
 * Tests of a channel's news list on the home screen, its past-subjects and past-activities rows,
 * and ContentRouter's mapping from content type to screen. openChannel builds MainActivity,
 * selects the tab with the given title, waits for the MainNewsFragment whose menu has that title
 * to have a view, and returns its RecyclerView. The tests drive that list through Screens (scroll,
 * pull, tap) and check which activity is started and with which extras. The refresh check edits
 * the server state in place with server.with so a reload can be told apart from what was already
 * shown.
 */
package com.alrovio.news.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.detail.images.ImagesActivity;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.uimodule.detail.linkdetail.LinkDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.uimodule.detail.subjectdetail.SubjectDetailActivity;
import com.alrovio.news.uimodule.link.LinkHistoryActivity;
import com.alrovio.news.uimodule.main.MainFragment;
import com.alrovio.news.uimodule.mainnews.MainNewsAdapter;
import com.alrovio.news.uimodule.mainnews.MainNewsFragment;
import com.alrovio.news.uimodule.subject.SubjectHistoryActivity;
import com.alrovio.news.util.ContentRouter;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** A channel's news list (banner, pages, pull to refresh, opening rows and the history rows), and ContentRouter. */
public class NewsListTest extends AppTest {

    /**
     * Set by openChannel; waitForStart reads the activities started from it.
     */
    private MainActivity main;

    /**
     * Every tab whose text matches is selected, the last one winning; the fragment is then found
     * by its menu title, not by the tab.
     */
    private RecyclerView openChannel(String title) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = Screens.fragment(main, MainFragment.class, f -> true).getView().findViewById(R.id.tab_layout);
        waitFor("the channel tabs", () -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        // A one-element array lets the lambda store the found fragment, since a lambda can only
        // capture effectively final locals.
        MainNewsFragment[] page = new MainNewsFragment[1];
        waitFor("the channel " + title, () -> (page[0] = Screens.fragment(main, MainNewsFragment.class,
                f -> title.equals(f.getMenu().getItemTitle()) && f.getView() != null)) != null);
        return page[0].getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void channelShowsBannerAndPagesRefreshesAndOpensItems() {
        RecyclerView list = openChannel("推荐");
        waitFor("the banner and the first page", () -> shows(list, "直播：泼水节现场"));
        // Ten news make the first page; the next one is empty, so the list ends without repeats.
        Screens.scrollToEnd(list);
        // The footer text marks that no more pages will load.
        waitFor("the end of the list", () -> texts(list).contains("没有更多数据了"));
        List<String> end = texts(list);
        assertEquals("没有更多数据了", end.get(end.size() - 1));
        assertTrue(shows(list, "组图：洱海边的春天"));
        // The adapter holds the banner row plus the ten news of the first page; the empty second
        // page added none.
        assertEquals(1 + 10, ((MainNewsAdapter) list.getAdapter()).getData().size());

        // The editors retitle a story; pulling the list down shows it.
        server.with(st -> {
            // Finds the item with code l01 in the server's items array and changes its title in
            // place; the lambda's result is null.
            for (JsonElement item : st.getAsJsonArray("items")) {
                if ("l01".equals(item.getAsJsonObject().get("code").getAsString())) {
                    item.getAsJsonObject().addProperty("title", "直播：泼水节现场（第二天）");
                }
            }
            return null;
        });
        // SwipeRefreshLayout only starts a refresh when its child cannot scroll further up, so the
        // list goes back to its top first.
        list.scrollToPosition(0);
        // The always-true wait serves as a pause for the scroll to settle, as Screens.scrollToEnd
        // uses it too.
        waitFor("the top of the list", () -> true);
        // The list's direct parent is the refresh layout that the pull goes to.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        Screens.pullDown(refresh);
        waitFor("the refreshed list", () -> shows(list, "直播：泼水节现场（第二天）"));
        // The refreshing flag is off once the reload has finished.
        assertFalse(refresh.isRefreshing());

        Screens.tap(list, "直播：泼水节现场（第二天）");
        assertEquals("l01", waitForStart(main, ShortVideoDetailActivity.class).getStringExtra("extra_code"));

        // The first banner page is the pinned story, an article.
        ViewPager pages = (ViewPager) ((ViewGroup) list.findViewById(R.id.banner)).getChildAt(0);
        // Jumps to page 0 without animation; the ViewPager keeps neighbouring pages as children as
        // well, so the loop clicks only the child whose left edge equals the scroll offset, the
        // page on screen.
        pages.setCurrentItem(0, false);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                pages.getChildAt(i).performClick();
            }
        }
        assertEquals("n01", waitForStart(main, ImageTextActivity.class).getStringExtra("extra_code"));
    }

    @Test
    public void historyRowsOpenPastSubjectsAndActivities() {
        RecyclerView subjects = openChannel("专题");
        // Scrolls again on every check, so a row that appears only after the list grows is still
        // reached.
        waitFor("the past-subjects row", () -> {
            Screens.scrollToEnd(subjects);
            return shows(subjects, "查看往期专题 ›");
        });
        Screens.tap(subjects, "查看往期专题 ›");
        Intent past = waitForStart(main, SubjectHistoryActivity.class);
        SubjectHistoryActivity subjectHistory = Robolectric.buildActivity(SubjectHistoryActivity.class, past).setup().get();
        waitFor("the past subjects", () -> shows(subjectHistory.getWindow().getDecorView(), "专题：舌尖上的云南"));
        assertFalse(shows(subjectHistory.getWindow().getDecorView(), "专题：春天里的云南"));

        // An activities list gets its past-activities row as the fourth row.
        RecyclerView links = openChannel("活动");
        waitFor("the past-activities row", () -> Screens.scrollTo(links, "查看往期活动 ›"));
        // The fourth row (index 3) has type 32, the past-activities row type, which ContentRouter
        // opens nothing for.
        assertEquals(32, ((MainNewsAdapter) links.getAdapter()).getData().get(3).getItemType());
        Screens.tap(links, "查看往期活动 ›");
        LinkHistoryActivity linkHistory = Robolectric.buildActivity(LinkHistoryActivity.class,
                waitForStart(main, LinkHistoryActivity.class)).setup().get();
        waitFor("the past activities", () -> shows(linkHistory.getWindow().getDecorView(), "活动：冬季摄影大赛获奖名单"));
        assertFalse(shows(linkHistory.getWindow().getDecorView(), "活动：晒出你的家乡美食"));
    }

    @Test
    public void contentRouterOpensTheScreenOfEachType() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Expected screen per content type: 11 to 13 the article screen, 14 and 18 short video, 15
        // and 19 subject, 16 images, 17 link.
        Object[][] table = {{11, ImageTextActivity.class}, {12, ImageTextActivity.class}, {13, ImageTextActivity.class},
                {14, ShortVideoDetailActivity.class}, {18, ShortVideoDetailActivity.class}, {15, SubjectDetailActivity.class},
                {19, SubjectDetailActivity.class}, {16, ImagesActivity.class}, {17, LinkDetailActivity.class}};
        for (Object[] row : table) {
            int type = (Integer) row[0];
            String url = server.epgUrl() + "detail/x" + type;
            ContentRouter.openByType(from, "x" + type, type, url);
            // getNextStartedActivity removes and returns the next started intent, so each check
            // sees only the start made by the call just before it.
            Intent opened = shadowOf(from).getNextStartedActivity();
            assertEquals("type " + type, ((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            assertEquals("type " + type, url, opened.getStringExtra("extra_api"));
        }
        // Type 20 starts no app screen: its URL goes out as an ACTION_VIEW intent with the URL as
        // its data.
        ContentRouter.openByType(from, "ad", 20, server.baseUrl() + "page/ad/0.html");
        Intent browser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "page/ad/0.html", browser.getDataString());
        // Types 10, 31 and 32 start nothing, so no intent is queued.
        for (int type : new int[]{10, 31, 32}) {
            ContentRouter.openByType(from, "x", type, server.epgUrl());
            assertNull("type " + type, shadowOf(from).getNextStartedActivity());
        }
        // Routing never finishes the activity it started from.
        assertFalse(from.isFinishing());
    }
}
