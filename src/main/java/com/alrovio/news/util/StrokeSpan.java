/*
 * Draws text both filled and stroked with a 0.3-pixel outline, which thickens the glyphs slightly.
 */
package com.alrovio.news.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class StrokeSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(0.3f);
    }
}
