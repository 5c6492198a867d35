/*
 * Binds each MineCameraVo post to a list row: avatar, name, time, text, share, comment and like
 * counters, a nested image grid and a nested vote list. Every tap is passed to one
 * ItemClickListener as the item, an action code and position -1, leaving the host to decide what
 * opens: 10 for the body, a vote, an image or like, 50 for comment, 40 for share. The static
 * factories set up the two nested RecyclerViews with ImageAdapter and VoteAdapter.
 */
package com.alrovio.news.uimodule.minecamera;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.ItemClickListener;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.view.FavorView;

import java.util.List;

public class MineCameraAdapter extends BaseQuickAdapter<MineCameraVo, BaseViewHolder> {

    /**
     * Receives every tap as (item, action code, -1); the content, vote, comment and like handlers
     * skip the call when it is null.
     */
    private final ItemClickListener<MineCameraVo> listener;

    public MineCameraAdapter(@Nullable List<MineCameraVo> data,
            ItemClickListener<MineCameraVo> listener) {
        super(R.layout.list_item_mine_camera, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCameraVo item) {
        bindItem(helper, item);
    }

    /**
     * Runs on every bind, including recycled rows, so it re-sets every text and gives both nested
     * RecyclerViews a new layout manager and adapter; a reused row therefore never shows the
     * previous item's images or votes.
     */
    protected void bindItem(BaseViewHolder holder, MineCameraVo item) {
        View itemview = holder.getView(R.id.itemview);
        ImageView avatorIv = holder.getView(R.id.iv_avator);
        TextView nameTv = holder.getView(R.id.tv_name);
        TextView timeTv = holder.getView(R.id.tv_time);
        TextView titleTv = holder.getView(R.id.tv_title);
        FavorView shareFav = holder.getView(R.id.ic_share);
        FavorView commentFav = holder.getView(R.id.ic_comment);
        FavorView likeFav = holder.getView(R.id.ic_likee);
        RecyclerView imagesRv = holder.getView(R.id.recyclerview_images);
        RecyclerView votesRv = holder.getView(R.id.recyclerview_votes);
        ImageLoader2
                .loadImage(mContext, avatorIv, item.getAvatar(), true, R.drawable.ic_placeholder_user,
                        R.drawable.ic_placeholder_user);
        nameTv.setText(item.getNickName());
        timeTv.setText(item.getCreateTimeStr(mContext));
        titleTv.setText(item.getMediaDesc());
        shareFav.setTitle("分享");
        commentFav.setTitle(item.getCommentCount());
        likeFav.setTitle(item.getPraiseCount());
        ImageAdapter imageAdapter = createImageAdapter(mContext, imagesRv, item.getMaterials(),
                item.getMediaType());
        VoteAdapter voteAdapter = createVoteAdapter(mContext, votesRv, item.getVoteItems());
        // The lambdas capture this bind's item, so a tap reports the post currently shown in the
        // row.
        itemview.setOnClickListener(v -> onContentClick(item, v));
        voteAdapter.setOnItemClickListener((adapter, v, pos) -> onVoteClick(item, adapter, v, pos));
        commentFav.setOnClickListener(v -> onCommentClick(item, v));
        likeFav.setOnClickListener(v -> onLikeClick(item, v));
        imageAdapter.setOnItemClickListener((adapter, v, pos) -> onImageClick(item, adapter, v, pos));
        shareFav.setOnClickListener(v -> onShareClick(item, v));
    }

    @SensorsDataInstrumented
    private void onContentClick(MineCameraVo item, View v) {
        if(listener!=null){
            listener.onItemClick(item,10,-1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onVoteClick(MineCameraVo item, BaseQuickAdapter adapter, View v, int pos) {
        if(listener!=null){
            listener.onItemClick(item,10,-1);
        }
    }

    @SensorsDataInstrumented
    private void onCommentClick(MineCameraVo item, View v) {
        if(listener!=null){
            // MineCameraFragment answers action 50 by opening the detail with its comment flag
            // set.
            listener.onItemClick(item,50,-1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLikeClick(MineCameraVo item, View v) {
        if(listener!=null){
            listener.onItemClick(item,10,-1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onImageClick(MineCameraVo item, BaseQuickAdapter adapter, View v, int pos) {
        listener.onItemClick(item,10,-1);
    }

    @SensorsDataInstrumented
    private void onShareClick(MineCameraVo item, View v) {
        listener.onItemClick(item,40,-1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Lays the images out on a 3-column vertical grid; a list of exactly one material uses the
     * single-image layout and a span of 2. For example, one photo fills 2 of 3 columns, while five
     * photos take one column each, filling a row of 3 and then a row of 2. materails must not be
     * null, since its size is read first.
     */
    public static ImageAdapter createImageAdapter(Context context, RecyclerView rv,
            List<MineCameraVo.Material> materails, int mediaType) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        boolean single=materails.size() == 1;
        int layoutResId=single?R.layout.list_item_camera_image_single:R.layout.list_item_camera_image;
        ImageAdapter adapter = new ImageAdapter(materails, layoutResId, mediaType,single);
        rv.setAdapter(adapter);
        adapter.setSpanSizeLookup((gridLayoutManager, i) -> {

            return getSpanSize(single,gridLayoutManager,i);
        });
        return adapter;
    }
    /**
     * Ignores the layout manager and position: the span depends only on whether the list has a
     * single item.
     */
    private static int getSpanSize(boolean single,GridLayoutManager gridLayoutManager, int i){
        return single?2:1;
    }
    /**
     * Stacks the vote options vertically, one row per VoteItem, with no click handling of its own;
     * bindItem attaches the listener.
     */
    public static VoteAdapter createVoteAdapter(Context context, RecyclerView rv,
            List<MineCameraVo.VoteItem> voteItems) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        VoteAdapter adapter = new VoteAdapter(voteItems);
        rv.setAdapter(adapter);
        return adapter;
    }

    public static class ImageAdapter extends BaseQuickAdapter<MineCameraVo.Material, BaseViewHolder> {

        private int mediaType = -1;
        private final boolean single;

        public ImageAdapter(@Nullable List<MineCameraVo.Material> data, int layoutId, int mediaType,boolean single) {
            super(layoutId, data);
            this.mediaType = mediaType;
            this.single = single;
        }

        @Override protected void convert(BaseViewHolder helper, MineCameraVo.Material item) {
            bindImage(helper, item);
        }
        protected void bindImage(BaseViewHolder holder, MineCameraVo.Material item) {
            ImageView imageView = holder.getView(R.id.iv_poster);
            // Media type 20 marks a video post: the cell shows the material's cover image and a
            // play icon; any other type loads the material's src and hides the icon.
            boolean isVideo = mediaType == 20;
            String url = isVideo ? item.getMediaCover() : item.getSrc();
            ImageLoader2.loadImage(mContext, imageView, url,!single);
            View playIcon = holder.getView(R.id.play_icon);
            playIcon.setVisibility(isVideo?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Draws each vote option with its count, percentage and bar; the selected option is
     * highlighted and shows an arrow.
     */
    public static class VoteAdapter extends BaseQuickAdapter<MineCameraVo.VoteItem, BaseViewHolder> {

        public VoteAdapter(@Nullable List<MineCameraVo.VoteItem> data) {
            super(R.layout.list_item_vote, data);
        }

        @Override protected void convert(BaseViewHolder helper, MineCameraVo.VoteItem item) {
            bindVote(helper, item);
        }

        protected void bindVote(BaseViewHolder holder, MineCameraVo.VoteItem item) {
            TextView nameTv = holder.getView(R.id.tv_name);
            TextView nameTv2 = holder.getView(R.id.tv_name2);
            TextView progressTv = holder.getView(R.id.tv_progress);
            ProgressBar progressBar = holder.getView(R.id.progressbar);
            View itemview=holder.getView(R.id.itemview);
            View arrowIv=holder.getView(R.id.iv_arow);
            View unused=holder.getView(R.id.ll_unused);
            View used=holder.getView(R.id.ll_used);
            // Rounds the share to the nearest whole percent by adding 0.5 before truncating: 2 of
            // 3 votes gives 66.67 + 0.5, so 67%, and 1 of 3 gives 33%. A zero total shows 0%
            // instead of dividing.
            int progress = (item.getTotal() != 0) ? (int) (item.getCount() * 100.0 / item.getTotal() + 0.5) : 0;
            progressTv.setText(item.getCount() + "票（" + progress + "%)");
            // The bar takes the raw vote count against the total, so it is not affected by the
            // rounding above.
            progressBar.setMax(item.getTotal());
            progressBar.setProgress(item.getCount());
            nameTv2.setText(item.getItemName());
            nameTv.setText(item.getItemName());
            nameTv.setSelected(item.isSelect());
            itemview.setSelected(item.isSelect());
            arrowIv.setVisibility(item.isSelect()?View.VISIBLE:View.GONE);

            // Exactly one of the two blocks is visible: the used block when isUsed is true, the
            // unused block otherwise.
            used.setVisibility(item.isUsed()?View.VISIBLE:View.GONE);
            unused.setVisibility(item.isUsed()?View.GONE:View.VISIBLE);
        }
    }
}
