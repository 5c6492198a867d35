/*
 * Fills a feed row's carousel with recommended stories and tells the caller which one was tapped.
 * bindBanner pulls the banner view and its ad marker out of the row, then hands them to
 * setupBanner. setupBanner builds a poster list and a title list from the recommend entries and
 * starts the banner. Taps go through dispatchBannerClick, and page changes turn the ad marker on
 * or off, both looking up the entry by the banner position.
 */
package com.alrovio.news.uimodule.mainnews.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.alrovio.news.R;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.PairItemClickListener;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.NewsRecommend;

import java.util.ArrayList;
import java.util.List;

public class BannerBinder {

    public static void bindBanner(BaseViewHolder helper, MainNews news, final PairItemClickListener<String, Integer> listener) {
        View ad_flag = helper.getView(R.id.ad_flag);
        Banner banner = (Banner) helper.getView(R.id.banner);
        NewsRecommend newsRecommend = news.getNewsRecommend();
        setupBanner(banner,ad_flag,newsRecommend,listener);
    }

    public static void setupBanner(Banner banner, View gg_flag, NewsRecommend newsRecommend, final PairItemClickListener<String, Integer> listener){
        // Nothing is configured when the recommend data is null or has no entries, so in that case
        // the banner keeps whatever it was last given.
        if (newsRecommend != null&&newsRecommend.getRecommendList()!=null&&!newsRecommend.getRecommendList().isEmpty()) {
            List<String> images = new ArrayList<>();
            List<String> title = new ArrayList<>();
            // Posters and titles are appended in list order, so banner position i always matches
            // recommend entry i, which both callbacks rely on.
            for (NewsRecommend.Recommend recommend : newsRecommend.getRecommendList()) {
                images.add(recommend.getContentPoster());
                title.add(recommend.getTitle());
            }
            banner.setImageLoader(new BannerImageLoader())
                    .setImages(images)
                    .setBannerStyle(5)
                    .setBannerTitles(title)
                    .setOnBannerListener(position -> dispatchBannerClick(listener, newsRecommend, position))
                    .start()
                    .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            gg_flag.setVisibility(View.VISIBLE);
                            // The marker stays visible only for an entry of type 17 that is also
                            // flagged as an advertisement; every other page hides it.
                            NewsRecommend.Recommend recommend = newsRecommend.getRecommendList().get(position);
                            int itemType = recommend.getItemType();
                            boolean ad = itemType==17&&recommend.isAdvertise()==true;
                            gg_flag.setVisibility(ad?View.VISIBLE:View.GONE);
                        }
                    });
        }
    }

    /**
     * Type 17 advertisements are reported as type 20 with their link URL instead of the normal
     * URL. For example, an entry of type 17 with isAdvertise true gives (code, 20, linkUrl), while
     * type 17 without the flag gives (code, 17, url). With no listener the tap is ignored.
     */
    private static void dispatchBannerClick(PairItemClickListener<String, Integer> listener, NewsRecommend newsRecommend, int position) {
        if (listener != null) {
            NewsRecommend.Recommend recommend = newsRecommend.getRecommendList().get(position);
            int itemType = recommend.getItemType();
            boolean ad = itemType==17&&recommend.isAdvertise()==true;
            listener.onItemClick(recommend.getItemCode(),ad?20:itemType,ad?recommend.getLinkUrl():recommend.getUrl());
        }
    }

    /**
     * The cast of path to String holds because setupBanner only passes String poster lists to
     * setImages.
     */
    public static class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoader2.loadImage(context,imageView,(String)path,false);
        }
    }
}
