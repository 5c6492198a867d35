/*
 * Models a user account record decoded by Gson from the annotated keys. Setters chain by returning
 * this and cover only profile fields, so accessToken and remark can come only from the decoded
 * data. Image paths resolve against the user image host rather than the general one.
 */
package com.alrovio.news.data.vo;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.StringUtils;

public class Member {
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("userId")
    private String userId;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("headImage")
    private String headImage;
    @SerializedName("userName")
    private String userName;
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("remark")
    private String remark;

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Resolved against the user image host the Domain sets, not the general image host.
     */
    public String getHeadImage() {
        return AgreementUrls.resolveUrl(headImage, AgreementUrls.userImageHost);
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Each setter returns this, so a Member can be built up or patched in one chained expression.
     */
    public Member setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public Member setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Member setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public Member setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public Member setHeadImage(String headImage) {
        this.headImage = headImage;
        return this;
    }

    public Member setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Reads remark, which has no setter; only a remark matching "0" makes this false, so every
     * other value reports signed in.
     */
    public boolean isSignin(){
        return !StringUtils.isSameText("0", remark);
    }

    public String getAceessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "Member{" +
                "mobile='" + mobile + '\'' +
                ", userId='" + userId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", createTime='" + createTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headImage='" + headImage + '\'' +
                ", userName='" + userName + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
