/*
 * Binds the home news list, where each MainNews entry picks its row layout by item type. The
 * constructor maps type codes to layouts. convertItem sends the banner type to BannerBinder and
 * the news and subject types to NewsItemBinder, and it attaches click handlers to the two history
 * types. Every click reaches the one PairItemClickListener. For history rows the listener gets
 * only the item type, which MainNewsFragment.onItemClick uses to pick the history screen.
 */
package com.alrovio.news.uimodule.mainnews;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.uimodule.mainnews.holder.BannerBinder;
import com.alrovio.news.uimodule.mainnews.holder.NewsItemBinder;
import com.alrovio.news.util.PairItemClickListener;

import java.util.List;

/**
 * @description 主页新闻列表
 */
public class MainNewsAdapter extends BaseMultiItemQuickAdapter<MainNews, BaseViewHolder> {

    private final PairItemClickListener<String, Integer> listener;

    /**
     * Several codes share a layout: 11 and 19 use the simple news row, and 14 through 18 use the
     * subject row, so only the binder tells them apart. A new code needs an addItemType call here
     * and a case in convertItem; without the case, its row is inflated but left unbound.
     */
    public MainNewsAdapter(List<MainNews> data, PairItemClickListener<String, Integer> listener) {
        super(data);
        this.listener = listener;

        addItemType(10, R.layout.list_item_home_viewpager);
        addItemType(11, R.layout.list_item_home_simple_news);
        addItemType(12, R.layout.list_item_home_simple_news_none_pic);
        addItemType(13, R.layout.list_item_home_simple_news_multi_pic);

        addItemType(19, R.layout.list_item_home_simple_news);
        addItemType(14, R.layout.list_item_home_subject);
        addItemType(15, R.layout.list_item_home_subject);
        addItemType(16, R.layout.list_item_home_subject);
        addItemType(17, R.layout.list_item_home_subject);
        addItemType(18, R.layout.list_item_home_subject);

        addItemType(31, R.layout.list_item_home_column_history);
        addItemType(32, R.layout.list_item_home_link_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainNews item) {
        convertItem(helper, item);
    }

    /**
     * The holder's view type equals the bound item's type in this multi-item adapter. Unknown
     * types reach default and stay unbound, and a null listener is handed to the binders
     * unchanged.
     */
    protected void convertItem(BaseViewHolder helper, MainNews item) {
        switch (helper.getItemViewType()) {
            case 10:
                BannerBinder.bindBanner(helper, item, listener);
                break;
            case 11:
            case 12:
            case 13:
            case 19:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                NewsItemBinder.bindNewsItem(mContext, helper, item, listener);
                break;
            case 31:
                helper.itemView.setOnClickListener(v -> onColumnHistoryClick(item, v));
                break;
            case 32:
                helper.itemView.setOnClickListener(v -> onLinkHistoryClick(item, v));
                break;
            default:
                break;
        }
    }

    /**
     * Sends an empty code and URL with the row's type, 31 here, so the fragment opens subject
     * history from the URL it stored. The click is then reported to the analytics SDK, even when
     * the listener is null.
     */
    @SensorsDataInstrumented
    private void onColumnHistoryClick(MainNews item, View v) {
        if (listener != null) {
            listener.onItemClick("", item.getItemType(), "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same as the column handler, but the row type is 32, which the fragment routes to link
     * history.
     */
    @SensorsDataInstrumented
    private void onLinkHistoryClick(MainNews item, View v) {
        if (listener != null) {
            listener.onItemClick("", item.getItemType(), "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
