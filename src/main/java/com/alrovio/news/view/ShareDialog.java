/*
 * An Activity shown as a bottom sheet lists share targets in a horizontal row and shares a web
 * link through the UMeng social SDK. start passes the Share record as an intent extra, initData
 * reads it back, and initViews fills the list. Tapping a row calls shareTo, which builds a UMWeb
 * card from mShareInfo and launches a ShareAction. The share callbacks drive showLoading: it opens
 * a loading dialog on start, and closes both the dialog and this page on result, error or cancel.
 * onActivityResult forwards to UMShareAPI, and onDestroy releases it.
 */
package com.alrovio.news.view;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.Share;
import com.alrovio.news.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框，点击分享时弹出
 */
public class ShareDialog extends BaseActivity {

    /**
     * Read from the "extra_share" extra in initData. shareTo dereferences it, so a launch without
     * that extra fails on the first share attempt.
     */
    private Share mShareInfo;
    private ShareAdapter mAdapter;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Assigned only when showLoading(true) runs, so it stays null if no share ever starts.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * The key "extra_share" must match the one read in initData. The enter animation pairs with
     * the exit animation applied in finish.
     */
    public static void start(Activity activity, Share shareInfo) {
        Intent intent = new Intent(activity, ShareDialog.class);
        intent.putExtra("extra_share", shareInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_alpha_bottom_in, R.anim.anim_no_effect);
    }

    @Override
    protected void initData() {
        super.initData();
        mShareInfo = getIntent().getParcelableExtra("extra_share");
    }

    @Override
    protected void initViews() {
        super.initViews();
        initShareList();
    }

    private void initShareList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts with null data, which BaseQuickAdapter treats as an empty list until
        // addData appends the platforms.
        mAdapter = new ShareAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        // Rows appear in insertion order: WeChat, Moments, Weibo, QQ, QQ Zone.
        List<SharePlatform> data = new ArrayList<>();
        data.add(SharePlatform.WECHAT);
        data.add(SharePlatform.WECHAT_CIRCLE);
        data.add(SharePlatform.SINA);
        data.add(SharePlatform.QQ);
        data.add(SharePlatform.QQ_ZONE);
        mAdapter.addData(data);

        mAdapter.setOnItemClickListener((adapter, view, position) -> onShareItemClick(adapter, view, position));
    }

    private void onShareItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from mAdapter, the same adapter that reported the click, so position indexes the
        // list built in initShareList.
        SharePlatform platform = (SharePlatform) mAdapter.getData().get(position);
        // The six SDK-backed platforms all go through shareTo with their SHARE_MEDIA value;
        // BROWSER and MORE carry a null platform and take no action here.
        switch (platform) {
            case WECHAT:
            case WECHAT_CIRCLE:
            case WEICHAT_COLLECTION:
            case QQ:
            case QQ_ZONE:
            case SINA:
                shareTo(platform.getPlatForm());
                break;
            case BROWSER:
                break;
            case MORE:
                break;
        }
    }

    /**
     * Checks that the target app is installed, builds the web card from mShareInfo, and starts the
     * share; what happens after that is handled in the callback below.
     */
    public void shareTo(SHARE_MEDIA share_media) {
        boolean installed = UMShareAPI.get(context).isInstall((Activity) context, share_media);
        // If the app is missing, a toast is shown, no share is attempted and the page stays open.
        if (!installed) {
            ToastUtil.showToast(context, "该应用未安装");
            return;
        }

        String url = mShareInfo.getUrl();
        UMWeb web = new UMWeb(url);

        String title = mShareInfo.getTitle();
        String content = mShareInfo.getContent();
        // A null or empty description is replaced by two spaces, so the card never carries empty
        // description text.
        if (TextUtils.isEmpty(content))
            content = "  ";

        web.setTitle(title);
        web.setDescription(content);

        String imageUrl = mShareInfo.getImageUrl();
        // A thumbnail is attached only when an image URL exists; otherwise the card has just a
        // title and a description.
        if (!TextUtils.isEmpty(imageUrl))
            web.setThumb(new UMImage(context, imageUrl));

        ShareAction action = new ShareAction((Activity) context);
        action.withMedia(web);

        // For Weibo with an image, an image and a text are also attached. For example, title "A",
        // content "B" and url "u" give the text "A\nB  u".
        if (share_media == SHARE_MEDIA.SINA) {
            if (!TextUtils.isEmpty(imageUrl))
                action.withMedia(new UMImage(context, imageUrl))
                        .withText(title + "\n" + content + "  " + url);
        }

        // Every terminal callback calls showLoading(false), which finishes this page; only onStart
        // keeps it open, with the loading dialog showing.
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                timber.log.Timber.d("onStart---%s", media.getName());

                showLoading(true);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                timber.log.Timber.d("onStart---%s", media.getName());
                ToastUtil.showToast(context, "分享成功");

                showLoading(false);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                timber.log.Timber.d("onStart---%s", media.getName());
                ToastUtil.showToast(context, "分享失败");

                showLoading(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                timber.log.Timber.d("onStart---%s", media.getName());

                ToastUtil.showToast(context, "分享取消");
                showLoading(false);
            }
        });
        action.setPlatform(share_media).share();
    }

    @Override
    public void finish() {
        // The exit animation mirrors the push-in animation that start applies.
        super.finish();
        overridePendingTransition(0, R.anim.push_alpha_bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_custom_share;
    }

    /**
     * container and fl_close close the page. bottom_container is bound too but matches no case, so
     * a tap on it is only tracked and the page stays open.
     */
    @OnClick({R.id.container, R.id.bottom_container, R.id.fl_close})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container:
            case R.id.fl_close:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 为true时展示loading，为false时关闭页面并隐藏loading
     */
    public void showLoading(boolean show) {
        if (show) {
            // Each true call replaces mLoadingDialog with a new dialog, so only the latest one is
            // dismissed later.
            mLoadingDialog = LoadingDialog.showDialog(fragmentManager);
        } else {
            // The page is finished first, and then any existing dialog is dismissed.
            finish();
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to UMShareAPI so the SDK can complete shares that return
        // through onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Binds each SharePlatform row in list_item_share to its label text and icon resource.
     */
    private static class ShareAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            // The raw-typed item is cast to SharePlatform, which holds because only enum values
            // are ever added.
            bindView(holder, (SharePlatform) item);
        }

        public ShareAdapter(@Nullable List data) {
            super(R.layout.list_item_share, data);
        }

        protected void bindView(BaseViewHolder holder, SharePlatform platform) {
            TextView tvName = holder.getView(R.id.tv_name);
            ImageView ivIcon = holder.getView(R.id.iv_icon);

            tvName.setText(platform.getName());
            ivIcon.setImageResource(platform.getIconResId());
        }
    }

    /**
     * Pairs a display label with a UMeng SHARE_MEDIA target and an icon. BROWSER and MORE have a
     * null target and icon -1, and WEICHAT_COLLECTION reuses the WeChat icon.
     */
    enum SharePlatform {
        WECHAT("微信", SHARE_MEDIA.WEIXIN, R.drawable.ic_share_wechat),
        WECHAT_CIRCLE("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.ic_share_circle),
        SINA("微博", SHARE_MEDIA.SINA, R.drawable.ic_share_weibo),
        QQ("QQ", SHARE_MEDIA.QQ, R.drawable.ic_share_qq),
        QQ_ZONE("QQ空间", SHARE_MEDIA.QZONE, R.drawable.ic_share_qqzone),
        WEICHAT_COLLECTION("微信收藏", SHARE_MEDIA.WEIXIN_FAVORITE, R.drawable.ic_share_wechat),
        BROWSER("浏览器", null, -1),
        MORE("更多", null, -1);

        private String name;
        private SHARE_MEDIA platForm;
        private int iconResId;

        SharePlatform(String name, SHARE_MEDIA platForm, int iconResId) {
            this.name = name;
            this.platForm = platForm;
            this.iconResId = iconResId;
        }

        public String getName() {
            return name;
        }

        public SHARE_MEDIA getPlatForm() {
            return platForm;
        }

        public int getIconResId() {
            return iconResId;
        }
    }
}
