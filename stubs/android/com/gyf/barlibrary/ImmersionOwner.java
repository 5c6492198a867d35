// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), not served by any registry here:
// a fragment that lets ImmersionProxy drive its immersion bar and lazy/visible callbacks.
package com.gyf.barlibrary;

public interface ImmersionOwner {

    /** Once, before the view, when the fragment first becomes visible. */
    void onLazyBeforeView();

    /** Once, after the view, when the fragment first becomes visible. */
    void onLazyAfterView();

    void onVisible();

    void onInvisible();

    /** Sets the immersion bar up; called each time the fragment is shown, when enabled. */
    void initImmersionBar();

    boolean immersionBarEnabled();
}
