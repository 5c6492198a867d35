/*
 * Shows an image-gallery news item. initData reads the item code and API from the intent and
 * creates a ShortVideoDetailPresenter; initViews starts the detail load and looks up the pictures
 * and action fragments from the layout. When the presenter delivers the item to showNews, the
 * title takes the provider name and the subtitle the creation time. The image URLs go to
 * PicturesFragment, and the index label follows the current page using the poster list. Comment
 * taps from the bottom bar or the action fragment both open CommentActivity for the same code, and
 * the menu item saves the image on screen.
 */
package com.alrovio.news.uimodule.detail.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.Image;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.action.ActionFragment;
import com.alrovio.news.uimodule.detail.BaseDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailContract;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailPresenter;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class ImagesActivity extends BaseDetailActivity implements ShortVideoDetailContract.View2 {
    private ShortVideoDetailPresenter presenter;
    private PicturesFragment picturesFragment;
    private ActionFragment actionFragment;

    /**
     * code identifies the item for the action fragment and for comments; api is what loadDetail
     * fetches. Both stay null if there is no intent.
     */
    private String code;
    private String api;

    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    @BindView(R.id.tv_index)
    TextView mTvIndex;

    public static void start(Context context,String code,String api){
        Intent intent = new Intent(context,ImagesActivity.class);
        intent.putExtra("extra_code",code);
        intent.putExtra("extra_api",api);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            code = intent.getStringExtra("extra_code");
            api = intent.getStringExtra("extra_api");
        }
        // Built here so that loadData, which initViews calls, already has a presenter.
        presenter = ShortVideoDetailPresenter.create(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(R.drawable.ic_back_white,R.layout.menu_pictures);
        loadData();
        picturesFragment = (PicturesFragment) fragmentManager.findFragmentById(R.id.pictures_fragment);
        actionFragment = (ActionFragment) fragmentManager.findFragmentById(R.id.action_fragment);
        // The action fragment gets the same code that comments use, and its comment click goes
        // through onCommentClick.
        actionFragment.setItemId(code);//设置actionItem的code
        actionFragment.setonCommentClickListener(view -> onCommentClick(view));
    }
        @SensorsDataInstrumented
    private void onCommentClick(View view) {
        // context is cast to Activity because CommentActivity.start needs one to play its slide-up
        // animation.
        CommentActivity.start((Activity) context,code);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_images;
    }


    @Override
    protected void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        // menu_other comes from menu_pictures, set in initViews, and saves whichever image the
        // pager currently shows.
        if (id == R.id.menu_other){
            picturesFragment.saveImage();
        }
    }

    @OnClick(R.id.tv_comment)
    @SensorsDataInstrumented
    public void onClick(View view){
        if (view.getId() == R.id.tv_comment){
            CommentActivity.start((Activity) context,code);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        presenter.retry();
        super.onDestroy();
    }


    @Override
    public void showError(YError error) {
        super.showError(error);
        // Each error rebinds the retry button, which reloads from the same api.
        mNoticeView.setError(error).setOnRetryClickListener(view -> onRetryClick(view));
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void loadData(){
        presenter.loadDetail(api);
    }

    @Override
    public void showNews(MainNews mainNews) {
        setTitleText(mainNews.getProviderName());
        setSubTitle(mainNews.getCreateTimeStr(context));
        List<String> images = mainNews.getImages();
        // The poster list is read once and captured by the page listener, so each page shows the
        // poster at the same position as its image.
        List posters = mainNews.getPosters();
        picturesFragment.showImages(images, 0, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showIndex(position,posters);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Only the first page's label is filled here; later pages are labelled by onPageSelected.
        if (posters != null && !posters.isEmpty()){
            showIndex(0,posters);
        }

        actionFragment.retry();

    }

    private void showIndex(int position,List<Image> posters){
        // Example: position 2 with five posters shows "3/5", two spaces, then that poster's
        // description. Positions count from 0 and the label counts from 1.
        mTvIndex.setText((position + 1) + "/" + posters.size()+"  "+ posters.get(position).getDescription());
    }

    @Override
    public void showLoading(boolean active) {
        if (active){
            mNoticeView.showLoadingError();
        }else {
            mNoticeView.clearError();
        }
    }
}
