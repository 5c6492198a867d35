// Stand-in for GSYVideoPlayer's exo2 module, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's exo2 Exo2PlayerManager: plays the url list one after the other
 * through android.media.MediaPlayer (no decoder of its own). Looping replays the list.
 */
public class Exo2PlayerManager implements IPlayerManager {
    private Context context;
    private List<String> urls;
    private Map<String, String> headers;
    private boolean loop;
    private float speed;
    private Listener listener;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int index;
    private boolean prepared;
    /** The listener hears onPrepared for the first item only; later items just start. */
    private boolean firstPrepared;
    private int bufferedPercentage;

    @Override
    public void initVideoPlayer(Context context, List<String> urls, Map<String, String> headers,
                                boolean loop, float speed, Listener listener) {
        this.context = context.getApplicationContext();
        this.urls = urls;
        this.headers = headers;
        this.loop = loop;
        this.speed = speed;
        this.listener = listener;
        firstPrepared = false;
        open(0);
    }

    private void open(int position) {
        releasePlayer();
        index = position;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> onCompletion());
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferedPercentage = percent;
            listener.onBufferingUpdate(percent);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> listener.onSeekComplete());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onError(what, extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            listener.onInfo(what, extra);
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(width, height));
        try {
            mediaPlayer.setDataSource(context, Uri.parse(urls.get(position)), headers);
            mediaPlayer.setLooping(loop && urls.size() == 1);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void onPrepared() {
        prepared = true;
        // Speed is set only once an item is prepared, and only on API 23 and up, where
        // MediaPlayer.setPlaybackParams exists; ExoPlayer, which the library's manager uses,
        // changes speed on older versions as well.
        if (speed != 1f && Build.VERSION.SDK_INT >= 23) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        if (firstPrepared) {
            mediaPlayer.start();
        } else {
            firstPrepared = true;
            listener.onPrepared();
        }
    }

    private void onCompletion() {
        if (index + 1 < urls.size()) {
            open(index + 1);
        } else if (loop && urls.size() > 1) {
            open(0);
        } else {
            listener.onCompletion();
        }
    }

    @Override
    public void showDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (prepared) {
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void release() {
        releasePlayer();
        surface = null;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        bufferedPercentage = 0;
    }
}
