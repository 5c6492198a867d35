/*
 * Shows a link-type detail page. The presenter loads the item from the API address in the launch
 * intent, and showNews hands the item's address to a web fragment. The loaded item is kept so that
 * the title-bar menu can build a share from cached custom data keyed by the item code. A close
 * button finishes the activity, and the NoticeView shows loading and error states with a retry
 * that reruns the load.
 */
package com.alrovio.news.uimodule.detail.linkdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.DataCache;
import com.alrovio.news.util.UmengUtil;
import com.alrovio.news.data.vo.CustomData;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.Share;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.detail.BaseDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailContract;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailPresenter;
import com.alrovio.news.uimodule.webview.WebViewFragment;
import com.alrovio.news.view.NoticeView;
import com.alrovio.news.view.ShareDialog;

/**
 * 链接页
 */
public class LinkDetailActivity extends BaseDetailActivity implements ShortVideoDetailContract.View2 {

    private ShortVideoDetailPresenter presenter;
    @BindView(R.id.noticeview_Link)
    NoticeView mNoticeView;

    private WebViewFragment webFragment;
    /**
     * Null until showNews delivers an item; loadData resets it. onMenuItemClick reads it to decide
     * whether sharing is possible.
     */
    private MainNews news;
    private String apiUrl;


    /**
     * Only the API address is passed; unlike the other detail screens, no item code travels in the
     * intent.
     */
    public static void start(Context context, String api) {
        Intent intent = new Intent(context, LinkDetailActivity.class);
        intent.putExtra("extra_api", api);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            apiUrl = intent.getStringExtra("extra_api");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(R.layout.menu_imaget_text);
        setTitleText("正文");
        presenter = ShortVideoDetailPresenter.create(this);
        // Looked up before loadData so that showNews finds the web fragment when the result
        // arrives.
        initWebFragment();
        loadData();
        UmengUtil.trackViewName(context, "查看活动");
    }

    private void initWebFragment() {
        webFragment = (WebViewFragment) fragmentManager.findFragmentById(R.id.webview_fragment);
    }


    private void loadData() {
        // Cleared before each load, so during a retry the menu cannot share the previous item.
        news=null;
        presenter.loadDetail(apiUrl);
    }

    @Override
    protected void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        // Every menu id reaches this share path after the base handling, but nothing happens until
        // an item has loaded.
        if(news ==null){
            return;
        }
        // If the cache has no entry for the item code, the tap does nothing and shows no message.
        CustomData customData=DataCache.getInstance().get(news.getItemCode());
        if(customData!=null){

            String title=customData.getShareTitle();
            String imgUrl=customData.getShareIcon();
            String url=customData.getShareUrl();
            String content=customData.getDescription();
            boolean isCanShare=customData.isCanShare();
            // When the flag is false, a toast is shown and no share dialog opens.
            if (!isCanShare) {
                showToast("正在审核中,暂不能分享");
                return;
            }
            Share share = new Share()
                    .setUrl(url)
                    .setTitle(title)
                    .setImageUrl(imgUrl)
                    .setContent(content);
            // ShareDialog takes an Activity, so context is cast; the cast throws if context is not
            // an Activity.
            ShareDialog.start((Activity) context, share);
        }
    }

    @Override
    public void onDestroy() {
        presenter.retry();
        super.onDestroy();
    }

    @Override
    public void showError(YError ex) {
        super.showError(ex);
        mNoticeView.setError(ex).setOnRetryClickListener(view -> onRetryClick(view));
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showNews(MainNews news) {
        this.news = news;
        // Loads the item's API-side address (getUrlApi) rather than a content URL.
        webFragment.loadUrl(news.getUrlApi());
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_detail;
    }



    @OnClick({R.id.iv_close})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the close id is bound, so any click that reaches here finishes the page before
        // tracking.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
