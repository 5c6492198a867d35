/*
 * Adapts either a news item or a camera post into one flat record that share and detail code read
 * through getters. Each constructor copies values from its source once, so later edits to the
 * source do not show here. The exception is posters from a news item, which is the same list
 * instance MainNews.getPosters returns. Chained setters let callers patch fields after
 * construction, and getShareTitle and getApi adjust their values on the way out.
 */
package com.alrovio.news.data.vo;

import android.text.TextUtils;

import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomData {
    private String movieType;
    private String title;
    private String shareTitle;
    private String providerName;
    private String scanAmount;
    private String itemCode;
    private String api;
    private String subImage;
    private String createTime;
    /**
     * The default "0" stays only when no constructor overwrites it; the MainNews constructor
     * replaces both times with the item's values, which may be null.
     */
    private String beginTime = "0";
    private String endTime = "0";
    private List<Image> posters;
    /**
     * True for news items; for camera posts it follows MineCameraVo.isCanShare, which needs a
     * mediaStatus of "0".
     */
    private boolean canShare;
    private String description;
    private String shareIcon;

    /**
     * Takes the raw scan amount rather than the formatted "W+" text. It also takes the
     * still-or-icon path from getSubIcon without URL resolution, so subImage holds the path
     * exactly as the item carried it.
     */
    public CustomData(MainNews n) {
        this.movieType = n.getMovieType();
        this.title = n.getTitle();
        this.shareTitle = n.getShareTitle();
        this.providerName = n.getProviderName();
        this.scanAmount = n.getRealScanAmount();
        this.itemCode = n.getItemCode();
        this.api = n.getApi();
        this.subImage = n.getSubIcon();
        this.posters = n.getPosters();
        this.createTime = n.getCreateTime();
        this.canShare = true;
        this.beginTime = n.getBeginTime();
        this.endTime = n.getEndTime();
        this.description = n.getDescription();
        this.shareIcon = n.getShareIcon();
    }

    /**
     * Camera posts supply no provider, scan amount, create time or share title, so those stay
     * null. getShareTitle then falls back to the title, which here is the post's media
     * description.
     */
    public CustomData(MineCameraVo v) {
        this.movieType = v.getMovieType();
        this.title = v.getMediaDesc();
        this.itemCode = v.getMediaCode();
        this.api = v.getDetailUrl();
        this.subImage = v.getFirstImage();
        this.posters = new ArrayList<>();
        this.canShare = v.isCanShare();
        this.beginTime = "0";
        this.endTime = "0";
        this.description = v.getDescription();
        this.shareIcon = v.getShareIcon();
    }

    public String getApi() {
        return StringUtils.removeLeadingSlash(api);
    }

    public String getScanAmount() {
        return scanAmount;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSubImage() {
        return subImage;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Treats an empty value and the literal text "null" alike and falls back to the title, giving
     * "" rather than null when both are missing. Example: shareTitle "null" with title "Flood
     * update" returns "Flood update".
     */
    public String getShareTitle(){
        if(TextUtils.isEmpty(shareTitle) || "null".equals(shareTitle)){
            return TextUtils.isEmpty(title) ? "" : title;
        }
        return shareTitle;
    }

    public String getMovieType() {
        return movieType;
    }

    public String getItemCode() {
        return itemCode;
    }

    /**
     * Each setter returns this, so several can be chained after a constructor.
     */
    public CustomData setMovieType(String type) {
        movieType = type;
        return this;
    }

    public CustomData setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomData setProviderName(String un) {
        this.providerName = un;
        return this;
    }

    public CustomData setScanAmount(String si) {
        this.scanAmount = si;
        return this;
    }

    public CustomData setItemCode(String mi) {
        this.itemCode = mi;
        return this;
    }

    public CustomData setApi(String api) {
        this.api = api;
        return this;
    }

    public CustomData setSubImage(String subImage) {
        this.subImage = subImage;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Built from the share base the Domain sets. Example: type "wopai" and code "abc" give
     * shareUrl + "/wopai/abc".
     */
    public String getShareUrl() {
        return AgreementUrls.shareUrl + "/" + getMovieType() + "/" + getItemCode();
    }

    public List<Image> getPosters() {
        return posters;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public String getDescription() {
        return description;
    }

    public String getShareIcon() {
        return shareIcon;
    }
}
