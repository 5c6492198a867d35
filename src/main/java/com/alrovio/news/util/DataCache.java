/*
 * Holds content items in a process-wide LRU cache keyed by item code, wrapping news items and
 * camera items alike in CustomData.
 */
package com.alrovio.news.util;

import android.util.LruCache;

import com.alrovio.news.data.vo.CustomData;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.MineCameraVo;

public class DataCache extends LruCache<String, CustomData> {

    private static DataCache instance;

    public synchronized static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public DataCache() {
        // Capacity is counted in entries, as in CountCache: heap bytes / 1024 / 16.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 16));
    }

    /**
     * A later item with the same code replaces the earlier one.
     */
    public static void putNews(MainNews news) {
        CustomData data = new CustomData(news);
        getInstance().put(data.getItemCode(), data);
    }

    public static void putCamera(MineCameraVo vo) {
        CustomData data = new CustomData(vo);
        getInstance().put(data.getItemCode(), data);
    }
}
