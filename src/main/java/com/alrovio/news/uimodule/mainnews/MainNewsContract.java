/*
 * Defines the calls between the home news presenter and its fragment. The presenter first fetches
 * a recommend block for a menu URL, then pages the news list from the content URL it yields. The
 * view reports its counts so the next page can be computed, and it receives the refresh and
 * load-more outcomes.
 */
package com.alrovio.news.uimodule.mainnews;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.NewsRecommend;

import java.util.List;

public interface MainNewsContract {

    interface Presenter extends Retryable {
        // 第一步，加载NewsRecommend
        void loadRecommend(String menuUrl);

        // 第二步，加载新闻List
        void loadNewsList(String contentUrl, boolean loadMore);

    }

    interface View2 extends BaseView {
        // 显示推荐RecommendNews
        void showRecommend(NewsRecommend recommend);

        // 显示新闻列表
        void showNews(List<MainNews> newses);

        /**
         * Only full loads toggle this; load-more requests report through the three load-more
         * callbacks instead.
         */
        void setLoading(boolean loading);

        // 获取MainNewsFragment Adapter数据个数
        int getAdapterCount();

        // 获取显示的新闻列表个数
        int getDisplayedCount();

        // 加载更多结束
        void onLoadMoreComplete();

        // 加载全部结束
        void onLoadMoreEnd();

        // 加载更多失败
        void onLoadMoreFailed();

        // 清空adapter数据，保留recommend
        void clearNews();
    }
}
