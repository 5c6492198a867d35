/*
 * Opens a screen whose player fragment starts one fixed audio stream as soon as the views are set
 * up, ignoring any intent data.
 */
package com.alrovio.news.uimodule.player;

import android.content.Context;
import android.content.Intent;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.YMedia;

public class MusicPlayerActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, MusicPlayerActivity.class);
        context.startActivity(starter);
    }

    private MusicPlayerFragment playerFragment;

    /**
     * Every launch plays this same address.
     */
    String url = "http://media.qyer.com/guide/078e/636b/082c/c4f1/d499/6cc1/2bcc/e84d";

    @Override
    protected void initViews() {
        super.initViews();
        // The fragment comes from the layout under mucis_player_fragment and must be a
        // MusicPlayerFragment for the cast.
        playerFragment = (MusicPlayerFragment) fragmentManager.findFragmentById(R.id.mucis_player_fragment);
        playerFragment.playMedia(new YMedia("", url, "","test.m3u8",false, false),true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_player;
    }

}
