/*
 * Holds a like total as text, filled by Gson from the JSON key "amount".
 */
package com.alrovio.news.data.vo;

import com.google.gson.annotations.SerializedName;

public class LikeCount {
    @SerializedName("amount")
    private String amount;

    public String getAmount() {
        return amount;
    }
}
