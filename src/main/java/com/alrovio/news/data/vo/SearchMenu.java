/*
 * Search menu entry made of a title and a url; the url passes through
 * StringUtils.removeLeadingSlash on each read.
 */
package com.alrovio.news.data.vo;

import com.alrovio.news.util.StringUtils;

public class SearchMenu {
    private String itemTitle;
    private String url;

    public String getItemTitle() {
        return itemTitle;
    }

    public String getUrl() {
        return StringUtils.removeLeadingSlash(url);
    }
}
