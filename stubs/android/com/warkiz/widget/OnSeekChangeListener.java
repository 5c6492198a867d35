// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget), not served by any registry here:
// told of progress changes and of the start and end of a touch on an IndicatorSeekBar.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
