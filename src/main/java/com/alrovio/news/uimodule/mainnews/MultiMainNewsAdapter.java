/*
 * Binds a single-layout list of MainNews items, each row showing the item's image through
 * ImageLoader2 and its title. A row click passes the item's code, type and API URL to the shared
 * PairItemClickListener, then reports the click to the analytics SDK.
 */
package com.alrovio.news.uimodule.mainnews;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.PairItemClickListener;

import java.util.List;

public class MultiMainNewsAdapter extends BaseQuickAdapter<MainNews, BaseViewHolder> {

    private final PairItemClickListener<String, Integer> listener;

    public MultiMainNewsAdapter(@Nullable List<MainNews> data, PairItemClickListener<String, Integer> listener) {
        super(R.layout.list_item_multi_video, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainNews item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, MainNews item) {
        ImageLoader2.loadImage(mContext, (ImageView) helper.getView(R.id.iv_pic), item.getImage(), false);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * A null listener only skips the forward; the analytics call still runs.
     */
    @SensorsDataInstrumented
    private void onItemClick(MainNews item, View v) {
        if (listener != null) {
            listener.onItemClick(item.getItemCode(), item.getItemType(), item.getUrlApi());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
