/*
 * Carries one poster picture and its caption. Both path getters resolve the same stored picPath
 * through the one-argument AgreementUrls.resolveUrl, and the caption never comes back null.
 */
package com.alrovio.news.data.vo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.net.api.AgreementUrls;

public class Image {
    @SerializedName("picPath")
    private String picPath;
    @SerializedName("description")
    private String description;

    public String getPicPath() {
        return AgreementUrls.resolveUrl(picPath);
    }

    public String getSubPath() {
        return AgreementUrls.resolveUrl(picPath);
    }

    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }
}
