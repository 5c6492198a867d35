/*
 * Click callback that passes two values and a position typed like the first, with a default code
 * of 10.
 */
package com.alrovio.news.util;

/**
 * descrip：多个item有多个点击事件
 */

public interface PairItemClickListener<T, W> {

    int DEFAULT_CODE = 10;

    void onItemClick(T t, W w, T position);

}
