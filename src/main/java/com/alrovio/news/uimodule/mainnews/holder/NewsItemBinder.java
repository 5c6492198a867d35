/*
 * Binds one news row of the main feed, with click handling and several optional sub-views.
 * bindNewsItem sets the source, time and view count. It shows a badge and indents the title for
 * pinned items and types 15, 16 and 17. It switches the play icon, channel label and live start
 * time by item type, but only where the row layout has those views. Type 13 rows also get a
 * three-column image grid. Row clicks and grid-image clicks both report the item's code, type and
 * API URL to the shared listener.
 */
package com.alrovio.news.uimodule.mainnews.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.PairItemClickListener;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.data.vo.MainNews;

import java.util.List;

public class NewsItemBinder {

    private static final String TAG = "SubjectHolder";

    public static void bindNewsItem(Context tmp, BaseViewHolder helper, MainNews news, final PairItemClickListener<String, Integer> listener) {
        // The whole row is clickable, not just the title.
        helper.itemView.setOnClickListener(v -> dispatchClick(listener, news, v));
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        TextView tv_resource = (TextView) helper.getView(R.id.tv_resource);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        TextView tv_shownum = (TextView) helper.getView(R.id.tv_shownum);
        View container_top = (View) helper.getView(R.id.container_top);
        TextView tv_top = (TextView) helper.getView(R.id.tv_top);

        String sourceStr = news.getProviderName();
        tv_resource.setText(sourceStr);
        tv_time.setText(news.getCreateTimeStr(tmp));

        // The count is joined directly to the suffix, so a scan amount of 120 shows as "120浏览".
        String scanAmountStr = news.getScanAmount()+"浏览";
        tv_shownum.setText(scanAmountStr);

        String title = news.getTitle();
        // When the badge container is shown, leading spaces are added to the title so that its
        // first characters leave room beside the badge.
        if (news.isTop()||news.getItemType()==16||news.getItemType()==15||news.getItemType()==17) {
            container_top.setVisibility(View.VISIBLE);
            title = "         " + title;
        } else {
            container_top.setVisibility(View.GONE);
        }

        StringUtils.setSpannedText(tv_title, title);
        // Pinned status wins over type. A pinned item of type 16 gets the pinned label, not the
        // type-16 label. When no case matches the text is left unchanged, which does not matter
        // because the container is hidden in exactly those cases.
        if (news.isTop()){
            tv_top.setText("置顶");
        }else if (news.getItemType()==16) {
            tv_top.setText("图集");
        }else if (news.getItemType()==15) {
            tv_top.setText("专题");
        }else if (news.getItemType()==17) {
            tv_top.setText("活动");
        }

        // only some item layouts contain a play icon
        View play_icon = helper.getView(R.id.play_icon);
        // The play icon shows for types 14 and 18. The channel label shows only for type 18 with a
        // non-empty indicator. Its text is set even when hidden, so a recycled row never keeps a
        // stale value.
        if (play_icon != null) {
            play_icon.setVisibility(news.getItemType() == 14|| news.getItemType() == 18 ? View.VISIBLE : View.GONE);
            TextView tv_channel = (TextView) helper.getView(R.id.tv_channel);
            String channelStatueIndictor = news.getChannelStatueIndictor();
            if (news.getItemType() == 18&&!TextUtils.isEmpty(channelStatueIndictor))
                tv_channel.setVisibility(View.VISIBLE);
            else
                tv_channel.setVisibility(View.GONE);
            tv_channel.setText(channelStatueIndictor);
        }

        // As with the play icon, the layout may lack this view. The live start time is visible
        // only for type 18 but is always written.
        TextView tv_time_sub = (TextView) helper.getView(R.id.tv_time_sub);
        if (tv_time_sub != null) {
            tv_time_sub.setVisibility(news.getItemType() == 18 ? View.VISIBLE : View.GONE);
            tv_time_sub.setText(news.getLiveTimeStart());
        }
        ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);
        if (imageView != null) {
            ImageLoader2.loadImage(tmp, imageView, news.getImage(), false);
        }
        // Type 13 rows show their image list as a vertical grid with three columns.
        if (news.getItemType() == 13){
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerview);
            GridLayoutManager layoutManager = new GridLayoutManager(tmp, 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // A fresh adapter and layout manager are attached on every bind, so a recycled row
            // never shows the previous item's images.
            ImageListAdapter adapter = new ImageListAdapter(news.getImages());
            recyclerView.setAdapter(adapter);
            // Tapping any image in the grid reports the parent news item, the same as a row click.
            // The tapped position is not passed on.
            adapter.setOnItemClickListener((adapter1, view, position) -> dispatchChildClick(listener, news, adapter1, view, position));
        }
    }

    /**
     * Shows each image URL in the simple image item layout, using the adapter's own context for
     * loading.
     */
    private static class ImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageListAdapter(@Nullable List<String> data) {
            super(R.layout.list_item_simple_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
          loadImage(helper,item);
        }

        protected void loadImage(BaseViewHolder helper,String image){
            ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);
            ImageLoader2.loadImage(mContext, imageView, image,false);
        }
    }

    /**
     * The listener is called first. The analytics click tracking runs afterwards whether or not a
     * listener was given.
     */
    @SensorsDataInstrumented
    private static void dispatchClick(PairItemClickListener<String, Integer> listener, MainNews news, View v) {
        if (listener != null) {
            listener.onItemClick(news.getItemCode(),news.getItemType(),news.getUrlApi());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void dispatchChildClick(PairItemClickListener<String, Integer> listener,
                                           MainNews news, BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onItemClick(news.getItemCode(), news.getItemType(), news.getUrlApi());
        }
    }
}
