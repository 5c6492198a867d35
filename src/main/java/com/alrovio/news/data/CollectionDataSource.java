/*
 * Wraps the user server's favorite and like endpoints as RxJava Observables that emit a typed
 * result or fail with a YError. Each method creates an API for AgreementUrls.userServerHost and
 * issues one request. It then checks isSuccessful inside map before reading the payload. Because
 * map turns an exception thrown in its function into onError, a failed response reaches the
 * subscriber as an error and never as a value. The paged favorite list treats an empty result as
 * an error, while the yes/no checks turn an empty result into false.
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

public class CollectionDataSource {

    private final Context mContext;

    /**
     * The constructor is private, so this is the only way to get an instance, and each call
     * returns a new object.
     */
    public static CollectionDataSource newInstance(Context context) {
        return new CollectionDataSource(context);
    }

    private CollectionDataSource(Context context) {
        this.mContext = context;
    }

    /**
     * Fetches one page of the user's favorites; pageIndex and pageSize are passed unchanged to
     * getFavoritesPage.
     */
    public Observable<List<MainNews>> getCollectionList(String userId, int pageIndex, int pageSize) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .getFavoritesPage(userId, pageIndex, pageSize)
                .map(response -> {
                    // The whole response goes into the YError, so the subscriber's onError sees
                    // the server's status rather than a partial list.
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        List<MainNews> list = response.getMainNews();
                        // A null or empty page becomes an EMPTY error with code 100002 instead of
                        // an empty list, so paging past the last favorite ends in onError, not
                        // onNext.
                        if (list == null || list.isEmpty()) {
                            throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无收藏");
                        }
                        return list;
                    }
                });
    }

    /**
     * Derives the answer from the returned list: one or more items give true, while a null or
     * zero-length list gives false rather than an error.
     */
    public Observable<Boolean> getIsCollection(String userId, String contentCode) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .getFavorites(userId, contentCode)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        List<MainNews> list = response.getMainNews();
                        return list != null && !list.isEmpty();
                    }
                });
    }

    /**
     * Posts a new favorite as a JSON body with twelve keys, one per argument; posters is the only
     * non-String value, so toJsonRequestBody has to serialize a nested list.
     */
    public Observable<BaseResponse> addCollection(String userId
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

        // Only failure is transformed; a successful BaseResponse is emitted as is.
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .addFavorite(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response;
                    }
                });
    }

    /**
     * Removes one favorite, identified by user and content code, which are passed as separate
     * arguments rather than in a JSON body.
     */
    public Observable<BaseResponse> delCollection(String userId, String contentCode) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .deleteFavorite(userId, contentCode)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response;
                    }
                });
    }

    /**
     * Records a like with a three-key JSON body, and contentType is sent along with the codes.
     */
    public Observable<BaseResponse> addLike(String userId, String contentCode, String contentType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("contentCode", contentCode);
        params.put("contentType", contentType);

        return ApiClient.createApi(AgreementUrls.userServerHost)
                .addLike(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response;
                    }
                });
    }

    /**
     * Takes the same three values addLike sends, but passes them to deleteLike as separate
     * arguments.
     */
    public Observable<BaseResponse> delLike(String userId, String contentCode, String contentType) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .deleteLike(userId, contentCode, contentType)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response;
                    }
                });
    }

    /**
     * Clears every favorite of userId in one request.
     */
    public Observable<BaseResponse> clearCollection(String userId) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .clearFavorites(userId)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response;
                    }
                });
    }

    /**
     * Applies the list-to-boolean rule of getIsCollection to checkLike's response.
     */
    public Observable<Boolean> getIsLike(String userId, String contentCode) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .checkLike(userId, contentCode)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        List<MainNews> list = response.getMainNews();
                        return list != null && !list.isEmpty();
                    }
                });
    }

    /**
     * Emits the like count as the String the response holds, unparsed, so callers convert it if
     * they need a number.
     */
    public Observable<String> getLikeCount(String contentCode) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .queryLikeCount(contentCode)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response.getLikeCount();
                    }
                });
    }
}
