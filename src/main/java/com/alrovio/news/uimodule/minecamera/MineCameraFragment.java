/*
 * Shows a pageable, pull-to-refresh list of camera posts fetched by MineCameraPresenter from the
 * menu's URL, acting as the presenter's View2 so it reports loading, empty, error and data states.
 * Taps reported by MineCameraAdapter are routed by action code to detail screens, sharing,
 * full-screen video or a picture viewer. Detail screens are started for request 110, and a 111
 * result with a media code refreshes that post's comment and like counts from CountCache.
 * newInstance must supply a menu before the view is built, since every load reads its URL.
 */
package com.alrovio.news.uimodule.minecamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.util.CountCache;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.CountVo;
import com.alrovio.news.data.vo.CustomData;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.data.vo.Share;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMedia;
import com.alrovio.news.uimodule.detail.images.PicturesActivity;
import com.alrovio.news.uimodule.minecamera.detail.CameraImageDetailActivity;
import com.alrovio.news.uimodule.minecamera.detail.CameraVideoDetailActivity;
import com.alrovio.news.uimodule.player.FullScreenPlayerActivity;
import com.alrovio.news.view.NoticeView;
import com.alrovio.news.view.ShareDialog;

import java.util.List;

public class MineCameraFragment extends BaseFragment implements MineCameraContract.View2 {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout mRefreshLayout;
    private MineCameraPresenter presenter;
    private MineCameraAdapter adapter;
    private CityMenu.Menu menu;

    public static MineCameraFragment newInstance(CityMenu.Menu menu){
        MineCameraFragment fragment = new MineCameraFragment();
        fragment.setMenu(menu);
        return fragment;
    }
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_mine_camera;
    }

    @Override protected void initView(LayoutInflater inflater, ViewGroup container) {
        // The presenter is created before the list is set up and the first load is started last,
        // so callbacks find both presenter and adapter ready.
        presenter = MineCameraPresenter.create(this);
        setupRecyclerView();
        loadData(false);
    }

    public void setMenu(CityMenu.Menu menu) {
        this.menu = menu;
        menu.getUrl();
    }
    public CityMenu.Menu getMenu(){
        return menu;
    }
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(context));
        // The adapter starts empty; rows arrive only through showList. Scrolling to the end loads
        // the next chunk, and pull-to-refresh reloads from the start.
        adapter = new MineCameraAdapter(null,
                (item,action,position) -> handleItemAction(item,action,position));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> loadMore(),mRecyclerView);
        mRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    /**
     * Action codes: 10 opens the detail, 50 opens it for commenting, 40 shares; 30 opens a
     * full-screen player and 20 a picture viewer starting at position.
     */
    private void handleItemAction(MineCameraVo item, int action, int position) {
        switch (action){
            case 10:
                openDetail(item,false);
                break;
            case 50:
                openDetail(item,true);
                break;
            case 40:
                CustomData customData=new CustomData(item);
                String title = customData.getShareTitle();
                String desc = customData.getDescription();
                String imageUrl = customData.getShareIcon();
                String url = customData.getShareUrl();
                boolean canShare= customData.isCanShare();

                // Posts not yet cleared for sharing only show a toast and never open the share
                // dialog.
                if(!canShare){
                    showToast("正在审核中,暂不能分享");
                    return;
                }
                Share share = new Share().setUrl(url).setTitle(title).setImageUrl(imageUrl).setContent(desc);
                // The cast requires the fragment's context to be an Activity.
                ShareDialog.start((Activity) context, share);
                break;
            case 30:
                String videoCode = item.getMediaCode(); //视频编号
                String url2 = item.getVideoUrl();//播放地址
                String image = item.getFirstImage();//封面图片
                String desc2 = item.getMediaDesc();//视频描述
                YMedia media=new YMedia(videoCode, url2, image, desc2,false,false);
                FullScreenPlayerActivity.start(context,media);
                break;
            case 20:
                List<String> urls=item.getPictures();
                PicturesActivity.start(context,position,urls);
                break;
        }
    }

    private void loadMore(){
        loadData(true);
    }
    private void refresh(){
        loadData(false);
    }

    /**
     * Media type 20 opens the video detail, anything else the image detail; both use request code
     * 110, which onActivityResult checks.
     */
    private void openDetail(MineCameraVo item, boolean comment) {
        int mediaType = item.getMediaType();
        if (mediaType == 20) {
            CameraVideoDetailActivity.startForResult(context, this, item.getMediaCode(),
                    item.getDetailUrl(),110,comment);
        } else {
            CameraImageDetailActivity.startForResult(context, this, item.getMediaCode(),
                    item.getDetailUrl(),110,comment);
        }
    }

    @Override public void showList(List<MineCameraVo> list) {
        // Appends rather than replaces, so earlier rows stay unless hideLoadMore clears them
        // first.
        adapter.addData(list);
    }

    @Override public void showLoading(boolean loading) {
        // Loading true calls showLoadingError on the notice view and ends the load-more footer;
        // false clears the notice and stops the pull-to-refresh spinner.
        if(loading){
            mNoticeView.showLoadingError();
            adapter.loadMoreComplete();
        }else{
            mNoticeView.clearError();
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override public int getCurrentPage() {
        // Returns the number of posts loaded so far, not a page index.
        return adapter.getData().size();
    }

    @Override public void hideRefreshing() {
        adapter.loadMoreComplete();
    }

    /**
     * Marks the end of the data in the load-more footer rather than showing an empty notice.
     */
    @Override public void showEmpty() {
        adapter.loadMoreEnd();
    }

    @Override public void showLoadError() {
        adapter.loadMoreFail();
    }

    @Override public void onDestroy() {
        presenter.retry();
        super.onDestroy();
    }

    public void loadData(boolean loadMore){
        // Throws NullPointerException if no menu was set, since its URL is read on every load.
        presenter.loadMineCameraList(menu.getUrl(), loadMore);
    }

    /*
      * 数据加载出错
      * */
    @Override
    public void showError(YError error) {
        // The retry button reloads from the start, not the next chunk.
        super.showError(error);
        mNoticeView
                .setError(error)
                .setOnRetryClickListener(view -> onNavigationClick(view));
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        loadData(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void hideLoadMore() {
        // Clears the adapter's own list in place and redraws, leaving the adapter empty for the
        // next showList.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen opened by openDetail (request 110) returning 111 with data is
        // handled; its extra_code names the post that changed.
        if(requestCode==110&&resultCode==111&&data!=null){
            String mediaCode=data.getStringExtra("extra_code");
            List<MineCameraVo> list=adapter.getData();
            // Every row with that media code is updated, not only the first; each match is redrawn
            // even when CountCache has no entry, which leaves its counts unchanged.
            for (int i=0;i<list.size();i++){
                MineCameraVo item=list.get(i);
                if(StringUtils.isSameText(item.getMediaCode(),mediaCode)){
                    CountVo countVo=CountCache.getInstance().get(mediaCode);
                    if(countVo!=null){
                        item.setCommentCount(countVo.getCommentCount());
                        item.setPraiseCount(countVo.getLikeCount());
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }
}
