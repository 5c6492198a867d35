/*
 * Shows one camera item made of images, with an author header, a picture grid, a single-choice
 * vote and the comment area, and returns the item's code to the caller on back. setupViews binds
 * the header, creates the presenter and asks it for the detail by the api extra. showDetail stores
 * the item, builds both adapters and then asks the presenter for the user's earlier vote. A vote
 * goes out through the button; applyVoteResult marks the chosen item, locks the list and disables
 * the button. A shared-preferences listener, registered in setupViews and removed in onDestroy,
 * refetches the vote status after a sign-in.
 */
package com.alrovio.news.uimodule.minecamera.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.detail.BaseDetailActivity;
import com.alrovio.news.uimodule.detail.images.PicturesActivity;
import com.alrovio.news.uimodule.minecamera.MineCameraAdapter;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class CameraImageDetailActivity extends BaseDetailActivity implements View.OnClickListener, CameraDetailContract.DetailView {
    /**
     * These keys are shared by createIntent, readIntentExtras and the back result; the video
     * screen uses the same strings.
     */
    private static final String EXTRA_CODE = "extra_code";
    private static final String EXTRA_API = "extra_api";
    private static final String EXTRA_IS_SHOWCOMMENT = "extra_is_showcomment";
    @BindView(R.id.container)
    ViewGroup mContainer;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    private TextView nameView;
    private TextView timeView;
    private ImageView avatarView;
    private TextView titleView;
    private CameraDetailPresenterImpl presenter;
    private View voteButton;
    private CommentWithActionFragment commentFragment;
    private RecyclerView imagesView;
    private RecyclerView votesView;
    private String code;
    private String api;
    private MineCameraVo vo;
    private MineCameraAdapter.VoteAdapter voteAdapter;
    private boolean showComment;

    /**
     * Starting from the fragment sends the 111 result from onBackPressed to that fragment's
     * onActivityResult.
     */
    public static void startForResult(Context context, BaseFragment fragment, String code, String api, int requestCode, boolean showComment) {
        Intent intent = createIntent(context, code, api, showComment);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, String code, String api, boolean showComment) {
        Intent intent = createIntent(context, code, api, showComment);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, String code, String api, boolean showComment) {
        Intent intent = new Intent(context, CameraImageDetailActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_API, api);
        intent.putExtra(EXTRA_IS_SHOWCOMMENT, showComment);
        return intent;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // Without an intent, the fields stay null and false, so loadDetail passes a null api.
        if (intent != null) {
            code = intent.getStringExtra(EXTRA_CODE);
            api = intent.getStringExtra(EXTRA_API);
            showComment = intent.getBooleanExtra(EXTRA_IS_SHOWCOMMENT, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_images;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setupBackTitleBar(R.layout.menu_detail);
        setTitleText("正文");
        // bindHeader must run first, because it sets the views and the comment fragment that
        // showDetail and clearCommentIfNeeded use later.
        bindHeader();
        presenter = CameraDetailPresenterImpl.create(this);
        loadDetail();
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceListener);

        // Runs 200 ms later on the main thread's looper; the comment input is touched only when
        // the caller passed showComment true.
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
        // The header is inflated with mContainer only for its layout params and is not attached
        // here; it is handed to the comment fragment, which passes it on to its CommentFragment.
        View header = LayoutInflater.from(context).inflate(R.layout.header_camera_image, mContainer, false);
        avatarView = header.findViewById(R.id.iv_avator);
        nameView = header.findViewById(R.id.tv_name);
        timeView = header.findViewById(R.id.tv_time);
        titleView = header.findViewById(R.id.tv_title);
        voteButton = header.findViewById(R.id.btn_vote);
        voteButton.setOnClickListener(this);
        imagesView = header.findViewById(R.id.recyclerview_images);
        votesView = header.findViewById(R.id.recyclerview_votes);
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
        // Cancels pending requests first, so that no callback lands on views being torn down, then
        // removes the same listener instance that setupViews registered.
        presenter.retry();
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    @Override
    public void showError(YError yError) {
        super.showError(yError);
        // Each error installs a fresh retry listener that reloads the detail with the same api.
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
        this.vo = vo;
        bindData();
    }

    private void bindData() {
        ImageLoader2.loadImage(context, avatarView, vo.getAvatar(), false, R.drawable.ic_placeholder_user, R.drawable.ic_placeholder_user);
        nameView.setText(vo.getNickName());
        timeView.setText(vo.getCreateTimeStr(context));
        titleView.setText(vo.getMediaDesc());
        // only media type 30 shows the vote button
        voteButton.setVisibility(vo.getMediaType() == 30 ? View.VISIBLE : View.GONE);

        // The vote adapter is replaced on each load, so a reload restores the item click listener
        // that applyVoteResult may have swapped out.
        MineCameraAdapter.createImageAdapter(context, imagesView, vo.getMaterials(), vo.getMediaType())
                .setOnItemClickListener((adapter, view, position) -> onImageClick(adapter, view, position));
        voteAdapter = MineCameraAdapter.createVoteAdapter(context, votesView, vo.getVoteItems());
        voteAdapter.setOnItemClickListener((adapter, view, position) -> onVoteItemClick(adapter, view, position));

        // Needs vo and voteAdapter set above, because the fetched vote is applied to the adapter's
        // items.
        updateVoteStatus();
    }

    private void onImageClick(BaseQuickAdapter adapter, View view, int position) {
        PicturesActivity.start(context, position, vo.getPictures());
    }

    /**
     * Signed-in users get single selection: the tapped row becomes selected and every other row is
     * cleared, so tapping position 1 of three leaves only item 1 selected. Anyone else is sent to
     * sign in.
     */
    private void onVoteItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (MemberUtil.isSignedIn(context)) {
            List<MineCameraVo.VoteItem> items = voteAdapter.getData();
            for (int i = 0; i < items.size(); i++) {
                MineCameraVo.VoteItem voteItem = items.get(i);
                boolean state = position == i;
                voteItem.setSelect(state);
            }
            voteAdapter.notifyDataSetChanged();
        } else {
            gotoSignin();
        }
    }

    /**
     * Returns the id of the first selected item in the loaded detail, or null when none is
     * selected; onClick treats null like an empty id.
     */
    private String getSelectedItemId() {
        List<MineCameraVo.VoteItem> items = vo.getVoteItems();
        for (int i = 0; i < items.size(); i++) {
            MineCameraVo.VoteItem voteItem = items.get(i);
            if (voteItem.isSelect()) {
                return voteItem.getItemId();
            }
        }
        return null;
    }

    @Override
    public void showLoading(boolean isShow) {
        // Loading is shown through the notice view's showLoadingError; hiding clears whatever
        // notice is there, errors included.
        if (isShow) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_vote: {
                // The button is disabled right after the request is sent so it can't be pressed
                // twice. The presenter's onVoteError turns it back on, and applyVoteResult keeps
                // it off after success.
                if (MemberUtil.isSignedIn(context)) {
                    String selectedItemId = getSelectedItemId();
                    if (TextUtils.isEmpty(selectedItemId)) {
                        showToast("请先选择选项");
                    } else {
                        presenter.addVote(vo.getMediaId(), selectedItemId);
                        setVoteEnabled(false);
                    }
                } else {
                    gotoSignin();
                }
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void gotoSignin() {
        CodeSigninActivity.start(context);
    }

    @Override
    public void updateVoteStatus() {
        presenter.updateVoteStatus(vo.getMediaId());
    }

    @Override
    public void applyVoteResult(String selectedItemId, boolean justVoted) {
        List<MineCameraVo.VoteItem> voteItems = voteAdapter.getData();
        boolean voted = false;
        for (int i = 0; i < voteItems.size(); i++) {
            MineCameraVo.VoteItem voteItem = voteItems.get(i);
            boolean isSelect = StringUtils.isSameText(selectedItemId, voteItem.getItemId());
            voteItem.setSelect(isSelect);
            if (!voted) {
                voted = isSelect;
            }
        }

        setVoteEnabled(!voted);
        if (voted) {
            voteAdapter.setOnItemClickListener((adapter, view, position) -> ignoreItemClick(adapter, view, position));

            for (int i = 0; i < voteItems.size(); i++) {
                MineCameraVo.VoteItem voteItem = voteItems.get(i);
                voteItem.setUsed(true);
                if (justVoted) {
                    int total = voteItem.getTotal();
                    voteItem.setTotal(total + 1);
                    if (voteItem.isSelect()) {
                        int count = voteItem.getCount();
                        voteItem.setCount(count + 1);
                    }
                }
            }
        }
        voteAdapter.notifyDataSetChanged();
    }

    /**
     * Swapped in as the vote list's click listener once a vote exists, so taps no longer change
     * the selection.
     */
    private static void ignoreItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void setVoteEnabled(boolean enable) {
        voteButton.setEnabled(enable);
    }

    /**
     * Held in a field because the default SharedPreferences keeps its change listeners only
     * weakly; a lambda referenced nowhere else could be collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, s) -> onPreferenceChanged(sharedPreferences, s);

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        presenter.onPreferenceChanged(s);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CODE, code);
        // The caller receives result code 111 with the media code. setResult must come before
        // super.onBackPressed, which finishes the screen unless a fragment keeps the press.
        setResult(111, intent);
        super.onBackPressed();
    }
}
