/*
 * Loads video menus and a video column's recommended content from the epg server, each as an
 * RxJava 1 Observable whose failed replies become YError errors.
 */
package com.alrovio.news.data;

import android.content.Context;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.NewsRecommend;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Observable;

/**
 * 视频数据源
 */
public class VideoDataSource {

    private final Context mContext;

    public static VideoDataSource newInstance(Context context) {
        return new VideoDataSource(context);
    }

    private VideoDataSource(Context context) {
        mContext = context;
    }

    /**
     * 获取视频目录
     */
    public Observable<List<CityMenu.Menu>> getVideoMenus() {
        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getMediaMenu()
                .map(response -> {
                    if (response.isSuccessful()) {
                        List<CityMenu.Menu> videoMenus = response.getVideoMenus();
                        // A missing or empty menu list becomes an error rather than an emission,
                        // so subscribers get onError with the EMPTY status code 100002 and a
                        // message instead of an empty list.
                        if (videoMenus == null || videoMenus.isEmpty()) {
                            throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无视频栏目");
                        }
                        return response.getVideoMenus();
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 获取视频栏目页目录
     *
     * @param columnId 栏目Id
     */
    public Observable<NewsRecommend> getVideoPageMenus(String columnId) {
        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getRecommendByUrl(StringUtils.buildUrlWithParams(null, columnId, AgreementUrls.epgServerHost))
                .map(response -> {
                    if (response.isSuccessful()) {
                        return response.getNewsRecommend();
                    } else {
                        throw new YError(response);
                    }
                });
    }

}
