/*
 * Holds one advertisement entry as raw strings from the server. Derived getters interpret these
 * strings: movieType for video versus image, skipButton as a flag, adType for the emergency
 * pop-up, and the two rotation times parsed to int on each call. The setters for playUrl and
 * contentPoster return this so they can be chained. The other setters return void.
 */
package com.alrovio.news.data.vo;

import com.alrovio.news.util.NumberParser;
import com.alrovio.news.util.StringUtils;

public class AdItem {
    /**
     * 广告类型：紧急弹窗
     */
    public static final String TYPE_EMERGENCIES = "5";
    /**
     * adType is the only field isEmergencies reads.
     */
    private String adType;//广告类型
    private String movieType;//video或者image
    private String contentPoster;//封面
    private String playUrl;//素材地址
    private String linkUrl;//点击跳转地址
    private String minTime;//最小滚动时间（轮播）
    private String maxTime;//最大滚动时间（轮播）
    private String skipButton;//显示跳转按钮（0否1是）

    public String getMovieType() {
        return movieType;
    }

    public String getContentPoster() {
        return contentPoster;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * 是否是视频
     */
    public boolean isVideoAd() {
        // The media kind comes only from movieType. Any value other than "video" or "image" makes
        // both isVideoAd and isImageAd false.
        return StringUtils.isSameText(movieType, "video");
    }

    /**
     * 是否是图片
     */
    public boolean isImageAd() {
        return StringUtils.isSameText(movieType, "image");
    }

    public AdItem setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public AdItem setContentPoster(String contentPoster) {
        this.contentPoster = contentPoster;
        return this;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getMinTime() {
        // The rotation times are stored as strings and parsed on every call, so unparsable text
        // gets whatever fallback NumberParser.parseInt gives.
        return NumberParser.parseInt(minTime);
    }

    public int getMaxTime() {
        return NumberParser.parseInt(maxTime);
    }

    public boolean skip() {
        // This is true only when skipButton is the text "1", the "yes" value in the field note.
        return StringUtils.isSameText("1", skipButton);
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getSkipButton() {
        return skipButton;
    }

    public void setSkipButton(String skipButton) {
        this.skipButton = skipButton;
    }

    public boolean isEmergencies() {
        // This uses exact equals on the constant, so a null adType gives false.
        if(TYPE_EMERGENCIES.equals(adType))
            return true;

        return false;
    }

    @Override
    public String toString() {
        return "AdItem{" +
                "movieType='" + movieType + '\'' +
                ", contentPoster='" + contentPoster + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", minTime='" + minTime + '\'' +
                ", maxTime='" + maxTime + '\'' +
                ", skipButton='" + skipButton + '\'' +
                ", adType='" + adType + '\'' +
                '}';
    }
}
