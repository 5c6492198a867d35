/*
 * Shows one camera video item: a player at the top, a header with the description, author name and
 * time, and the shared comment area, and returns the item's code to the caller on back. setupViews
 * binds the header and the player, creates the presenter and loads the detail by the api extra.
 * showDetail fills the header and hands the first material to the player. The contract's vote
 * callbacks are left empty. Unlike the image screen, this one registers no preference listener, so
 * the presenter's vote paths have no visible effect here.
 */
package com.alrovio.news.uimodule.minecamera.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMedia;
import com.alrovio.news.uimodule.detail.BaseDetailActivity;
import com.alrovio.news.uimodule.player.PlayerFragment;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class CameraVideoDetailActivity extends BaseDetailActivity implements CameraDetailContract.DetailView {
    private static final String EXTRA_CODE = "extra_code";
    private static final String EXTRA_API = "extra_api";
    private static final String EXTRA_IS_SHOWCOMMENT = "extra_is_showcomment";
    @BindView(R.id.container)
    ViewGroup mContainer;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    private TextView titleView;
    private TextView resourceView;
    private TextView timeView;
    private CameraDetailPresenterImpl presenter;
    private PlayerFragment playerFragment;
    private CommentWithActionFragment commentFragment;
    private String code;
    private String api;
    private boolean showComment;

    /**
     * Starting from the fragment sends the 111 back result to that fragment's onActivityResult.
     */
    public static void startForResult(Context context, BaseFragment fragment, String code, String api, int requestCode, boolean showComment) {
        Intent intent = createIntent(context, code, api, showComment);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Private here, unlike on the image screen, so callers go through start or startForResult.
     */
    private static Intent createIntent(Context context, String code, String api, boolean showComment) {
        Intent intent = new Intent(context, CameraVideoDetailActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_API, api);
        intent.putExtra(EXTRA_IS_SHOWCOMMENT, showComment);
        return intent;
    }

    public static void start(Context context, String code, String api, boolean showComment) {
        Intent intent = createIntent(context, code, api, showComment);
        context.startActivity(intent);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // A missing intent leaves code and api null and showComment false.
        if (intent != null) {
            code = intent.getStringExtra(EXTRA_CODE);
            api = intent.getStringExtra(EXTRA_API);
            showComment = intent.getBooleanExtra(EXTRA_IS_SHOWCOMMENT, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_video;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setupBackTitleBar(R.layout.menu_detail);
        setTitleText("正文");
        // bindHeader runs first because showDetail and clearCommentIfNeeded use the views and
        // fragments it finds.
        bindHeader();
        presenter = CameraDetailPresenterImpl.create(this);
        loadDetail();

        // After 200 ms on the main looper, the comment input is touched only if the caller asked
        // for comments.
        new Handler().postDelayed(()->this.clearCommentIfNeeded(), 200);

    }

    private void clearCommentIfNeeded() {
        if (showComment) {
            commentFragment.clearComment();
        }
    }

    private void loadDetail() {
        presenter.loadDetail(api);
    }

    private void bindHeader() {
        // The player is a layout fragment looked up by id, not a part of the inflated header;
        // playMedia in showDetail depends on it being found.
        playerFragment = (PlayerFragment) fragmentManager.findFragmentById(R.id.player_fragment);
        View header = LayoutInflater.from(context).inflate(R.layout.header_camera_video, mContainer, false);
        titleView = header.findViewById(R.id.tv_title);
        resourceView = header.findViewById(R.id.tv_resource);
        timeView = header.findViewById(R.id.tv_time);
        commentFragment = (CommentWithActionFragment) fragmentManager.findFragmentById(R.id.comment_with_action_fragment);
        commentFragment.onNavigationClick(header);
        commentFragment.setMediaCode(code);
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public void onDestroy() {
        // Cancels pending detail requests so that none reaches this screen after it is destroyed.
        presenter.retry();
        super.onDestroy();
    }

    /**
     * Empty because this screen has no vote list or button; the contract still requires the
     * callbacks.
     */
    @Override
    public void applyVoteResult(String selectedItemId, boolean justVoted) {

    }

    @Override
    public void setVoteEnabled(boolean enabled) {

    }

    @Override
    public void showError(YError yError) {
        super.showError(yError);
        mNoticeView.setError(yError).setOnRetryClickListener(v -> onRetryClick(v));
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        loadDetail();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showDetail(MineCameraVo vo) {
        commentFragment.refresh();
        titleView.setText(vo.getMediaDesc());
        resourceView.setText(vo.getNickName());
        timeView.setText(vo.getCreateTimeStr(context));
        List<MineCameraVo.Material> materials = vo.getMaterials();
        // Only the first material is played; a null or empty list leaves the player untouched
        // while the text fields are still filled.
        if (materials != null && materials.isEmpty() == false) {
            MineCameraVo.Material material = materials.get(0);
            // The media is keyed by the item's code and uses the material's play url and cover
            // together with the item's description.
            YMedia media = new YMedia(vo.getMediaCode(), material.getPlayUrl(), material.getMediaCover(), vo.getMediaDesc(), false,
                    false);
            playerFragment.playMedia(media, true);
        }

    }

    @Override
    public void showLoading(boolean isShow) {
        // Loading uses the notice view's showLoadingError, and hiding clears any notice, errors
        // included.
        if (isShow) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }

    }

    @Override
    public void updateVoteStatus() {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CODE, code);
        // Returns result code 111 with the media code, the same as the image screen. The result is
        // set before super.onBackPressed, which finishes the screen unless the player keeps the press.
        setResult(111, intent);
        super.onBackPressed();
    }
}
