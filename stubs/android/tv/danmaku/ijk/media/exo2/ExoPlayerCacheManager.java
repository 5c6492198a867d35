// Stand-in for GSYVideoPlayer's exo2 module, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.exo2;

/**
 * Stand-in for GSYVideoPlayer's exo2 ExoPlayerCacheManager: the cache manager the app names for the
 * Exo player mode. Exo2PlayerManager here plays through android.media.MediaPlayer, which keeps no
 * cache, so this class only marks the choice.
 */
public class ExoPlayerCacheManager {
}
