/*
 * Supplies the search screens from the EPG server: hot words, keyword suggestions, the result menu
 * for a keyword and paged results. Hot words come from the same city-and-menu response that
 * NewsDataSource uses, fetched here by a private method. getSearchMenu records the keyword in
 * SearchHistory only after the server reports success, and it does so before checking whether any
 * menus came back. Every empty result fails with EMPTY code 100004.
 */
package com.alrovio.news.data;

import android.content.Context;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.SearchMenu;
import com.alrovio.news.data.vo.SimpleText;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.SearchHistory;
import com.alrovio.news.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SearchDataSource {
    /**
     * Needed only by getSearchMenu, to write SearchHistory.
     */
    private final Context mContext;

    public static SearchDataSource newInstance(Context context) {
        return new SearchDataSource(context);
    }

    private SearchDataSource(Context context) {
        this.mContext = context;
    }

    /**
     * Private counterpart of NewsDataSource.getCityAndMenu, used here only for the hot-search
     * list.
     */
    private Observable<BaseResponse.CityMenuResponse> getCityAndMenu() {
        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getCitiesAndMenu();
    }

    public Observable<List<SimpleText>> getHotwords() {
        return getCityAndMenu()
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        List<SimpleText> list = response.getCityMenuVo().getHotSearch();
                        if (list == null || list.isEmpty()) {
                            throw new YError(ErrorStatue.EMPTY.code("100004"), "没有热搜内容");
                        } else {
                            // Numbers the hot words from 1 in server order and changes the objects
                            // in place; for example, three words get indexes 1, 2 and 3.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setIndex(i + 1);
                            }
                        }
                        return list;
                    }
                });
    }

    /**
     * Fetches suggestions for a partial keyword; when there are none, the result goes to onError
     * instead of arriving as an empty list.
     */
    public Observable<List<SimpleText>> getKeywordLenovo(String keyword) {
        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .searchExtend(keyword)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        List<SimpleText> list = response.getList();
                        if (list == null || list.isEmpty()) {
                            throw new YError(ErrorStatue.EMPTY.code("100004"), "没有联想内容");
                        }
                        return list;
                    }
                });
    }

    /**
     * Builds the same pageindex and size parameters as NewsDataSource.getMainNewsList, but fetches
     * through getNewsByUrl.
     */
    public Observable<List<MainNews>> getSearchContent(String api, int pageIndex, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageindex", pageIndex + "");
        params.put("size", pageSize + "");

        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getNewsByUrl(StringUtils.buildUrlWithParams(params, api, AgreementUrls.epgServerHost))
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);
                    } else {
                        List<MainNews> list = response.getMainNews();
                        if (list == null || list.isEmpty()) {
                            throw new YError(ErrorStatue.EMPTY.code("100004"), "没有搜索结果");
                        }
                        return list;
                    }
                });
    }

    public Observable<List<SearchMenu>> getSearchMenu(String keyword) {
        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getSearchMenu(keyword)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        // The keyword is saved even when the list below is empty, so a search with
                        // no results still enters the history, while a failed request saves
                        // nothing.
                        SearchHistory.addHistory(mContext, keyword);
                        List<SearchMenu> list = response.getSearchMenus();
                        if (list == null || list.isEmpty()) {
                            throw new YError(ErrorStatue.EMPTY.code("100004"), "没有搜索内容");
                        }
                        return list;
                    }
                });
    }
}
