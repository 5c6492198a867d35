/*
 * Title and description pair that also carries a position index.
 */
package com.alrovio.news.data.vo;

import com.google.gson.annotations.SerializedName;

public class SimpleText {
    /**
     * Gson fills title from the key "title" or, as an alternate, "path"; description likewise
     * accepts "description" or "mediaDesc".
     */
    @SerializedName(alternate = "path", value = "title")
    private String title;
    @SerializedName(alternate = "mediaDesc", value = "description")
    private String description;

    private int index;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns this, so the index can be set inline while building a list.
     */
    public SimpleText setIndex(int index) {
        this.index = index;
        return this;
    }
}
