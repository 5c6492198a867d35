/*
 * Fetches the news catalogue from the EPG server: the city list and menu bar, recommendation
 * blocks, paged news lists, single items and related items. getMainMenus and getCitys each start
 * from getCityAndMenu. They match the region stored in DomainPrefs against the returned cities and
 * write the chosen city's code back, so a fallback choice becomes the stored region for later
 * calls. The paged, recommend and detail calls turn an api path into a full URL with
 * StringUtils.buildUrlWithParams. getDetail also puts the loaded item into DataCache.
 */
package com.alrovio.news.data;

import android.content.Context;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.NewsRecommend;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.DataCache;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class NewsDataSource {
    /**
     * Used for reading and saving the stored region through DomainPrefs.
     */
    private final Context mContext;

    public static NewsDataSource newInstance(Context context) {
        return new NewsDataSource(context);
    }

    private NewsDataSource(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the raw response without checks; each caller in this class applies its own success
     * and empty rules, and each call issues a new request.
     */
    public Observable<BaseResponse.CityMenuResponse> getCityAndMenu() {
        return ApiClient.createApi(AgreementUrls.epgServerHost).getCitiesAndMenu();
    }

    public Observable<List<CityMenu.Menu>> getMainMenus() {
        return getCityAndMenu().map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);
                    }
                    CityMenu cityMenu = response.getCityMenuVo();
                    List<CityMenu.Menu> menus = cityMenu.getMenu();
                    List<CityMenu.City> cities = cityMenu.getCities();
                    // The region is resolved only when cities exist; with no cities the server's
                    // menus are returned without a region entry.
                    if (cities != null && !cities.isEmpty()) {
                        // A probe City that carries only the stored region code; contains and
                        // indexOf can match it only if City equality compares that code.
                        CityMenu.City selectedCity = new CityMenu.City().setBaiduCode(DomainPrefs.getRegion(mContext));
                        // Example: with cities [A, B, C] and B holding the stored code, B is
                        // chosen; if no city matches, the index from getCurrentCityIndex is used
                        // instead.
                        selectedCity = cities.get(cities.contains(selectedCity) ? cities.indexOf(selectedCity) : getCurrentCityIndex(cities));
                        // Writes the chosen code back, so a missing or unknown stored region is
                        // replaced by the fallback city's code.
                        DomainPrefs.saveRegion(mContext, selectedCity.getBaiduCode(), false);
                        if (menus != null) {
                            // Inserts a menu entry for the chosen region at index 0, with page
                            // type "region" and the city's area code, title and url, so the region
                            // tab comes before the server's menus.
                            menus.add(0, new CityMenu.Menu().setItemCode(selectedCity.getAreaCode()).setItemTitle(selectedCity.getAreaTitle()).setPageType("region").setUrl(selectedCity.getUrl()));
                        }
                    }
                    // The empty check runs after the insert: cities with a null menu still fail,
                    // while cities with an empty menu succeed with just the region entry.
                    if (menus == null || menus.isEmpty()) {
                        throw new YError(ErrorStatue.EMPTY.code("100002"), "没有菜单");
                    }
                    return response.getCityMenuVo().getMenu();
                }
        );
    }

    /**
     * Returns the city list with the chosen city flagged by setSelect(true), picked by the same
     * stored-region-or-fallback rule as getMainMenus.
     */
    public Observable<List<CityMenu.City>> getCitys() {
        return getCityAndMenu().map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);
                    }
                    List<CityMenu.City> cities = response.getCityMenuVo().getCities();
                    // Unlike getMainMenus, having no cities is an error here (EMPTY, 100002).
                    if (cities == null || cities.isEmpty()) {
                        throw new YError(ErrorStatue.EMPTY.code("100002"), "没有地区可选择");
                    }
                    CityMenu.City selectedCity = new CityMenu.City().setBaiduCode(DomainPrefs.getRegion(mContext));
                    selectedCity = cities.get(cities.contains(selectedCity) ? cities.indexOf(selectedCity) : getCurrentCityIndex(cities));
                    selectedCity.setSelect(true);
                    DomainPrefs.saveRegion(mContext, selectedCity.getBaiduCode(), false);
                    return response.getCityMenuVo().getCities();
                }
        );
    }

    /**
     * Uses itemCode as the api path with no extra parameters and emits the recommend block without
     * any empty check.
     */
    public Observable<NewsRecommend> getMainNewsRecommend(String itemCode) {
        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getRecommendNewsByUrl(StringUtils.buildUrlWithParams(null, itemCode, AgreementUrls.epgServerHost))
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response.getNewsRecommend();
                    }
                });
    }

    /**
     * Example: pageIndex 2 and pageSize 20 give pageindex=2 then size=20; LinkedHashMap keeps that
     * order when buildUrlWithParams joins them with api.
     */
    public Observable<List<MainNews>> getMainNewsList(String api
            , int pageIndex, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageindex", pageIndex + "");
        params.put("size", pageSize + "");

        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getMainNewsByUrl(StringUtils.buildUrlWithParams(params, api, AgreementUrls.epgServerHost))
                .map(response -> {
                    List<MainNews> list = response.getMainNews();
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else if (list == null || list.isEmpty()) {
                        throw new YError(ErrorStatue.EMPTY.code("100002"), "没有内容");
                    }
                    return list;
                });
    }

    /**
     * Loads one item by its api path and sets that path on the item before caching, so the copy in
     * DataCache carries the path it was loaded from.
     */
    public Observable<MainNews> getDetail(String api) {
        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getShortVideoByUrl(StringUtils.buildUrlWithParams(null, api, AgreementUrls.epgServerHost))
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        MainNews news = response.getMainNews();
                        news.setApi(api);
                        DataCache.putNews(news);
                        return news;
                    }
                });
    }

    /**
     * Requests items related to id; the second argument is the fixed value "4" on every call.
     */
    public Observable<List<MainNews>> getNewsRecommend(String id) {
        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getRelatedNews(id, "4")
                .map(response -> {
                    List<MainNews> list = response.getMainNews();
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else if (list == null || list.isEmpty()) {
                        throw new YError(ErrorStatue.EMPTY.code("100002"), "没有推荐内容");
                    }
                    return list;
                });
    }

    /**
     * Uses the same paging as getMainNewsList with resultType=onlyItems placed first, and calls
     * getNewsByUrl instead of getMainNewsByUrl.
     */
    public Observable<List<MainNews>> getSubjectRecommend(String api
            , int pageIndex, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("resultType", "onlyItems");
        params.put("pageindex", pageIndex + "");
        params.put("size", pageSize + "");

        return ApiClient.createApi(AgreementUrls.epgServerHost)
                .getNewsByUrl(StringUtils.buildUrlWithParams(params, api, AgreementUrls.epgServerHost))
                .map(response -> {
                    List<MainNews> list = response.getMainNews();
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else if (list == null || list.isEmpty()) {
                        throw new YError(ErrorStatue.EMPTY.code("100002"), "没有内容");
                    }
                    return list;
                });
    }

    // Index of the first city whose title contains "云南", or 0 if none does.
    private int getCurrentCityIndex(List<CityMenu.City> cities) {
        // Scans in list order, so when two titles match, the earlier city wins.
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getAreaTitle().contains("云南")) {
                return i;
            }
        }
        return 0;
    }
}
