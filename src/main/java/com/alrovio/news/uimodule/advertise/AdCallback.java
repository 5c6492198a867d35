/*
 * Callback a player uses to report ad clicks, start, finish and errors.
 */
package com.alrovio.news.uimodule.advertise;

import com.alrovio.news.data.vo.YError;

/**
 * 广告播放进度回调
 */

public interface AdCallback {
    void onAdClicked(String linkUrl);
    void onAdStart();
    void onAdFinish();
    void onAdError(YError e);
}
