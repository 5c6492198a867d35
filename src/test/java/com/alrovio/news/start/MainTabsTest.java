/*
 * Checks the main screen's bottom tab bar, its centre button and the double Back to exit, on a
 * MainActivity built and set up by Robolectric. Tab cells are found as children of the tab
 * fragment's RecyclerView and clicked; AppTest's waitFor then polls until the tagged page fragment
 * is visible, and TAGS maps each cell index to that tag. The Back test relies on the hint toast
 * and on the wall clock, so it really waits out the exit window.
 */
package com.alrovio.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The main screen's bottom tabs, its centre button and double Back to exit. */
public class MainTabsTest extends AppTest {

    /** The fragment tag each cell shows (cell 2 is the placeholder under the centre button). */
    private static final String[] TAGS = {"tag_mainfragment", "tag_videofragment", null, "tag_tvfragment", "tag_mefragment"};

    @Test
    public void eachTabShowsItsPageAndCentreButtonAsksToSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        RecyclerView bar = fm.findFragmentById(R.id.tabhost_fragment).getView().findViewById(R.id.recyclerview);
        waitFor("the tab cells", () -> bar.getChildCount() == 5);
        assertEquals(Arrays.asList("首页", "视频", "云上TV", "我的"), texts(bar));
        // Ends back on cell 0, so a page that was already created must be shown again while the
        // others are hidden.
        for (int cell : new int[]{0, 1, 3, 4, 0}) {
            bar.getChildAt(cell).performClick();
            waitFor("tab " + cell, () -> fm.findFragmentByTag(TAGS[cell]) != null && fm.findFragmentByTag(TAGS[cell]).isVisible());
            for (int other = 0; other < TAGS.length; other++) {
                Fragment page = TAGS[other] == null ? null : fm.findFragmentByTag(TAGS[other]);
                // A null page passes; this covers pages not yet created and the centre cell, which
                // has no tag.
                assertTrue(page == null || other == cell || page.isHidden());
                // Every cell, the centre one included, must have a tv_title, and only the clicked
                // cell's title is selected.
                assertEquals(other == cell, bar.getChildAt(other).findViewById(R.id.tv_title).isSelected());
            }
        }

        // the centre button (the screen's own item_container, not a cell's): signed out, it opens sign-in
        ViewGroup screen = (ViewGroup) bar.getRootView().findViewById(R.id.tabhost_fragment).getParent();
        View centre = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            // The loop keeps the last matching child. If none matches, centre stays null and the
            // click below fails the test.
            centre = screen.getChildAt(i).getId() == R.id.item_container ? screen.getChildAt(i) : centre;
        }
        centre.performClick();
        waitForStart(main, CodeSigninActivity.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the reset, isFinishing would already be true and the asserts below would prove
        // nothing.
        shadowOf(main).resetIsFinishing(); // BaseActivity's signature check finished it already
        main.onBackPressed();
        waitFor("the hint", () -> "再点一次退出应用!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        // The 2100 ms wait goes past the two-second window, so the next press counts as a first
        // press again.
        long later = System.currentTimeMillis() + 2100;
        waitFor("two seconds", () -> System.currentTimeMillis() > later);
        // Clearing the toast makes the following wait need a new hint, not the one from the first
        // press.
        ShadowToast.reset();
        main.onBackPressed();
        waitFor("the hint again", () -> "再点一次退出应用!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        // This is the second press within the window, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
