/*
 * Picks images or videos from the device and returns them to the caller as an activity result. The
 * media type and maximum count come from the launching intent. The presenter loads items grouped
 * by album and hands them to showAlbums, which picks the first album and fills the grid. Taps
 * toggle selection within size and count limits, the title opens an album list dialog whose choice
 * swaps the grid contents, and the next button returns the selected items with a result code that
 * depends on the media type.
 */
package com.alrovio.news.uimodule.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.global.GalleryExtras;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.MediaFileUtils;
import com.alrovio.news.util.RotateAnimHelper;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.view.NoticeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GalleryActivity extends BaseActivity implements GalleryContract.View {

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_arow)
    View mIvArow;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    private MediaAdapter adapter;

    /**
     * Items per album name, as delivered by the presenter; albumNames holds the same keys as a
     * list so the album dialog can report a position.
     */
    private Map<String, List<YMediaItem>> albumMap;
    private List<String> albumNames;
    /**
     * Empty until albums arrive; the title click does nothing while it is empty.
     */
    private String currentAlbum;


    private GalleryPresenter presenter;

    // 20000 stands for video media, anything else for images
    private int mediaType;
    private int maxCount;
    /**
     * Items picked so far, in tap order; each also carries its own selected flag, and both must
     * change together.
     */
    private ArrayList<YMediaItem> selectedItems;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Missing extras give -1, which is treated as images, and a limit of one item.
        mediaType = intent.getIntExtra("extra_media_flag", -1);
        maxCount = intent.getIntExtra("extra_media_account", 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        setupRecycler();
        presenter = GalleryPresenter.create(this);
        presenter.loadGallery(mediaType);
    }

    private void setupRecycler() {
        selectedItems = new ArrayList<>();
        // selectedItems must exist before updateNextText reads its size.
        updateNextText();
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with no data; refreshAlbum fills it once albums load.
        adapter = new MediaAdapter(null, mediaType);
        mRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        YMediaItem item = (YMediaItem) this.adapter.getData().get(position);
        long size = item.getSize();
        // videos and images have separate size limits
        if (mediaType == GalleryExtras.mediaFlagVideo) {
            // Oversize items are rejected before any selection change, so they can never become
            // selected.
            if (size > AgreementUrls.getMaxVideoSize()) {
                showToast("视频文件过大,不能选择");
                return;
            }
        } else {
            if (size > AgreementUrls.getMaxImageSize()) {
                showToast("图片文件过大,不能选择");
                return;
            }
        }
        if (item.isSelect()) {
            selectedItems.remove(item);
            item.setSelect(false);
        } else if (selectedItems.size() < maxCount) {
            selectedItems.add(item);
            item.setSelect(true);
        }
        updateNextText();
        // The whole list is redrawn so every selection mark matches the item flags.
        this.adapter.notifyDataSetChanged();
    }

    private void submitSelection() {
        if (selectedItems == null || selectedItems.isEmpty()) {
            showToast("最少选择一张");
            return;
        }
        if (mediaType == GalleryExtras.mediaFlagVideo) {
            for (YMediaItem item : selectedItems) {
                // For videos, each selected item gets a cover image taken from a frame of its file
                // before the list is returned; this runs here on the UI thread.
                String coverPath = MediaFileUtils.extractVideoFrame(context, item.getPath());
                item.setCoverImage(coverPath);
            }
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_media", selectedItems);
        // result code tells the caller whether videos or images were picked
        if (mediaType == GalleryExtras.mediaFlagVideo) {
            setResult(30003, intent);
        } else {
            setResult(30001, intent);
        }
        finish();
    }

    private void updateNextText() {
        // e.g. with two items picked and a limit of nine the button reads 下一步(2/9).
        mTvNext.setText("下一步(" + selectedItems.size() + "/" + maxCount + ")");
    }


    @OnClick({R.id.ll_container_title, R.id.tv_next})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container_title:
                if (TextUtils.isEmpty(currentAlbum)) {
                    break;
                }
                // show the album list right below the title bar
                int statusHeight = DisplayUtils.getStatusBarHeight(context);
                int[] xy = DisplayUtils.getLocationOnScreen(mRecyclerView);
                // The dialog's y offset is the grid's top on screen minus the status bar height;
                // e.g. a grid at 300px with a 75px status bar gives 225.
                int yOffset = xy[1] - statusHeight;
                // The dialog reports the chosen album's position, which selectAlbum maps back
                // through albumNames, and its dismissal rotates the arrow back.
                GalleryAlbumnFragment.newInstance()
                        .showWithData(fragmentManager, yOffset, albumNames, currentAlbum)
                        .setListener(this::selectAlbum)
                        .setOnDismissListener(this::onAlbumDismiss);
                RotateAnimHelper.expand(mIvArow);
                break;
            case R.id.tv_next:
                submitSelection();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selectAlbum(int position) {
        // Positions match albumNames because the dialog was given that same list.
        currentAlbum = albumNames.get(position);
        refreshAlbum();
    }

    private void onAlbumDismiss(DialogInterface dialogInterface) {
        RotateAnimHelper.collapse(mIvArow);
    }

    @Override
    public void showError(YError error) {
        // The notice view's retry button reloads the gallery with the same media type.
        mNoticeView.setError(error)
                .setOnRetryClickListener(this::onNavigationClick);
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        presenter.loadGallery(mediaType);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showAlbums(Map<String, List<YMediaItem>> albums) {
        albumMap = albums;
        // Expects at least one album; the first name in the map's iteration order becomes the
        // shown album.
        albumNames = new ArrayList<>(albumMap.keySet());
        currentAlbum = albumNames.get(0);
        refreshAlbum();
    }

    public void refreshAlbum() {
        StringUtils.setSpannedText(titleView, currentAlbum);
        // Switching albums leaves selectedItems and each item's flag untouched, so picks made in
        // other albums stay counted.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.addData(albumMap.get(currentAlbum));
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            // Loading is shown through the notice view, and clearError hides it again.
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.retry();
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        // Only the adapter's list is emptied here; albumMap and selectedItems keep their
        // references.
        if (adapter != null && adapter.getData() != null) {
            adapter.getData().clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_gallery;
    }


    /**
     * Grid cell adapter; mediaType decides whether the duration label is visible.
     */
    private static class MediaAdapter extends BaseQuickAdapter<YMediaItem, BaseViewHolder> {

        private final int mediaType;

        private MediaAdapter(@Nullable List<YMediaItem> data, int mediaType) {
            super(R.layout.list_item_video_gallery, data);
            this.mediaType = mediaType;
        }

        @Override
        protected void convert(BaseViewHolder helper, YMediaItem item) {
            ImageView poster = helper.getView(R.id.iv_poster);
            TextView tvDur = helper.getView(R.id.tv_dur);
            View ivSelect = helper.getView(R.id.iv_select);

            // The duration text is set for every item, and only hidden for non-video types.
            tvDur.setText(StringUtils.millisToSeconds(item.getDuration()) + "秒");
            // the duration is only shown for videos
            if (mediaType == GalleryExtras.mediaFlagVideo) {
                tvDur.setVisibility(View.VISIBLE);
            } else {
                tvDur.setVisibility(View.GONE);
            }
            // The poster is loaded from the item's file path, for videos as well as images.
            ImageLoader2.loadImage(mContext, poster, item.getPath(), true);
            // The check mark's selected state mirrors the item flag set in onItemClick.
            ivSelect.setSelected(item.isSelect());
        }
    }
}
