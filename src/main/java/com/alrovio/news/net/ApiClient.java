/*
 * Builds Retrofit-backed ApiService instances and JSON request bodies. Each createApi call builds
 * a fresh OkHttpClient with a silent logging interceptor and a SignatureInterceptor. It applies
 * one timeout to connect, read and write, and adds Gson conversion and RxJava call adaptation.
 * toJsonRequestBody produces a TextRequestBody so the interceptor can read the JSON text when it
 * signs POST requests.
 */
package com.alrovio.news.net;

import com.google.gson.Gson;
import com.alrovio.news.net.api.ApiService;
import com.alrovio.news.net.api.SignatureInterceptor;
import com.alrovio.news.net.api.TextRequestBody;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API 配置中心
 *
 * 静态工具类，提供 Retrofit 实例和请求体创建工具
 */
public class ApiClient {
    /** 默认超时（毫秒） */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    /** 默认连接超时配置（毫秒） */
    public static final int CONNECT_TIMEOUT = 3 * 1000;

    /**
     * 构建 Retrofit 实例
     *
     * @param baseUrl     基础URL
     * @param timeoutMills 超时时间（毫秒）
     * @return Retrofit 实例
     */
    public static Retrofit buildRetrofit(
            String baseUrl, int timeoutMills) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor record nothing, though it stays in the chain.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // A new interceptor is created for every Retrofit built here, and with it a new
        // UserDataSource.
        SignatureInterceptor signatureInterceptor = new SignatureInterceptor();
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(signatureInterceptor)
                .connectTimeout(timeoutMills, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMills, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMills, TimeUnit.MILLISECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Uses the 10,000 ms default for connect, read and write.
     */
    public static ApiService createApi(String baseUrl) {
        return createApiWithTimeout(baseUrl, DEFAULT_TIMEOUT);
    }

    /**
     * Nothing is cached: each call builds a new OkHttpClient and a new Retrofit.
     */
    public static ApiService createApiWithTimeout(String baseUrl, int time_out) {
        return buildRetrofit(baseUrl, time_out).create(ApiService.class);
    }

    /**
     * 构建JSON请求体
     *
     * @param data 数据对象
     * @return 请求体
     */
    public static RequestBody toJsonRequestBody(Object data) {
        Gson gson = new Gson();
        String gsonString = gson.toJson(data);
        // "application/json" names no charset, so createFromString encodes the text as UTF-8 and
        // labels the type "application/json; charset=utf-8". Returning a TextRequestBody rather
        // than a plain RequestBody is what lets SignatureInterceptor put this JSON into the
        // signature.
        return TextRequestBody.createFromString(MediaType.parse("application/json"), gsonString);
    }
}
