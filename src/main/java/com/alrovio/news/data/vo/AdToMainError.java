/*
 * Carries an error for the path from the advertisement to the main screen. Each constructor passes
 * its argument straight to YError, so the error can come from an explicit status and text, a
 * failed BaseResponse, or a raw Retrofit response body.
 */
package com.alrovio.news.data.vo;

import com.alrovio.news.data.response.BaseResponse;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 广告跳转到首页错误消息
 */
public class AdToMainError extends YError {
    public AdToMainError(ErrorStatue errorStatue, CharSequence errorString) {
        super(errorStatue, errorString);
    }

    public AdToMainError(BaseResponse backResponse) {
        super(backResponse);
    }

    public AdToMainError(Response<ResponseBody> response) {
        super(response);
    }
}
