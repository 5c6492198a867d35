/*
 * Parcelable local media entry holding id, title, album, path, duration, size, a selection flag
 * and a cover image. Identity rests on path alone: equals and hashCode compare only it, so two
 * entries with the same path count as one in sets and in list lookups. writeToParcel and the
 * Parcel constructor move all eight fields in the same order, because a Parcel is read by
 * position.
 */
package com.alrovio.news.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrovio.news.util.StringUtils;

public class YMediaItem implements Parcelable {
    protected String id;
    protected String title;
    protected String album;
    protected String path;
    protected long duration;
    protected long size;
    protected boolean select;
    private String coverImage;

    /**
     * Leaves every field null, zero or false; unlike the full constructor, it does not copy path
     * into coverImage.
     */
    public YMediaItem() {
    }

    public YMediaItem(String id, String title, String album,
                      String path, long duration, long size) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.path = path;
        this.duration = duration;
        this.select = false;
        // The cover defaults to the media path, and a later setPath does not update it.
        this.coverImage = path;
        this.size = size;
    }


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelect() {
        return select;
    }

    public YMediaItem setAlbum(String album) {
        this.album = album;
        return this;
    }

    /**
     * Changing path changes equals and hashCode, so an item already stored in a hash-based
     * collection is no longer found once its path changes.
     */
    public YMediaItem setPath(String path) {
        this.path = path;
        return this;
    }

    public YMediaItem setSelect(boolean select) {
        this.select = select;
        return this;
    }


    public String getCoverImage() {
        return coverImage;
    }

    public YMediaItem setCoverImage(String coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public long getSize() {
        return size;
    }

    public static final Creator<YMediaItem> CREATOR = new Creator<YMediaItem>() {

        @Override
        public YMediaItem createFromParcel(Parcel source) {
            return new YMediaItem(source);
        }

        @Override
        public YMediaItem[] newArray(int size) {
            return new YMediaItem[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeLong(size);
        // The select flag is stored as 1 or 0, and readByte treats any non-zero byte as true.
        dest.writeByte(select ? (byte) 1 : 0);
        dest.writeString(coverImage);
    }


    protected YMediaItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.album = in.readString();
        this.path = in.readString();
        this.duration = in.readLong();
        this.size = in.readLong();
        this.select = in.readByte() != 0;
        this.coverImage = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YMediaItem that = (YMediaItem) o;
        // The classes must match exactly through getClass, so a subclass instance never equals a
        // plain YMediaItem with the same path. The paths are compared through
        // StringUtils.isSameText.
        return StringUtils.isSameText(this.getPath(), that.getPath());

    }

    @Override
    public int hashCode() {
        // A null path hashes to 0.
        return getPath() != null ? getPath().hashCode() : 0;
    }
}
