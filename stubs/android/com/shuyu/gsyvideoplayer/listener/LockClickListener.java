// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer's LockClickListener: told when the full-screen lock button locks or
 * unlocks the screen.
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
