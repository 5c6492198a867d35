/*
 * Bottom-sheet dialog with a tick seek bar for choosing one of the four font scales in the
 * FontScale enum. On open it moves the bar to the tick of the scale saved in DomainPrefs. Each
 * time the bar lands exactly on a tick, it saves that scale, tells the optional listener and posts
 * an Event on RxBus. The close button dismisses the dialog, and dismissal drops the listener.
 */
package com.alrovio.news.view;

import android.content.DialogInterface;
import android.support.v4.app.BaseBottomDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.alrovio.news.R;
import com.alrovio.news.data.Event;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.RxBus;
import timber.log.Timber;

public class FontScaleDialog extends BaseBottomDialogFragment {

    public static String TAG = "tag_fontscaledialog ";

    public static FontScaleDialog newInstance(){
        return new FontScaleDialog();
    }

    public static FontScaleDialog showDialog(FragmentManager fragmentManager){
        FontScaleDialog dialog = newInstance();
        dialog.show(fragmentManager,TAG);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_font_scale;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // A saved scale that matches no entry gives null, and the bar then keeps its layout
        // default.
        FontScaleDialog.FontScale emumFromScale = FontScale.getEmumFromScale(DomainPrefs.getFontScale(mContext));
        if (emumFromScale != null) {
            seekBarWithTickText.setProgress(emumFromScale.getProgress());
        }

        seekBarWithTickText.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekParams) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress = seekParams.progress;
                Timber.d("onSeeking---%s", progress);
                // Only the exact tick values 0, 33, 67 and 100 map to an entry; any other progress
                // gives null, and nothing is saved or sent. Example: seeking to 67 saves 120 and
                // reports BIG's text with scale 120.
                FontScale emumFromProgress = FontScale.getEmumFromProgress(progress);
                if (emumFromProgress != null) {
                    DomainPrefs.saveFontScale(mContext, emumFromProgress.getScale());
                    if (listener != null) {
                        listener.OnFontScaleChange(emumFromProgress.getText(), emumFromProgress.getScale());
                    }
                    // An Event with code 500 and no payload is posted on every saved change,
                    // whether or not a listener is set.
                    RxBus.getInstance().post(new Event(500, null));
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekParams) {

            }
        });
    }

    @OnClick({R.id.tv_close})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // After the dismiss, the click is handed to the analytics helper.
        if (v.getId() == R.id.tv_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @BindView(R.id.custom_indicator_by_java)
    IndicatorSeekBar seekBarWithTickText;

    private FontScaleChangeListener listener;

    /**
     * Returns this so it can be chained after showDialog.
     */
    public FontScaleDialog setOnFontScaleChangeListener(FontScaleChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FontScaleChangeListener {
        void OnFontScaleChange(String text, int scale);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the listener here means the dialog holds no caller reference after it closes,
        // so a listener must be set again for each showing.
        listener = null;
    }

    /**
     * Each entry pairs a label, a stored scale value and the seek bar progress of its tick. The
     * scales are all distinct and so are the progresses, so each lookup below finds at most one
     * entry.
     */
    public enum FontScale {
        SMALL("小", 100, 0),
        MIDDLE("中", 110, 33),
        BIG("大", 120, 67),
        BIGGEST("超大", 150, 100),

        ;
        FontScale(String text, int scale, int progress) {
            this.text = text;
            this.scale = scale;
            this.progress = progress;
        }

        String text;
        int scale;
        int progress;

        public String getText() {
            return text;
        }

        public int getScale() {
            return scale;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * Linear search by stored scale that returns null when nothing matches. Example: 110 gives
         * MIDDLE, whose tick is at progress 33.
         */
        public static FontScale getEmumFromScale(int scale) {
            for (FontScale FontScale : values()) {
                if (scale == FontScale.scale) {
                    return FontScale;
                }
            }
            return null;
        }

        /**
         * Same search keyed on progress. It is used while seeking, so values between ticks return
         * null.
         */
        public static FontScale getEmumFromProgress(int progress) {
            for (FontScale FontScale : values()) {
                if (progress == FontScale.progress) {
                    return FontScale;
                }
            }
            return null;
        }
    }
}
