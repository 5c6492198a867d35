/*
 * An image view with a progress-bar overlay. setImage shows the bar and starts a Glide-backed load
 * through ImageLoader2. Its request listener hides the bar once the load either succeeds or fails.
 * Long-click listeners are attached to the inner image, not to this frame.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alrovio.news.R;
import com.alrovio.news.util.ImageLoader2;

public class ProgressImageView extends FrameLayout {
    @BindView(R.id.imageview)
    ImageView mImageView;
    @BindView(R.id.progresbar)
    ProgressBar mProgresbar;
    private Context context;
    private View rootView;

    public ProgressImageView(@NonNull Context context) {
        this(context, null);
    }

    public ProgressImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_progress_image, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Both callbacks return false, so Glide still does its default handling: it sets the bitmap on
     * success and applies its failure handling on error. The listener only hides the progress bar.
     */
    public void setImage(String url) {
        setLoading(true);
        ImageLoader2.loadImage(context, mImageView, url, false, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                setLoading(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                setLoading(false);
                return false;
            }
        });
    }

    /**
     * Changes only the progress bar's visibility; the image is left as it is.
     */
    public void setLoading(boolean loading) {
        mProgresbar.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * Sends the listener to the inner ImageView. The frame's own long-click listener is never set
     * by this method.
     */
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        mImageView.setOnLongClickListener(l);
    }
}
