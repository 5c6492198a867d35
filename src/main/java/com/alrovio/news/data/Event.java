/*
 * Holds an integer tag together with a payload of any type; the six EVEMT_ constants give tag
 * values from 100 to 600 in steps of 100.
 */
package com.alrovio.news.data;

public class Event<T> {
    public static final int EVEMT_MENU = 100;
    public static final int EVEMT_QUALITY = 200;
    public static final int EVEMT_NET_CHANGED = 300;
    public static final int EVEMT_NET_VIDEO_CHANGE = 400;
    public static final int EVEMT_FONT_SCALE = 500;
    public static final int EVEMT_REMOVE_COLLECTION = 600;

    private int evemtTag;
    private T data;

    /**
     * Accepts any int as the tag, and nothing checks it against the constants.
     */
    public Event(int eventTag, T data) {
        this.evemtTag = eventTag;
        this.data = data;
    }

    public int getEvemtTag() {
        return evemtTag;
    }

    public T getData() {
        return data;
    }
}
