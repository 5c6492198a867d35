// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget), not served by any registry here:
// a seek bar between min and max (default 0..100) that, given a ticks count of two or more, moves
// only between evenly spaced ticks (tick i has progress round(min + i * (max - min) / (count - 1))),
// with optional tick texts under the ticks and an indicator text over the thumb while it is touched.
// The platform SeekBar does the work. Settings come from the layout's attributes, read by name:
// isb_min, isb_max, isb_progress, isb_ticks_count, isb_tick_texts_array, isb_show_tick_texts.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Unlike the library's IndicatorSeekBar, which is a single View that draws its track, ticks, texts
 * and indicator itself, this stub is a vertical LinearLayout holding a TextView for the indicator,
 * a platform SeekBar and a row of TextViews for the tick texts.
 */
public class IndicatorSeekBar extends LinearLayout {

    private final SeekBar seekBar;
    private final TextView indicatorView;
    private final LinearLayout tickTextsView;

    private float min = 0;
    private float max = 100;
    private int ticksCount = 0;
    private CharSequence[] tickTexts;
    private String indicatorTextFormat;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        indicatorView = new TextView(context);
        indicatorView.setVisibility(INVISIBLE);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tickTextsView = new LinearLayout(context);
        tickTextsView.setOrientation(HORIZONTAL);
        tickTextsView.setVisibility(GONE);
        addView(tickTextsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        float progress = min;
        boolean showTickTexts = false;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Attributes are matched by bare name and parsed from their raw string, so a value
                // given as a resource reference (returned as "@" and an id) is not resolved as the
                // library's styled attributes are, and Float.parseFloat throws on it.
                String value = attrs.getAttributeValue(i);
                if ("isb_min".equals(name)) {
                    min = Float.parseFloat(value);
                } else if ("isb_max".equals(name)) {
                    max = Float.parseFloat(value);
                } else if ("isb_progress".equals(name)) {
                    progress = Float.parseFloat(value);
                } else if ("isb_ticks_count".equals(name)) {
                    ticksCount = (int) Float.parseFloat(value);
                } else if ("isb_show_tick_texts".equals(name)) {
                    showTickTexts = Boolean.parseBoolean(value);
                } else if ("isb_tick_texts_array".equals(name)) {
                    int arrayId = attrs.getAttributeResourceValue(i, 0);
                    if (arrayId != 0) {
                        tickTexts = getResources().getTextArray(arrayId);
                    }
                }
            }
        }
        setupSteps();
        setupTickTexts(showTickTexts);
        setProgress(progress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int step, boolean fromUser) {
                showIndicator();
                if (listener != null) {
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progress = getProgress();
                    params.fromUser = fromUser;
                    listener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (indicatorTextFormat != null) {
                    indicatorView.setVisibility(VISIBLE);
                    showIndicator();
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                indicatorView.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    private boolean hasTicks() {
        return ticksCount >= 2;
    }

    private void setupSteps() {
        if (hasTicks()) {
            // With ticks, the platform bar has one step per tick and getProgress maps a step back
            // to a value; for example, min 0, max 100 and 5 ticks give steps 0..4 and progress 0,
            // 25, 50, 75, 100.
            seekBar.setMax(ticksCount - 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int size = (int) (6 * getResources().getDisplayMetrics().density);
                GradientDrawable tick = new GradientDrawable();
                tick.setShape(GradientDrawable.OVAL);
                tick.setColor(Color.GRAY);
                tick.setSize(size, size);
                seekBar.setTickMark(tick);
            }
        } else {
            seekBar.setMax(Math.round(max - min));
        }
    }

    // Tick texts sit in equal cells; the bar is inset by half a cell so each tick is under its text.
    private void setupTickTexts(boolean show) {
        if (!show || tickTexts == null || tickTexts.length == 0) {
            return;
        }
        for (CharSequence text : tickTexts) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            tickTextsView.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        tickTextsView.setVisibility(VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int cells = tickTextsView.getChildCount();
        if (cells > 0) {
            int inset = w / (2 * cells);
            seekBar.setPadding(inset, seekBar.getPaddingTop(), inset, seekBar.getPaddingBottom());
        }
    }

    private int progressOfStep(int step) {
        if (hasTicks()) {
            return Math.round(min + step * (max - min) / (ticksCount - 1));
        }
        return Math.round(min + step);
    }

    public int getProgress() {
        return progressOfStep(seekBar.getProgress());
    }

    /** Moves the thumb to the given progress (to the nearest tick when the bar has ticks). */
    public void setProgress(float progress) {
        float clamped = Math.max(min, Math.min(max, progress));
        int step;
        if (hasTicks()) {
            step = max > min ? Math.round((clamped - min) * (ticksCount - 1) / (max - min)) : 0;
        } else {
            step = Math.round(clamped - min);
        }
        seekBar.setProgress(step);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** The text over the thumb while it is touched: ${PROGRESS} and ${TICK_TEXT} are filled in. */
    public void setIndicatorTextFormat(String format) {
        this.indicatorTextFormat = format;
    }

    private String currentTickText() {
        int step = seekBar.getProgress();
        if (hasTicks() && tickTexts != null && step < tickTexts.length) {
            return String.valueOf(tickTexts[step]);
        }
        return String.valueOf(getProgress());
    }

    private void showIndicator() {
        if (indicatorTextFormat == null || indicatorView.getVisibility() != VISIBLE) {
            return;
        }
        indicatorView.setText(indicatorTextFormat.replace("${PROGRESS}", String.valueOf(getProgress()))
                .replace("${TICK_TEXT}", currentTickText()));
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float fraction = seekBar.getMax() > 0 ? (float) seekBar.getProgress() / seekBar.getMax() : 0f;
        float thumbX = seekBar.getPaddingLeft() + track * fraction;
        indicatorView.setTranslationX(thumbX - indicatorView.getWidth() / 2f);
    }
}
