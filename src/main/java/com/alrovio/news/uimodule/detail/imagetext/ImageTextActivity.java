/*
 * Shows an article detail screen: a header with title, source, time and view count, a web fragment
 * for the body, and a comment-and-recommend fragment below it. initData reads the item code and
 * API address from the launch intent. initViews then wires the header into the comment fragment,
 * creates the presenter and starts the load. The presenter answers through showLoading, showError
 * and showNews; showNews fills the header, loads the body address into the web fragment and
 * refreshes the comments. An RxBus subscription re-applies the font scale when a tag-500 event
 * arrives, and onDestroy drops it.
 */
package com.alrovio.news.uimodule.detail.imagetext;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.detail.BaseDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.CommentWithRecommendFragment;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailContract;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailPresenter;
import com.alrovio.news.uimodule.webview.WebViewFragment;
import com.alrovio.news.view.FontScaleDialog;
import com.alrovio.news.view.NoticeView;

import timber.log.Timber;
import rx.Subscription;

/**
 * 图文详情页
 */
public class ImageTextActivity extends BaseDetailActivity implements ShortVideoDetailContract.View2 {

    /**
     * Created in initViews. Every load goes through loadDetail, and its results come back through
     * the View2 callbacks below.
     */
    private ShortVideoDetailPresenter presenter;

    @BindView(R.id.container)
    ViewGroup mContainer;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;

    private TextView titleView;
    private TextView sourceView;
    private TextView timeView;
    private TextView showCountView;

    private MainNews news;
    private String itemCode;
    private String apiUrl;
    /**
     * Kept so onDestroy can unsubscribe. Without that, bus events would keep calling
     * applyFontScale on a destroyed activity.
     */
    private Subscription subscription;
    private WebViewFragment webFragment;
    private CommentWithRecommendFragment commentFragment;


    /**
     * Both extras are read back in initData under the same keys. The code becomes the comment
     * fragment's item code, and the api value is the address passed to the presenter.
     */
    public static void start(Context context, String code, String api) {
        Intent intent = new Intent(context, ImageTextActivity.class);
        intent.putExtra("extra_code", code);
        intent.putExtra("extra_api", api);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // With no intent, both values stay null, and loadDetail is then called with a null
        // address.
        if (intent != null) {
            itemCode = intent.getStringExtra("extra_code");
            apiUrl = intent.getStringExtra("extra_api");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(R.layout.menu_imaget_text);
        setTitleText("正文");
        // Must run before loadData: showNews writes into the header views and fragments that this
        // step looks up, and a fast response would otherwise hit null fields.
        initHeaderViews();
        presenter = ShortVideoDetailPresenter.create(this);
        loadData();
        // Registered only after the header exists, because the handler resizes the header text
        // views.
        subscription = RxBus.getInstance().toObservable(Event.class)
                .subscribe(event -> ImageTextActivity.this.onEvent(event));
    }

    private void onEvent(Event event) {
        // Only tag 500 is handled, and it re-reads the saved scale; every other tag is ignored.
        switch (event.getEvemtTag()) {
            case 500:
                applyFontScale();
                break;
        }
    }

    private void loadData() {
        presenter.loadDetail(apiUrl);
    }

    private void initHeaderViews() {
        // The parent is passed only for layout params, with attach set to false; the header is
        // handed to the comment fragment instead of being added here.
        View header = LayoutInflater.from(context).inflate(R.layout.header_imagetext_detail, mContainer, false);
        // Both fragments come from the activity layout. If either id is absent, the lookup yields
        // null and the next call on it throws.
        commentFragment = (CommentWithRecommendFragment) fragmentManager.findFragmentById(R.id.comment_with_recommend_fragment);
        webFragment = (WebViewFragment) fragmentManager.findFragmentById(R.id.webview_fragment);
        commentFragment.onNavigationClick(header);
        commentFragment.setItemCode(itemCode);
        titleView = ButterKnife.findById(header, R.id.tv_title);
        sourceView = ButterKnife.findById(header, R.id.tv_resource);
        timeView = ButterKnife.findById(header, R.id.tv_time);
        showCountView = ButterKnife.findById(header, R.id.tv_shownum);
        // Applied once at build time so the first render already follows the saved preference.
        applyFontScale();
    }

    //设置字体大小模式
    private void applyFontScale() {
        int currentFontScale = DomainPrefs.getFontScale(context);
        Timber.d("currentFontScale--%s", currentFontScale);
        float titleSize = (float) (19.0 * currentFontScale / 100.0);
        float contentSize = (float) (currentFontScale * 13.0 / 100.0);
        Timber.d("currentFontScale------%s", titleSize);
        Timber.d("currentFontScale------%s", contentSize);

        titleView.setTextSize(titleSize);
        sourceView.setTextSize(contentSize);
        timeView.setTextSize(contentSize);
        showCountView.setTextSize(contentSize);
    }


    @Override
    protected void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        // Only menu_other opens the font dialog; other ids stop after the base handling.
        if (itemId == R.id.menu_other) {//设置字体大小
            FontScaleDialog.showDialog(fragmentManager);
        }
    }

    @Override
    public void onDestroy() {
        presenter.retry();
        // The guard skips the call when there is no subscription or it has already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void showError(YError ex) {
        super.showError(ex);
        // The retry button reruns the same load path that initViews started.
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
        StringUtils.setSpannedText(titleView, news.getTitle());
        sourceView.setText(news.getProviderName());
        timeView.setText(news.getCreateTimeStr(context));
        // The count is joined to a fixed suffix, so a count of 35 shows as "35浏览".
        showCountView.setText(news.getScanAmount() + "浏览");
        webFragment.loadUrl(news.getContentUrl());
        // Runs after the header and body are set, so the comment area refreshes only once the
        // detail has loaded.
        commentFragment.refreshAll();
    }

    @Override
    public void showLoading(boolean loading) {
        // true puts the NoticeView into its loading state; false clears whatever notice is
        // showing, including an earlier error.
        if (loading) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_imagtext_detail;
    }
}
