package com.alrovio.news.view.exo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * What a player manager is asked to play: urls played one after the other, request headers,
 * looping, speed, and whether and where to cache (the managers here stream through
 * android.media.MediaPlayer, which keeps no cache).
 */
public class PrepareModel {
    private final List<String> urls;
    private final Map<String, String> headers;
    private final boolean loop;
    private final float speed;
    private final boolean cache;
    private final File cachePath;

    public PrepareModel(List<String> urls, Map<String, String> headers, boolean loop, float speed,
                        boolean cache, File cachePath) {
        this.urls = urls;
        this.headers = headers;
        this.loop = loop;
        this.speed = speed;
        this.cache = cache;
        this.cachePath = cachePath;
    }

    public List<String> getUrls() {
        return urls;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getSpeed() {
        return speed;
    }
}
