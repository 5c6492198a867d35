package com.alrovio.news.browse;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovio.news.AppTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Small steps the browse tests share: find a shown text, tap it as a user would, find a fragment. */
final class Screens {

    private Screens() {
    }

    /** The titles of a tab strip, in order. */
    static List<String> titles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /** Taps the shown text: the click goes to the nearest clickable view holding it. */
    static void tap(View root, String text) {
        AppTest.waitFor("\"" + text + "\" on screen", () -> AppTest.find(root, text) != null);
        AppTest.click(root, text);
    }

    /** Scrolls a list to its last row (a load-more footer then binds). */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTest.waitFor("the list to scroll", () -> true);
    }

    /** Scrolls the list row by row until the text shows; false when no row holds it. */
    static boolean scrollTo(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount() && !AppTest.shows(list, text); i++) {
            list.scrollToPosition(i);
            AppTest.waitFor("the list to scroll", () -> true);
        }
        return AppTest.shows(list, text);
    }

    /** Pulls the list down from its top, as a finger would, far enough to refresh it. */
    static void pullDown(SwipeRefreshLayout refreshLayout) {
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 20 + i * 60, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 620, 0));
        // The spinner then slides into place and, at the end of that view animation, tells the
        // listener. Robolectric runs view animations without that end call, so it is made here.
        if (refreshLayout.isRefreshing()) {
            try {
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first added fragment, at any depth, that is of the class and passes the test. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls, Predicate<T> test) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), all);
        for (Fragment f : all) {
            if (cls.isInstance(f) && test.test(cls.cast(f))) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.isAdded()) {
                out.add(f);
                collect(f.getChildFragmentManager(), out);
            }
        }
    }
}
