// Stand-in for the VR demo's native player SDK, which no registry here serves; built on android.media.MediaPlayer, its licence check always refuses.
package com.talmerex.MediaPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the VR demo's native ArcMediaPlayer, over android.media.MediaPlayer (no decoder of
 * its own). The vendor's licence check is not here: validate() refuses whatever it is given, and a
 * player that is not validated reports the licence error (onError 8000, extra = the auth code)
 * instead of preparing.
 */
public class ArcMediaPlayer {
    /** onError "what" of a licence refusal. */
    public static final int MEDIA_ERROR_LICENSE = 8000;
    /** Auth code of a refused validation ("验证不通过"). */
    public static final int AUTH_REFUSED = 2;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /** 0 would mean validated; nothing sets it. */
    private int authCode = AUTH_REFUSED;
    private String dataSource;
    private Map<String, String> headers;
    private boolean prepared;
    private int bufferingPercent;

    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public ArcMediaPlayer() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(this, what, extra));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(this, what, extra));
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferingPercent = percent);
    }

    /**
     * The vendor's plugin configuration file; MediaPlayer reads none.
     */
    public void setConfigFile(Context context, String path) {
        this.context = context.getApplicationContext();
    }

    /**
     * The licence check: refused, whatever the credentials.
     */
    public void validate(Context context, String appId, String appKey, String appSecret) {
        this.context = context.getApplicationContext();
        authCode = AUTH_REFUSED;
    }

    public void setDataSource(String url, Map<String, String> headers) throws IOException {
        dataSource = url;
        this.headers = headers;
    }

    /**
     * Vendor decoder options; MediaPlayer takes none.
     */
    public void setConfig(int id, int value) {
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void prepareAsync() {
        if (authCode != 0) {
            int code = authCode;
            handler.post(() -> {
                if (onErrorListener != null) {
                    onErrorListener.onError(this, MEDIA_ERROR_LICENSE, code);
                }
            });
            return;
        }
        try {
            mediaPlayer.setDataSource(context, Uri.parse(dataSource), headers);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            handler.post(() -> {
                if (onErrorListener != null) {
                    onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void reset() {
        mediaPlayer.reset();
        prepared = false;
        bufferingPercent = 0;
        dataSource = null;
        headers = null;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        prepared = false;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getCurrentBufferingPercent() {
        return bufferingPercent;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    /**
     * Width over height of the picture, 0 while unknown.
     */
    public float getAspectRatio() {
        int height = getVideoHeight();
        return height > 0 ? (float) getVideoWidth() / height : 0f;
    }

    /**
     * MediaPlayer picks its decoder itself; reported as hardware decoding.
     */
    public boolean isHardware() {
        return true;
    }

    /**
     * The codec name of a track ({@code 2000} audio, {@code 3000} video); MediaPlayer does not tell
     * it, so null.
     */
    public String getMediaMetadata(int key, boolean fromCache) {
        return null;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public interface OnCompletionListener {
        void onCompletion(ArcMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(ArcMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ArcMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height);
    }
}
