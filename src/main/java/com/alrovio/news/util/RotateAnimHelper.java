/*
 * Turns a view half a turn about its centre over 500 ms, clockwise for expand and back for
 * collapse. Fill-after keeps the final angle. Each animation starts from a fixed angle rather than
 * the view's current one, so calling collapse without an earlier expand snaps the view to 180
 * first.
 */
package com.alrovio.news.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class RotateAnimHelper {


    public static void expand(View view) {
        Animation anim = new RotateAnimation(0f,180f, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }
    public static void collapse(View view) {
        Animation anim = new RotateAnimation(180f,0f, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }
}
