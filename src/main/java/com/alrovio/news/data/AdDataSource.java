/*
 * Fetches ad positions from the EPG server, using an API service built with a 3000 timeout, and
 * turns the response into either the first ad or the whole list. Each call builds a fresh service.
 * A response that is not successful becomes a YError that travels down the Observable, and a
 * missing result is reported as an EMPTY YError with code "100002".
 */
package com.alrovio.news.data;

import android.content.Context;

import timber.log.Timber;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.net.api.ApiService;
import com.alrovio.news.data.vo.AdItem;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Observable;

/**
 * descrip：广告信息数据源
 */

public class AdDataSource {

    private final android.content.Context mContext;

    public static AdDataSource newInstance(android.content.Context context) {
        return new AdDataSource(context);
    }

    private AdDataSource(android.content.Context context) {
        this.mContext = context;
    }

    /**
     * Emits only the first AdItem, and a null or empty list becomes the EMPTY error, so a
     * subscriber either gets one ad or an error.
     */
    public Observable<AdItem> loadAdData(String path) {
        // Ads use a service with a 3000 timeout value instead of the default createApi.
        ApiService apiService = ApiClient.createApiWithTimeout(AgreementUrls.epgServerHost, 3000);

        return apiService.getAdPositions(path).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            List<AdItem> adItems = response.getAdItems();
            if (adItems == null || adItems.isEmpty()) {
                throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无广告");
            }
            return adItems.get(0);
        });
    }

    /**
     * Unlike loadAdData, an empty list passes through and only a null list raises the EMPTY error,
     * so callers must handle zero items themselves.
     */
    public Observable<List<AdItem>> loadAdDataList(String path) {
        ApiService apiService = ApiClient.createApiWithTimeout(AgreementUrls.epgServerHost, 3000);

        return apiService.getAdPositions(path).map(response -> {
            Timber.d("loadAdDataList: %s", response);
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            List<AdItem> adItems = response.getAdItems();
            if (adItems == null) {
                throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无广告");
            }
            return adItems;
        });
    }


}
