/*
 * Adapts PlayerFragment for the full-screen screen. It hides the fullscreen and quality buttons
 * and makes the back button leave the host activity. Automatic rotation is switched off, and
 * setOrientationEnabled ignores requests to turn it on.
 */
package com.alrovio.news.uimodule.player;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class FullScreenPlayerFragment extends PlayerFragment {

    @Override
    protected void initPlayer() {
        mPlayerView.getFullscreenButton().setVisibility(View.GONE);
        mPlayerView.getQualityButton().setVisibility(View.GONE);
        mPlayerView.getBackButton().setOnClickListener(v -> {
            onNavigationClick(v);
        });
        // The cast requires this fragment to be attached to an Activity.
        orientationUtils = new OrientationUtils((Activity) context, mPlayerView);
        orientationUtils.setEnable(false);
    }

    @Override
    protected void setOrientationEnabled(boolean enable) {

    }

    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        // Behaves like the system back key on the host, then reports the click to analytics.
        getActivity().onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
