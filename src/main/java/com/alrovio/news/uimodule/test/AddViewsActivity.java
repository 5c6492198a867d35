/*
 * Shows a player ad fragment taken from the layout and starts an ad as soon as the views are set
 * up. The static start method opens this screen. Ad start, error and finish events are only
 * logged, and clicks on the ad are ignored.
 */
package com.alrovio.news.uimodule.test;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import timber.log.Timber;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.advertise.AdCallback;
import com.alrovio.news.uimodule.advertise.PlayerAdFragment;

public class AddViewsActivity extends BaseActivity {

	public static void start(Context context) {
		Intent starter = new Intent(context, AddViewsActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The cast assumes the layout declares fragment_playerad as a PlayerAdFragment. The
		// callback is set before showAd so that events raised by that call can reach it.
		PlayerAdFragment fragment = (PlayerAdFragment) fragmentManager.findFragmentById(R.id.fragment_playerad);
		fragment.setAdCallback(new AdCallback() {
			@Override
			public void onAdStart() {
				Timber.d("onLoad");
			}

			@Override
			public void onAdError(YError error) {
				Timber.d("onError");
			}

			@Override
			public void onAdFinish() {
				Timber.d("onEnd");
			}

			@Override
			public void onAdClicked(String adUrl) {

			}
		});

		fragment.showAd("1");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_addviews;
	}
}
