package com.alrovio.news.data;

import android.content.Context;

import com.alrovio.news.api.ApiClient;
import com.alrovio.news.api.remote.AgreementUrls;
import com.alrovio.news.api.remote.ApiService;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.WeekData;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.StringUtils;

import java.util.List;

import rx.g_2;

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
     * An unsuccessful response or a null or empty menu list becomes a YError, using EMPTY code
     * "100002" for the empty case.
     */
    public g_2<List<CityMenu.Menu>> getCloudTvMenus() {
        ApiService apiService = ApiClient.createService(AgreementUrls.BASE_URL);
        return apiService.getCloudTvMenus().t(response -> {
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

    public g_2<List<CityMenu.Menu>> getTvMenus(String url) {
        ApiService apiService = ApiClient.createService(AgreementUrls.BASE_URL);
        // The url is resolved against BASE_URL with no extra params.
        String newUrl = StringUtils.buildUrlWithParams(null, url, AgreementUrls.BASE_URL);
        return apiService.getTvMenus(newUrl).t(response -> {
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
     * Same rules as getTvMenus, with a different empty message.
     */
    public g_2<List<CityMenu.Menu>> getBroadCasts(String url) {
        ApiService apiService = ApiClient.createService(AgreementUrls.BASE_URL);
        String newUrl = StringUtils.buildUrlWithParams(null, url, AgreementUrls.BASE_URL);
        return apiService.getBroadCasts(newUrl).t(response -> {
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

    public g_2<WeekData> getWeekData(String url) {
        ApiService apiService = ApiClient.createService(AgreementUrls.BASE_URL);
        String newUrl = StringUtils.buildUrlWithParams(null, url, AgreementUrls.BASE_URL);
        // Only success is checked here. WeekData is emitted as the response returns it, with no
        // empty check.
        return apiService.getWeekData(newUrl).t(response -> {

            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            response.getSchedulesMap();
            WeekData weekData = response.getWeekData();

            return weekData;
        });
    }

}
