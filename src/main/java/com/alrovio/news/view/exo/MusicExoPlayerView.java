/*
 * Shows a cover image over the picture area and hides the full screen and quality buttons. init
 * places the ImageView just above the texture container, and setImage keeps the url so cloneParams
 * can load the same cover into the player that takes over.
 */
package com.alrovio.news.view.exo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.alrovio.news.util.ImageLoader2;

/**
 * Audio player: the exo player with a cover image in place of the picture, and no full screen or
 * display-type button (audio has no picture to enlarge).
 */
public class MusicExoPlayerView extends GSYExo2PlayerView {

    private ImageView mCoverImage;
    private String mImageUrl;

    public MusicExoPlayerView(Context context) {
        super(context);
    }

    public MusicExoPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MusicExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserting right after mTextureViewContainer puts the cover over the video surface but
        // under every child that follows it.
        addView(mCoverImage, indexOfChild(mTextureViewContainer) + 1,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getFullscreenButton() != null) {
            // Checked against the full screen button because the quality button exists only when
            // that one does; without it getQualityButton would return null.
            getFullscreenButton().setVisibility(GONE);
            getQualityButton().setVisibility(GONE);
        }
    }

    public void setImage(String imageUrl) {
        mImageUrl = imageUrl;
        ImageLoader2.loadImage(getContext(), mCoverImage, imageUrl, true);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        if (from instanceof MusicExoPlayerView && to instanceof MusicExoPlayerView) {
            ((MusicExoPlayerView) to).setImage(((MusicExoPlayerView) from).mImageUrl);
        }
    }
}
