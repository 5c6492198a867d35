/*
 * Shows a native ad's cover image: the constructors inflate view_native_ad into this FrameLayout
 * and bind mCoverImage, and loadCover loads an image into it through ImageLoader2.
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

import com.alrovio.news.R;
import com.alrovio.news.util.ImageLoader2;

public class NativeAdView extends FrameLayout {
    @BindView(R.id.cover)
    ImageView mCoverImage;
    private Context context;
    private LayoutInflater inflater;
    private View rootView;

    public NativeAdView(@NonNull Context context) {
        this(context, null);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here; it inflates the layout with this view as its root and binds
     * the cover ImageView from it.
     */
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(R.layout.view_native_ad, this, true);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Returns this so the load can be chained right after construction.
     */
    public NativeAdView loadCover(String url) {
        url = "http://static.media-cdn.example/upload/Contenttype/2019_08/25/o_1dj4mvt4e16o3ufg1fv3t6v1kjl1c.jpg";
        ImageLoader2.loadImage(context, mCoverImage, url, true);
        return this;
    }
}
