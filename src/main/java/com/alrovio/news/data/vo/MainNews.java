/*
 * Models one news feed entry decoded by Gson, several of whose fields accept alternate JSON keys.
 * It derives display values from that data: resolved image URLs, a shortened view count,
 * live-stream status from begin and end times, and media kind from mediaTypeNew. Share data comes
 * from the nested ShareInfo when present. A second constructor wraps a NewsRecommend as a
 * "viewpager" entry, and equality and hashing depend only on itemCode.
 */
package com.alrovio.news.data.vo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.NumberParser;
import com.alrovio.news.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MainNews extends YMultiItemEntity {
    /**
     * These are the suffixType values getChannelStatue checks once the live window is over.
     */
    public static final String SUFFIX_TYPE_IMAGE = "picture";
    public static final String SUFFIX_TYPE_VIDEO = "video";
    /**
     * Gson fills this from "contentStill", "poster" or "contentPoster"; if several of these keys
     * appear in one object, the last one read wins.
     */
    @SerializedName(alternate = {"poster","contentPoster"}, value = "contentStill")
    private String image;
    @SerializedName(alternate = {"contentName","contentTitle"}, value = "title")
    private String title;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("providerName")
    private String providerName;
    @SerializedName("scanAmount")
    private String scanAmount;
    @SerializedName("shareIcon")
    private String shareIcon;
    @SerializedName("type")
    private String type;
    @SerializedName("playUrl")
    private String playUrl;
    @SerializedName("still")
    private String still;
    @SerializedName("icon")
    private String icon;
    @SerializedName("posters")
    private List<Image> posters;
    @SerializedName(alternate = {"contentType"}, value = "movieType")
    private String movieType;
    @SerializedName(alternate = {"contentCode"}, value = "itemCode")
    private String itemCode;
    @SerializedName(alternate = {"summaryShort"}, value = "description")
    private String description;
    @SerializedName("beginTime")
    private String beginTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("contentUrl")
    private String contentUrl;
    @SerializedName(alternate = {"lookbackUrl"}, value = "url")
    private String url;
    @SerializedName("mediaTypeNew")
    private String mediaTypeNew;
    private String api;
    @SerializedName("sharingInfo")
    private ShareInfo sharingInfo;
    @SerializedName("suffixType")
    private String suffixType;


    /**
     * Set by the NewsRecommend constructor; nothing else in this class writes it.
     */
    private NewsRecommend mNewsRecommend;
    /**
     * Status codes returned by getChannelStatue and mapped to labels by getChannelStatueIndictor.
     */
    public static final int CHANNEL_STATUE_BEFORE=10;
    public static final int CHANNEL_STATUE_LIVING=20;
    public static final int CHANNEL_STATUE_AFTER=30;
    public static final int CHANNEL_STATUE_END=40;
    public static final int CHANNEL_STATUE_NUll=50;

    public MainNews() {
    }

    /**
     * Prefers still over icon whenever still is non-empty, then resolves the chosen path to a full
     * URL. getSubIcon makes the same choice but returns the path unresolved.
     */
    public String getIcon() {
        return AgreementUrls.resolveUrl(TextUtils.isEmpty(still) ? icon : still);
    }

    public String getSubIcon() {
        return TextUtils.isEmpty(still) ? icon : still;
    }

    /**
     * Only mNewsRecommend and movieType are set, so title, itemCode and the other plain field
     * getters return null.
     */
    public MainNews(NewsRecommend r) {
        mNewsRecommend = r;
        movieType = "viewpager";
    }

    public NewsRecommend getNewsRecommend() {
        return mNewsRecommend;
    }

    public String getImage() {
        return AgreementUrls.resolveUrl(image);
    }

    public String getTitle() {
        return title;
    }

    /**
     * A present sharingInfo wins even when its title is empty, yielding "" instead of the item
     * title; CustomData.getShareTitle then falls back to its own title. Never returns null.
     */
    public String getShareTitle(){
        if(sharingInfo != null){
            String title = sharingInfo.getTitle();
            return TextUtils.isEmpty(title) ? "" : title;
        }
        return TextUtils.isEmpty(title)  ? "" : title ;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * createTime holds a number as text, which is parsed to a long before relative formatting.
     */
    public String getCreateTimeStr(Context context) {
        return StringUtils.formatRelativeTime(context, NumberParser.parseLong(createTime));
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * Clamps a negative parse to 0, keeps values under 10000 as they are, and shows larger ones in
     * units of ten thousand using integer division. The result always ends in a space. Example:
     * "25800" gives "2W+ ", and "9999" gives "9999 ".
     */
    public String getScanAmount() {
        int a = NumberParser.parseInt(scanAmount);
        a = a > 0 ? a : 0;
        return a < 10000 ? a + " " : a / 10000 + "W+ ";
    }

    public String getRealScanAmount() {
        return scanAmount;
    }

    public boolean isTop() {
        return StringUtils.isSameText(type, "99");
    }

    public String getItemCode() {
        return itemCode;
    }

    public List<Image> getPosters() {
        return posters;
    }

    /**
     * Comes only from sharingInfo and is an empty string when sharingInfo is absent or its
     * description is empty.
     */
    public String getDescription() {
        if(sharingInfo != null){
            String description = sharingInfo.getDescription();
            return TextUtils.isEmpty(description) ? "" : description;
        }
        return "";
    }

    /**
     * Resolves the share picture to a full URL; gives "" when sharingInfo is absent or the
     * resolved value is empty.
     */
    public String getShareIcon(){
        if(sharingInfo != null){
            String icon = AgreementUrls.resolveUrl(sharingInfo.getPicture());
            return TextUtils.isEmpty(icon) ? "" : icon;
        }
        return "";
    }

    public long getBeginTimeLong() {
        return NumberParser.parseLong(beginTime);
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getEndTimeLong() {
        return NumberParser.parseLong(endTime);
    }

    public MainNews setItemCode(String itemCode) {
        this.itemCode = itemCode;
        return this;
    }

    public MainNews setStill(String still) {
        this.still = still;
        return this;
    }

    public MainNews setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 获取直播状态:
     * 10:直播预告; 20:正在直播; 30:直播回看; 40:直播结束; 50:无
     */
    public int getChannelStatue(){
        // Begin and end are compared with the wall clock in milliseconds. The time window is
        // tested before suffixType, so an entry inside its window reads as living whatever its
        // suffix. Example: begin 1000, end 2000, now 1500 gives 20. With now 2500, suffixType
        // "video" gives 30, "picture" gives 40, and anything else gives 50.
        long current = System.currentTimeMillis();
        if(current < getBeginTimeLong()){
            return CHANNEL_STATUE_BEFORE;
        } else if(current > getBeginTimeLong() && current < getEndTimeLong()){
            return CHANNEL_STATUE_LIVING;
        } else if(SUFFIX_TYPE_VIDEO.equals(suffixType)){
            return CHANNEL_STATUE_AFTER;
        } else if(SUFFIX_TYPE_IMAGE.equals(suffixType)){
            return CHANNEL_STATUE_END;
        }
        return  CHANNEL_STATUE_NUll;
    }

    /**
     * Any status without a label, including 50, yields an empty string.
     */
    public String getChannelStatueIndictor() {
        String str = "";
        switch (getChannelStatue()){
            case CHANNEL_STATUE_BEFORE:{
                str = "直播预告";
                break;
            }
            case CHANNEL_STATUE_LIVING:{
                str = "正在直播";
                break;
            }
            case CHANNEL_STATUE_AFTER:{
                str = "直播回看";
                break;
            }
            case CHANNEL_STATUE_END:{
                str = "直播结束";
                break;
            }
            case CHANNEL_STATUE_NUll:
            default:{
                break;
            }
        }
        return str;
    }


    public String getLiveTimeStart() {
        long start = getBeginTimeLong();
        if(start <= 0){
            return "";
        }
        return "直播开始时间 : " + StringUtils.formatDateTime(start);
    }

    /**
     * Only the begin time decides whether anything is shown; the end time is formatted as parsed.
     */
    public String getLiveTimeBuffer() {
        long start = getBeginTimeLong();
        long end = getEndTimeLong();
        if(start <= 0){
            return "";
        }
        return "直播时间 : " + StringUtils.formatDateTime(start) + " 至 " + StringUtils.formatDateTime(end);
    }

    public MainNews setMovieType(String contentType) {
        this.movieType = contentType;
        return this;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public String getMovieType() {
        return movieType;
    }

    /**
     * Counts posters for the base class and treats a missing list as empty.
     */
    @Override
    protected int getPostersSize() {
        return posters == null ? 0 : posters.size();
    }

    public String getApi() {
        return StringUtils.removeLeadingSlash(api);
    }

    public MainNews setApi(String api) {
        this.api = api;
        return this;
    }

    /**
     * Builds a new list on each call, and a null posters list gives an empty one. getSubImages
     * produces the same URLs, because Image.getPicPath and getSubPath resolve the same path.
     */
    public List<String> getImages() {
        List<String> pictures = new ArrayList<>();
        List<Image> posters = getPosters();
        if (posters != null) {
            for (Image image : posters) {
                pictures.add(image.getPicPath());
            }
        }
        return pictures;
    }

    public List<String> getSubImages() {
        List<String> pictures = new ArrayList<>();
        List<Image> posters = getPosters();
        if (posters != null) {
            for (Image image : posters) {
                pictures.add(image.getSubPath());
            }
        }
        return pictures;
    }


    public String getUrlApi() {
        return StringUtils.removeLeadingSlash(url);
    }

    public String getUrl() {
        return url;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public MainNews setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareInfo getSharingInfo() {
        return sharingInfo;
    }

    public void setSharingInfo(ShareInfo sharingInfo) {
        this.sharingInfo = sharingInfo;
    }

    /**
     * Only itemCode is compared, so entries with equal codes are equal even if every other field
     * differs. Two entries with null codes are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MainNews main = (MainNews) o;

        return getItemCode() != null ? getItemCode().equals(main.getItemCode()) : main.getItemCode() == null;
    }

    /**
     * Stays consistent with equals by hashing itemCode alone; a null code hashes to 0.
     */
    @Override
    public int hashCode() {
        return getItemCode() != null ? getItemCode().hashCode() : 0;
    }

    /**
     * mediaTypeNew codes: "1" is VR, "2" picture and "3" audio, while isVideo accepts "0" and any
     * number above 3.
     */
    public boolean isVR() {
        return StringUtils.isSameText("1", mediaTypeNew);
    }

    /**
     * Example: "5" parses to 5 and counts as video; "2" does not.
     */
    public boolean isVideo() {
        int type = NumberParser.parseInt(mediaTypeNew);
        return StringUtils.isSameText("0", mediaTypeNew) || type > 3;
    }

    public boolean isPicture() {
        return StringUtils.isSameText("2", mediaTypeNew);
    }

    public boolean isAudio() {
        return StringUtils.isSameText("3", mediaTypeNew);
    }

    @Override
    public String toString() {
        return "MainNews{" +
                "movieType='" + movieType + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", createTime='" + createTime + '\'' +
                ", providerName='" + providerName + '\'' +
                ", scanAmount='" + scanAmount + '\'' +
                ", type='" + type + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", mNewsRecommend=" + mNewsRecommend +
                ", posters=" + posters +
                ", contentUrl='" + contentUrl + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", shareIcon='" + shareIcon + '\'' +
                ", still='" + still + '\'' +
                ", icon='" + icon + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", api='" + api + '\'' +
                ", mediaTypeNew='" + mediaTypeNew + '\'' +
                ", suffixType='" + suffixType + '\'' +
                ", sharingInfo=" + sharingInfo +
                '}';
    }

    /**
     * Holds share overrides nested under "sharingInfo". MainNews reads title, description and
     * picture from it, while shareType is only exposed through its getter.
     */
    public static class ShareInfo{
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        @SerializedName("picture")
        private String picture;
        @SerializedName("shareType")
        private String shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", picture='" + picture + '\'' +
                    ", shareType='" + shareType + '\'' +
                    '}';
        }
    }
}
