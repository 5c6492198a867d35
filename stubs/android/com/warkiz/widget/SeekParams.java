// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget), not served by any registry here:
// what an IndicatorSeekBar reports to onSeeking.
package com.warkiz.widget;

public class SeekParams {

    public IndicatorSeekBar seekBar;
    /** The progress, between the bar's min and max (a tick's own value when the bar has ticks). */
    public int progress;
    /** Whether the user moved the bar. */
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
