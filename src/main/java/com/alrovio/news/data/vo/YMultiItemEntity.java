/*
 * Base for list entries whose adapter view type is derived from the subclass's movie type and
 * poster count through MultiItemEntity.getItemType.
 */
package com.alrovio.news.data.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alrovio.news.util.StringUtils;

public abstract class YMultiItemEntity implements MultiItemEntity {
    // maps the movie type (and poster count for image-text items) to the list item type id
    @Override
    public int getItemType() {
        // Checks run top to bottom and the first match wins. "imagetxt" splits by poster count
        // into 11 for one, 12 for none and 13 for two or more; a negative count and any unmatched
        // type fall through to the final 11. For example, a NewsRecommend.Recommend with
        // "imagetxt" reports one poster and gets 11, and one with "live" gets 18.
        if (StringUtils.isSameText(getMovieType(), "imagetxt")
                && getPostersSize() == 1) {
            return 11;
        } else if (StringUtils.isSameText(getMovieType(), "imagetxt")
                && getPostersSize() == 0) {
            return 12;
        } else if (StringUtils.isSameText(getMovieType(), "imagetxt")
                && getPostersSize() >= 2) {
            return 13;
        } else if (StringUtils.isSameText(getMovieType(), "video")) {
            return 14;
        } else if (StringUtils.isSameText(getMovieType(), "series")) {
            return 19;
        } else if (StringUtils.isSameText(getMovieType(), "gallery")) {
            return 16;
        } else if (StringUtils.isSameText(getMovieType(), "column")) {
            return 15;
        } else if (StringUtils.isSameText(getMovieType(), "viewpager")) {
            return 10;
        } else if (StringUtils.isSameText(getMovieType(), "link")) {
            return 17;
        }  else if (StringUtils.isSameText(getMovieType(), "live")) {
            return 18;
        } else if (StringUtils.isSameText(getMovieType(), "column_history")) {
            return 31;
        } else if (StringUtils.isSameText(getMovieType(), "link_history")) {
            return 32;
        } else {
            return 11;
        }
    }

    /**
     * Consulted only for "imagetxt" items, to choose among types 11, 12 and 13.
     */
    protected abstract int getPostersSize();

    protected abstract String getMovieType();
}
