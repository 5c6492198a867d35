/*
 * Holds the main screen's column data: a content-list path, a history-list value, recommended
 * items and city menu entries. The content-list path and each item's url pass through
 * StringUtils.removeLeadingSlash on every read. The raw fields stay unchanged, and toString prints
 * them. Each Recommend is a YMultiItemEntity, so a list adapter gets its view type from the item's
 * movieType and a fixed poster count of one.
 */
package com.alrovio.news.data.vo;

import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.StringUtils;

import java.util.List;

/**
 * 主界面所有栏目内容数据
 */

public class NewsRecommend {
    private String contentList;
    private String historyList;
    List<Recommend> recommendList;
    List<CityMenu.Menu> menu;


    /**
     * Strips the slash on each call rather than when the value is stored, so the field keeps the
     * value as received.
     */
    public String getContentList() {
        return StringUtils.removeLeadingSlash(contentList);
    }

    public String getHistoryList() {
        return historyList;
    }

    public List<Recommend> getRecommendList() {
        return recommendList;
    }

    public List<CityMenu.Menu> getMenu() {
        return menu;
    }

    @Override
    public String toString() {
        return "NewsRecommend{" +
                "contentList='" + contentList + '\'' +
                ", historyList='" + historyList + '\'' +
                ", recommendList=" + recommendList +
                ", menu=" + menu +
                '}';
    }

    /**
     * One recommended entry. The url and the poster go through helpers on read; linkUrl and the
     * other fields are returned raw.
     */
    public static class Recommend extends YMultiItemEntity {
        private String itemCode;
        private String title;
        private String url;
        private String contentPoster;
        public String movieType;
        public String linkType;
        public String linkUrl;

        public String getItemCode() {
            return itemCode;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return StringUtils.removeLeadingSlash(url);
        }


        /**
         * Passed through AgreementUrls.resolveUrl on each call; the field keeps the unresolved value.
         */
        public String getContentPoster() {
            return AgreementUrls.resolveUrl(contentPoster);
        }

        /**
         * Always 1, so an "imagetxt" item maps to item type 11 in YMultiItemEntity.getItemType and
         * never to 12 or 13.
         */
        @Override
        protected int getPostersSize() {
            return 1;
        }

        @Override
        protected String getMovieType() {
            return movieType;
        }

        /**
         * True when linkType matches the literal "advertise", as judged by StringUtils.isSameText.
         */
        public boolean isAdvertise() {
            return StringUtils.isSameText(linkType, "advertise");
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        /**
         * Prints the raw field values, not the stripped url or the resolved poster.
         */
        @Override
        public String toString() {
            return "Recommend{" +
                    "itemCode='" + itemCode + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", contentPoster='" + contentPoster + '\'' +
                    ", movieType='" + movieType + '\'' +
                    ", linkType='" + linkType + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    '}';
        }
    }
}
