/*
 * Loads live-TV menus, broadcast lists and week schedules from the EPG server. Each method builds
 * a service with ApiClient.createApi and maps the response, throwing YError when it is not
 * successful. The url-taking methods resolve relative urls against epgServerHost through
 * StringUtils.buildUrlWithParams with no params. The three menu methods also reject a null or
 * empty menu list with an EMPTY YError coded "100002", each with its own message, while
 * getWeekData has no such check.
 */
package com.alrovio.news.data;

import android.content.Context;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.net.api.ApiService;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.WeekData;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.StringUtils;

import java.util.List;

import rx.Observable;

/**
 * descrip：直播相关的数据源
 */

public class CloudTvDataSource {

    private final android.content.Context mContext;

    public static CloudTvDataSource newInstance(android.content.Context context) {
        return new CloudTvDataSource(context);
    }

    private CloudTvDataSource(android.content.Context context) {
        this.mContext = context;
    }

    /**
     * Uses a fixed endpoint with no url argument, unlike the other three methods.
     */
    public Observable<List<CityMenu.Menu>> getCloudTvMenus() {
        ApiService apiService = ApiClient.createApi(AgreementUrls.epgServerHost);
        return apiService.getCloudTvMenu().map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            List<CityMenu.Menu> videoMenus = response.getVideoMenus();
            if (videoMenus == null || videoMenus.isEmpty()) {
                throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无内容");
            }
            return response.getVideoMenus();
        });
    }

    public Observable<List<CityMenu.Menu>> getTvMenus(String url) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.epgServerHost);
        // The url is resolved against epgServerHost with no extra params.
        String newUrl = StringUtils.buildUrlWithParams(null, url, AgreementUrls.epgServerHost);
        return apiService.getVideoMenuByUrl(newUrl).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            List<CityMenu.Menu> videoMenus = response.getVideoMenus();
            if (videoMenus == null || videoMenus.isEmpty()) {
                throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无视频栏目");
            }
            return response.getVideoMenus();
        });
    }

    /**
     * Same url handling and empty-list check as getTvMenus, but against the cloud-video endpoint.
     */
    public Observable<List<CityMenu.Menu>> getBroadCasts(String url) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.epgServerHost);
        String newUrl = StringUtils.buildUrlWithParams(null, url, AgreementUrls.epgServerHost);
        return apiService.getCloudVideoByUrl(newUrl).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            List<CityMenu.Menu> videoMenus = response.getVideoMenus();
            if (videoMenus == null || videoMenus.isEmpty()) {
                throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无内容");
            }
            return response.getVideoMenus();

        });
    }

    /**
     * A successful response yields its WeekData as is; nothing here checks it for null.
     */
    public Observable<WeekData> getWeekData(String url) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.epgServerHost);
        String newUrl = StringUtils.buildUrlWithParams(null, url, AgreementUrls.epgServerHost);
        return apiService.getWeekDataByUrl(newUrl).map(response -> {

            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            response.getSchedulesMap();
            WeekData weekData = response.getWeekData();

            return weekData;
        });
    }

}
