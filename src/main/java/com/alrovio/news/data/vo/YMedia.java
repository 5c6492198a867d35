/*
 * Parcelable media descriptor: code, url, image url, title, a live flag and the mShouldPaueAd
 * flag. writeToParcel and the Parcel constructor must handle the fields in the same order, four
 * strings and then two bytes, because a Parcel is read by position. CREATOR rebuilds instances
 * through that constructor. Only url can change after construction, through setUrl.
 */
package com.alrovio.news.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class YMedia implements Parcelable {
    private String code;
    private String url;
    private String imageUrl;
    private String title;
    private boolean live;
    private boolean mShouldPaueAd;

    public YMedia(String code, String url, String imageUrl, String title, boolean live, boolean shouldPaueAd) {
        this.code = code;
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.live = live;
        mShouldPaueAd = shouldPaueAd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        // Booleans are written as a byte, 1 for true and 0 for false; on reading, any non-zero
        // byte means true.
        dest.writeByte(this.live ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShouldPaueAd ? (byte) 1 : (byte) 0);
    }

    public static final Creator<YMedia> CREATOR = new Creator<YMedia>() {
        @Override
        public YMedia createFromParcel(Parcel source) {
            return new YMedia(source);
        }

        @Override
        public YMedia[] newArray(int size) {
            return new YMedia[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLive() {
        return live;
    }

    /**
     * Returns this for chaining; every other field keeps its constructed value.
     */
    public YMedia setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isShouldPaueAd() {
        return mShouldPaueAd;
    }

    protected YMedia(Parcel in) {
        this.code = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.title = in.readString();
        this.live = in.readByte() != 0;
        this.mShouldPaueAd = in.readByte() != 0;
    }
}
