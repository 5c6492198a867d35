/*
 * Models the global menu payload: the city list, the hot-search entries and the top-level menu
 * tabs. City gives identity by baiduCode and carries a local selection flag. Menu classifies a tab
 * by its pageType through fixed constants, resolves its icon URL on read, and can be parcelled
 * with four of its fields. The chainable setters let code build or adjust entries locally after
 * Gson has filled them.
 */
package com.alrovio.news.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.StringUtils;

import java.util.List;

public class CityMenu {

    @SerializedName("cities")
    private List<City> cities;
    @SerializedName("hotSearch")
    private List<SimpleText> hotSearch;
    @SerializedName("menu")
    private List<Menu> menu;

    public List<City> getCities() {
        return cities;
    }

    public List<Menu> getMenu() {
        return menu;
    }

    public List<SimpleText> getHotSearch() {
        return hotSearch;
    }

    public static class City {

        /**
         * baiduCode is the only field equals compares, so it acts as the city's identity.
         */
        @SerializedName("baiduCode")
        String baiduCode;

        /**
         * 页面唯一标示
         */
        String areaCode;

        /**
         * 页面标题
         */
        String areaTitle;

        /**
         * 页面地址
         */
        String url;

        boolean select;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaTitle() {
            return areaTitle;
        }

        public City setAreaTitle(String areaTitle) {
            this.areaTitle = areaTitle;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public City setUrl(String url) {
            this.url = url;
            return this;
        }

        public City setSelect(boolean select) {
            this.select = select;
            return this;
        }

        public boolean isSelect() {
            return select;
        }

        public String getBaiduCode() {
            return baiduCode;
        }

        public City setBaiduCode(String baiduCode) {
            this.baiduCode = baiduCode;
            return this;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object)
                return true;

            // An exact class match is required, so a subclass instance never equals a City.
            if (object == null || getClass() != object.getClass())
                return false;

            City other = (City) object;
            try {
                // If this city's baiduCode is null, the NullPointerException is caught and false
                // is returned. As a result, cities without a code equal only themselves. For
                // example, two cities with code "A" are equal, while two cities with null codes
                // are not.
                return getBaiduCode().equals(other.getBaiduCode());

            } catch (Exception e) {
            }

            return false;
        }
    }


    public static class Menu implements Parcelable {
        /**
         * pageType is compared against these constants by the is… helpers below.
         */
        public static final String TYPE_MENU = "menu";
        public static final String TYPE_LINK = "link";
        public static final String TYPE_SUBJECT = "column";
        public static final String TYPE_COMMON = "common";
        public static final String TYPE_MULTI = "multi";
        public static final String TYPE_REGION = "region";

        @SerializedName("itemCode")
        String itemCode;

        /**
         * The title is read from "itemTitle", or from "title" when the payload uses that key.
         */
        @SerializedName(value = "itemTitle", alternate = {"title"})
        String itemTitle;

        @SerializedName("url")
        String url;

        @SerializedName("itemIcon")
        String itemIcon;

        /**
         * column 栏目
         * link 链接
         * menu  可以有子 tab
         */
        @SerializedName("pageType")
        private String pageType;

        /**
         * 所属内容
         */
        @SerializedName("contentList")
        String contentList;

        @SerializedName("current")
        String current;
        /**
         * select is local UI state only: it is not written to the parcel, so it comes back false.
         */
        boolean select;

        public Menu setSelect(boolean select) {
            this.select = select;
            return this;
        }

        public boolean isSelect() {
            return select;
        }

        public String getItemCode() {
            return itemCode;
        }

        public Menu setItemCode(String itemCode) {
            this.itemCode = itemCode;
            return this;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public Menu setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Menu setUrl(String url) {
            this.url = url;
            return this;
        }

        public Menu setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public String getContentList() {
            return contentList;
        }

        public String getItemIcon() {
            // The raw icon value is kept, and AgreementUrls.resolveUrl turns it into a usable URL
            // on every call.
            return AgreementUrls.resolveUrl(itemIcon);
        }

        /**
         * 是栏目
         */
        public boolean isSubject() {
            // Each of these helpers tests pageType against a single constant. A null or unlisted
            // pageType makes all of them false.
            return StringUtils.isSameText(pageType, TYPE_SUBJECT);
        }

        /**
         * 是否是链接
         */
        public boolean isLink() {
            return StringUtils.isSameText(pageType, TYPE_LINK);
        }

        /**
         * 有子 tab
         */
        public boolean hasChildTab() {
            return StringUtils.isSameText(pageType, TYPE_MENU);
        }

        public boolean isMulti() {
            return StringUtils.isSameText(pageType, TYPE_MULTI);
        }

        public String getCurrent() {
            return current;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only these four fields are written. itemIcon, contentList and current come back null
            // after a round trip, and select comes back false.
            dest.writeString(this.itemCode);
            dest.writeString(this.itemTitle);
            dest.writeString(this.url);
            dest.writeString(this.pageType);
        }

        public Menu() {
        }

        protected Menu(Parcel in) {
            // The reads must stay in the same order as writeToParcel: itemCode, itemTitle, url,
            // pageType.
            this.itemCode = in.readString();
            this.itemTitle = in.readString();
            this.url = in.readString();
            this.pageType = in.readString();
        }

        public static final Creator<Menu> CREATOR = new Creator<Menu>() {
            @Override
            public Menu createFromParcel(Parcel source) {
                return new Menu(source);
            }

            @Override
            public Menu[] newArray(int size) {
                return new Menu[size];
            }
        };

        public boolean isMineCamera() {
            // This compares itemCode against a fixed literal.
            return StringUtils.isSameText(itemCode, "wopai");
        }
    }
}
