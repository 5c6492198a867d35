/*
 * Callback for a clicked item that reports its position and an int code, with five predefined
 * codes from 10 to 50.
 */
package com.alrovio.news.util;

/**
 * descrip：item点击事件的监听器
 */

public interface ItemClickListener<T> {

    int FIRST_CODE = 10;
    int SECOND_CODE = 20;
    int THIRD_CODE = 30;
    int FOURTH_CODE = 40;
    int FIFTH_CODE = 50;

    void onItemClick(T t, int position, int code);

}
