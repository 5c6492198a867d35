/*
 * Keeps like and comment counts per item code in a process-wide LRU cache. A CountVo is created on
 * the first write for a code, and each setter updates only its own field.
 */
package com.alrovio.news.util;

import android.util.LruCache;

import com.alrovio.news.data.vo.CountVo;

public class CountCache extends LruCache<String, CountVo> {

    private static CountCache instance;

    public synchronized static CountCache getInstance() {
        if (instance == null) {
            instance = new CountCache();
        }
        return instance;
    }

    public CountCache() {
        // There is no sizeOf override, so capacity counts entries. With a 256 MB heap, 268435456 /
        // 1024 / 16 = 16384 items.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 16));
    }

    /**
     * The put is needed to store a new record, and it also marks the entry as most recently used.
     */
    public static void setLikeCount(String itemCode, String likeCount) {
        CountVo vo = getInstance().get(itemCode);
        if (vo == null) {
            vo = new CountVo();
        }
        vo.setLikeCount(likeCount);
        getInstance().put(itemCode, vo);
    }

    public static void setCommentCount(String itemCode, String commentCount) {
        CountVo vo = getInstance().get(itemCode);
        if (vo == null) {
            vo = new CountVo();
        }
        vo.setCommentCount(commentCount);
        getInstance().put(itemCode, vo);
    }

}
