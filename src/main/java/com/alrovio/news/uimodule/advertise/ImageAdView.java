/*
 * Shows an image ad with a one-second countdown, a skip button that can appear after a delay, and
 * a tappable image that reports the ad link. The countdown starts only once the image from
 * setImageUrl has loaded: onResourceReady calls onAdStart and posts the first tick. Each tick in
 * countdownHandler then decrements countdown and reposts itself until the value drops below zero,
 * when onAdFinish is called. A failed load calls onAdError instead and no countdown runs, so
 * setCountdown and setSkip must be called before the image is ready, and cancelCountdown removes
 * the pending tick.
 */
package com.alrovio.news.uimodule.advertise;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alrovio.news.R;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.data.vo.AdToMainError;
import com.alrovio.news.data.vo.ErrorStatue;

public class ImageAdView extends FrameLayout {
    @BindView(R.id.imageview)
    ImageView mImageView;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.btn_skip)
    View mBtnSkip;
    private AdCallback adCallBack;
    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private String linkUrl;
    private static final int MSG_COUNTDOWN = 100;
    /**
     * Seconds left on the countdown; decremented once per tick.
     */
    private int countdown = 10;
    private int skipAfterSeconds = 5;
    /**
     * Reference point for how many seconds have elapsed; setCountdown resets it together with
     * countdown.
     */
    private int initialCountdown = countdown;
    private boolean skip;

    /**
     * Bound to the looper of the thread that constructs the view, so every tick runs on that
     * thread.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_COUNTDOWN) {
                countdown--;
                mTvTime.setText((countdown >= 0 ? countdown : 0) + "s");

                if (countdown < 0) {
                    if (adCallBack != null) {
                        adCallBack.onAdFinish();
                    }
                } else {
                    // Example: countdown 10 and skipAfterSeconds 5. After the fifth tick countdown
                    // is 5, 10 - 5 reaches 5, and the skip button shows if skip is true. The
                    // eleventh tick takes countdown to -1, shows "0s" and finishes.
                    if (initialCountdown - countdown >= skipAfterSeconds){
                        if (skip)
                            mBtnSkip.setVisibility(View.VISIBLE);
                    }
                    // Only this branch reposts, so the loop stops by itself after onAdFinish;
                    // cancelCountdown is needed to stop it any earlier.
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
        }
    };


    public ImageAdView(@NonNull Context context) {
        this(context, null);
    }

    public ImageAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(R.layout.view_image_ad, this, true);
        ButterKnife.bind(this, rootView);
    }

    public void setImageUrl(String url) {
        ImageLoader2.loadImage(context, mImageView, url, false, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (adCallBack != null) {
                    adCallBack.onAdError(new AdToMainError(ErrorStatue.EMPTY.code("100002"),"ImageAdError"));
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (adCallBack != null) {
                    adCallBack.onAdStart();
                }
                // Shows the full countdown at once; the first decrement follows one second later.
                mTvTime.setText(countdown + "s");
                countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                return false;
            }
        });
    }

    @OnClick({R.id.btn_skip, R.id.imageview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                if (adCallBack != null) {
                    adCallBack.onAdFinish();
                }
                break;
            case R.id.imageview:
                if (adCallBack != null) {
                    adCallBack.onAdClicked(linkUrl);
                }
                break;
        }
    }

    public void setAdCallBack(AdCallback adCallBack) {
        this.adCallBack = adCallBack;
    }

    public void cancelCountdown() {
        countdownHandler.removeMessages(MSG_COUNTDOWN);
    }

    /**
     * Sets both counters together, so the elapsed count used for the skip check starts again at
     * zero.
     */
    public void setCountdown(int countdown, int skipAfter) {
        this.countdown = countdown;
        this.skipAfterSeconds = skipAfter;
        initialCountdown = countdown;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
