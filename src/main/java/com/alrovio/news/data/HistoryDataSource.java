/*
 * Reads, adds and clears the user's viewing history on the user server. A failed response becomes
 * a YError thrown inside map, which ends the Observable with that error. addHistory sends the same
 * twelve keys as CollectionDataSource.addCollection, so one item's fields can be stored in either
 * list with identical arguments.
 */
package com.alrovio.news.data;

import android.content.Context;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.Image;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class HistoryDataSource {

    private final Context mContext;

    public static HistoryDataSource newInstance(Context context) {
        return new HistoryDataSource(context);
    }

    private HistoryDataSource(Context context) {
        this.mContext = context;
    }

    /**
     * Pages through the history; a null or empty page raises EMPTY with code 100002, the same code
     * the favorite list uses, so the code alone doesn't tell which list was empty.
     */
    public Observable<List<MainNews>> getHistory(String userId, int pageIndex, int pageSize){
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .getHistory(userId, pageIndex, pageSize)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        List<MainNews> list = response.getMainNews();
                        if (list == null || list.isEmpty()) {
                            throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无历史记录");
                        }
                        return list;
                    }
                });
    }

    /**
     * Deletes all history for userId in one request; this class offers no way to remove a single
     * entry.
     */
    public Observable<BaseResponse> clearHistory(String userId) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .clearHistory(userId)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response;
                    }
                });
    }

    /**
     * Builds the body with the same keys and value types as addCollection; posters is the only
     * value that is not a String.
     */
    public Observable<BaseResponse> addHistory(String userId
            , String contentType, String contentCode, String contentName, String contentPoster, String providerName
            , String scanAmount, String url, List<Image> posters, String createTime, String beginTime, String endTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("contentType", contentType);
        params.put("contentCode", contentCode);
        params.put("contentName", contentName);
        params.put("contentPoster", contentPoster);
        params.put("providerName", providerName);
        params.put("scanAmount", scanAmount);
        params.put("url", url);
        params.put("posters", posters);
        params.put("createTime", createTime);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);

        // Only the failure path is transformed, and a successful response is emitted unchanged.
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .addHistory(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response;
                    }
                });
    }
}
