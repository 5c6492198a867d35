/*
 * Test screen that plays a fixed HLS playlist in PlayerFragment on start. Three buttons either
 * change the player library's display type or release the player. The click wiring comes from the
 * matching ViewBinding class.
 */
package com.alrovio.news.uimodule.player;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.YMedia;

public class PlayerActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, PlayerActivity.class);
        context.startActivity(starter);
    }

    private PlayerFragment playerFragment;
    String url = "http://vod.media-host.example:80/vod/video_public/2019-08/11/74939d8cff3da1f3cafe72abdb2fd7ee/playlist.m3u8";

    @Override
    protected void initViews() {
        super.initViews();
        // The fragment must already exist in the inflated layout under player_fragment.
        playerFragment = (PlayerFragment) fragmentManager.findFragmentById(R.id.player_fragment);
        playerFragment.playMedia(new YMedia("", url, "","test.m3u8",true, false),true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * One handler serves all three buttons and picks the action by view id.
     */
    @OnClick({R.id.btn_defalut, R.id.btn_fullscreen, R.id.btn_stop})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_defalut:
                // The show type is a static setting in the player library, so it is not limited to
                // this screen's player.
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
            case R.id.btn_fullscreen:
                GSYVideoType.setShowType(-4);
                break;
            case R.id.btn_stop:
                // Releases the player but leaves the activity open.
                playerFragment.releasePlayer();
                break;
        }
        // The click is reported to analytics after any branch, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
