/*
 * Test of the video tab on the main screen. Tapping 视频 in the bottom tab host shows
 * VideoTabFragment, whose three menus load from the test server. The 新闻 menu shows a list, 精选 a
 * two-column grid in a VideoItemFragment, and 特色 a VideoPageFragment with child tabs and a banner
 * of its own. Each fragment is found by its title once its view shows an expected item, and
 * tapping an item starts the short-video screen with that item's code.
 */
package com.alrovio.news.browse;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.uimodule.video.VideoItemFragment;
import com.alrovio.news.uimodule.video.VideoTabFragment;
import com.alrovio.news.uimodule.video.videopage.VideoPageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The video tab (menus, a page with banner and child tabs, item lists). */
public class VideoTabTest extends AppTest {

    @Test
    public void videoTabShowsMenusListsAndAPageWithBannerAndChildTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom tab host holds the 视频 entry; tapping it brings the video tab into view.
        Screens.tap(main.findViewById(R.id.tabhost_fragment), "视频");
        View video = Screens.fragment(main, VideoTabFragment.class, f -> true).getView();
        TabLayout menus = video.findViewById(R.id.tab_layout);
        waitFor("the video menus", () -> menus.getTabCount() > 0);
        assertEquals(Arrays.asList("新闻", "精选", "特色"), Screens.titles(menus));
        waitFor("the 新闻 list", () -> shows(video, "直播：泼水节现场"));

        // 精选 is a menu of two columns.
        menus.getTabAt(1).select();
        // One-element array so the wait lambda can hand the found fragment back out.
        VideoItemFragment[] picks = new VideoItemFragment[1];
        waitFor("the 精选 grid", () -> (picks[0] = Screens.fragment(main, VideoItemFragment.class,
                f -> "精选".equals(f.getTitle()) && f.getView() != null && shows(f.getView(), "视频：苍山徒步攻略"))) != null);
        RecyclerView grid = picks[0].getView().findViewById(R.id.recyclerview);
        // The grid's span count of 2 is the two columns of 精选.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // 特色 has child tabs and a banner of its own.
        menus.getTabAt(2).select();
        VideoPageFragment[] page = new VideoPageFragment[1];
        waitFor("the 特色 page", () -> (page[0] = Screens.fragment(main, VideoPageFragment.class,
                f -> "特色".equals(f.getTitle()) && f.getView() != null && shows(f.getView(), "VR：置身石林"))) != null);
        assertEquals(Arrays.asList("VR", "音频"), Screens.titles(page[0].getView().findViewById(R.id.tab_layout)));
        // banner is a field of the page fragment; it is shown for this menu.
        assertEquals(View.VISIBLE, page[0].banner.getVisibility());
        waitFor("the banner title", () -> shows(page[0].banner, "VR：洱海日出"));

        Screens.tap(page[0].getView(), "VR：置身石林");
        // Tapping the VR item opens the short-video screen with code v04.
        assertEquals("v04", waitForStart(main, ShortVideoDetailActivity.class).getStringExtra("extra_code"));
    }
}
