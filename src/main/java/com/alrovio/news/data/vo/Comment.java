/*
 * Holds one comment from a comment list as raw strings. Getters resolve the avatar URL through
 * AgreementUrls and turn the numeric creation time into relative text for display. Setters return
 * this so a Comment can be built in one chained expression.
 */
package com.alrovio.news.data.vo;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.NumberParser;
import com.alrovio.news.util.StringUtils;

public class Comment {

    @SerializedName("id")
    private String id;

    @SerializedName("userId")
    private String userId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("headImage")
    private String headImage;

    @SerializedName("userName")
    private String userName;

    @SerializedName("createTime")
    private String createTime;

    /**
     * contentCode can be set but has no getter in this class.
     */
    @SerializedName("contentCode")
    private String contentCode;

    public String getHeadImage() {
        // Resolved against the user image host, like Member.getHeadImage.
        return AgreementUrls.resolveUrl(headImage, AgreementUrls.userImageHost);
    }

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateTimeStr(Context context) {
        // createTime is a string holding a number. It is parsed to long by NumberParser, then
        // formatted relative to now by StringUtils, which needs a Context.
        return StringUtils.formatRelativeTime(context, NumberParser.parseLong(createTime));
    }

    public Comment setHeadImage(String headImage) {
        this.headImage = headImage;
        return this;
    }

    public Comment setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public Comment setId(String id) {
        this.id = id;
        return this;
    }

    public Comment setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public Comment setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Comment setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public Comment setContentCode(String contentCode) {
        this.contentCode = contentCode;
        return this;
    }
}
