/*
 * Read-only holder for a pushed item's url, movie type and item code, with getters and no setters.
 */
package com.alrovio.news.data.vo;

public class PushItem {
    private String url;
    private String movieType;
    private String itemCode;

    public String getUrl() {
        return url;
    }

    public String getMovieType() {
        return movieType;
    }

    public String getItemCode() {
        return itemCode;
    }



}
