// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), not served by any registry here:
// a scrolling tab strip over a ViewPager, one tab per page titled by the pager adapter's getPageTitle.
// The design library's TabLayout does the work.
package com.flyco.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
        setTabMode(MODE_SCROLLABLE);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTabMode(MODE_SCROLLABLE);
    }

    /** Builds the tabs from the pager's adapter and keeps tabs and pages in step; call again after the pages change. */
    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
