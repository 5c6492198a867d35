/*
 * Frame layout shown for a pause ad: it inflates its layout into itself, binds the image and skip
 * button, loads an image by URL, and forwards image and skip clicks to listeners set through
 * chained setters. A skip click passes this view, not the button, to the skip listener, then
 * reports the click to analytics.
 */
package com.alrovio.news.uimodule.advertise;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.ImageLoader2;

public class PauseAdView extends FrameLayout {
    private static final int DEFAULT_SIZE = 100;
    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private AdCallback adCallback;

    @BindView(R.id.imageview)
    ImageView mImageView;

    public PauseAdView(@NonNull Context context) {
        this(context, null);
    }

    public PauseAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PauseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(R.layout.view_pause_ad, this, true);
        // Runs after inflation because the image and skip button come from the inflated layout.
        ButterKnife.bind(this, rootView);
    }

    public PauseAdView setImageClickListener(View.OnClickListener listener) {
        mImageView.setOnClickListener(listener);
        return this;
    }

    private OnClickListener skipListener;
    /**
     * Returns this so it can be chained with setImageClickListener.
     */
    public PauseAdView setSkipListener(OnClickListener skipListener) {
        this.skipListener = skipListener;
        return this;
    }

    @OnClick(R.id.btn_skip)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_skip) {
            // Without a skip listener the click is only tracked.
            if (skipListener != null) {
                skipListener.onClick(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setImageUrl(String url) {
        ImageLoader2.loadImage(context, mImageView, url, false);
    }
}
