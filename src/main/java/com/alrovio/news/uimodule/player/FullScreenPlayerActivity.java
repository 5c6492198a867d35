/*
 * Plays one YMedia in a full-screen, portrait-locked player. start puts the media in the
 * "extra_media" extra, and initViews reads it back and passes it to the fragment from the layout.
 */
package com.alrovio.news.uimodule.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.YMedia;

public class FullScreenPlayerActivity extends BaseActivity {

    public static void start(Context context,YMedia mMedia) {
        Intent starter = new Intent(context, FullScreenPlayerActivity.class);
        starter.putExtra("extra_media",mMedia);
        context.startActivity(starter);
    }

    private FullScreenPlayerFragment mPlayerFragment;

    @Override
    protected int getLayoutId() {
        // Sets the window flags and orientation before returning the layout id, which means they
        // are already applied when the base class asks for the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return R.layout.activity_full_screen_player;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The fragment is declared in the layout under player_fragment; the cast fails if another
        // fragment type sits there.
        mPlayerFragment = (FullScreenPlayerFragment) fragmentManager.findFragmentById(R.id.player_fragment);
        // The extra is read under the same key that start writes.
        YMedia mMedia = getIntent().getParcelableExtra("extra_media");
        mPlayerFragment.playMedia(mMedia,true);
    }

}
