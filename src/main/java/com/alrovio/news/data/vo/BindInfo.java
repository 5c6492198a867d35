/*
 * Holds one account-binding entry. BindListResponse.getBindList reads only its thirdType.
 */
package com.alrovio.news.data.vo;

import com.google.gson.annotations.SerializedName;

public class BindInfo {

    @SerializedName("thirdType")
    private String thirdType;

    public String getThirdType() {
        return thirdType;
    }

}
