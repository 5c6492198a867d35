/*
 * Holds the four strings of one share and carries them between components as a Parcelable.
 * writeToParcel writes url, title, content and imageUrl in that order, and the Parcel constructor
 * reads them back in that same order, so the two must always change together.
 */
package com.alrovio.news.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What ShareDialog shares: link, title, text and image. Setters return this for chaining.
 */
public class Share implements Parcelable {
    private String url;
    private String title;
    private String content;
    private String imageUrl;

    public Share() {
    }

    /**
     * Reads in the order writeToParcel wrote. A field added on one side only would shift every
     * later value into the wrong field.
     */
    protected Share(Parcel in) {
        url = in.readString();
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public Share setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Share setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Share setContent(String content) {
        this.content = content;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Share setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The platform calls this to rebuild a Share from a Parcel; newArray only sizes an empty
     * array.
     */
    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
