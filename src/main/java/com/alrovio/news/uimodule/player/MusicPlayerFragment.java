/*
 * Audio version of PlayerFragment built on the MusicExoPlayerView bound to detail_player. initView
 * does nothing but set up OrientationUtils. setUpPlayer passes the extension argument to the
 * view's setImage before the base setup runs. Orientation stays off whatever is requested, and
 * back presses are never intercepted.
 */
package com.alrovio.news.uimodule.player;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.alrovio.news.R;
import com.alrovio.news.view.exo.MusicExoPlayerView;

public class MusicPlayerFragment extends PlayerFragment {

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // Only initPlayer runs here, so no other view setup happens at this step.
        initPlayer();
    }

    @Override
    protected void initPlayer() {
        // Needs the fragment attached to an Activity for the cast, and detailPlayer must already
        // be bound.
        orientationUtils = new OrientationUtils((Activity) context, detailPlayer);
        orientationUtils.setEnable(false);
    }

    @Override
    protected void setUpPlayer(String id, String title, String url, String extension, boolean autoPlay, boolean showControllers, boolean live) {
        // Runs before the base setup, so the view has its image value before playback is prepared.
        detailPlayer.setImage(extension);
        super.setUpPlayer(id, title, url, extension, autoPlay, showControllers, live);
    }

    @Override
    protected void setOrientationEnabled(boolean enable) {
        // Ignores the argument, so orientation following stays disabled.
        orientationUtils.setEnable(false);
    }

    @BindView(R.id.detail_player)
    MusicExoPlayerView detailPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_player;
    }

    @Override
    public boolean interceptBack() {
        return false;
    }
}
