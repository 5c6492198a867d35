/*
 * Shows a bar of like, comment, collect and share icons for one content item and forwards user
 * actions to a presenter, which reports counts and states back through the ActionView methods.
 * setItemId starts a full load through refresh; because the presenter is created in initView,
 * setItemId has to wait until the view is set up. Comment and like counts are also written to
 * CountCache by item id. On each pause the collected state is posted on RxBus.
 */
package com.alrovio.news.uimodule.action;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.CollectionVo;
import com.alrovio.news.data.vo.CustomData;
import com.alrovio.news.data.vo.Share;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.util.CountCache;
import com.alrovio.news.util.DataCache;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.FavorView;
import com.alrovio.news.view.ShareDialog;

/**
 * ActionFragment
 * 操作一般包括：点赞、评论、收藏、分享
 *
 */
public class ActionFragment extends BaseFragment implements View.OnClickListener, ActionContract.ActionView {
    @BindView(R.id.ic_likee) FavorView mIcLike;
    @BindView(R.id.ic_comment) FavorView mIcComment;
    @BindView(R.id.ic_collection) FavorView mIcCollection;
    @BindView(R.id.ic_share) FavorView mIcShare;
    private String itemId;
    private ActionPresenter presenter;
    private YError error;
    private OnCommentCountChangeListener commentCountListener;
    private View.OnClickListener commentClickListener;

    /**
     * Kept in a field because SharedPreferences holds its listeners weakly; a lambda passed inline
     * could be garbage collected and stop receiving changes.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (preferences, key) -> ActionFragment.this.onPreferenceChanged(preferences, key);

    private void onPreferenceChanged(SharedPreferences preferences, String key) {
        presenter.onPreferenceChanged(key);
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // The comment icon gets no listener here; it only becomes clickable through
        // setonCommentClickListener.
        presenter = ActionPresenter.create(ActionFragment.this);
        mIcCollection.setOnFavorClickListener(ActionFragment.this);
        mIcLike.setOnFavorClickListener(ActionFragment.this);
        mIcShare.setOnFavorClickListener(ActionFragment.this);
        // Paired with the unregister in onDestroyView, so a destroyed view stops receiving
        // preference callbacks.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action;
    }

    /**
     * Every id change reloads everything. A null or empty id is still passed to the presenter, but
     * the collect and like click handlers ignore it.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
        refresh();
    }

    @Override
    public void refresh() {
        // Four separate requests; each result arrives through its own view method, so they can
        // come back in any order.
        presenter.loadDetail(itemId);
        loadStats();
        presenter.loadComments(itemId);
        presenter.loadLikes(itemId);
    }

    public void loadStats() {
        presenter.loadCommentCount(itemId);
    }

    @Override
    public void setCollected(Boolean collected) {
        mIcCollection.setSelected(collected);
    }

    @Override
    public void setCollectEnabled(boolean enabled) {
        mIcCollection.setLoading(enabled);
    }

    @Override
    public void setCommentEnabled(boolean enabled) {
        mIcComment.setLoading(enabled);
    }

    @Override
    public void showCommentCount(String count) {
        // Besides updating the icon title, the count goes to the listener and into CountCache
        // under the current itemId.
        mIcComment.setTitle(count);
        if(commentCountListener != null) {
            commentCountListener.onCommentCountChange(count);
        }
        CountCache.setCommentCount(itemId, count);
    }

    @Override
    public void showLikeCount(String count) {
        mIcLike.setTitle(count);
        CountCache.setLikeCount(itemId, count);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_collection:
                // Collection toggles on the icon's selected state: unselected adds, selected
                // removes. Signed-out users are sent to sign-in, and an empty id makes the click
                // do nothing.
                if (MemberUtil.isSignedIn(context)) {
                    if (!TextUtils.isEmpty(itemId)) {
                        if(!mIcCollection.isSelected()) {
                            presenter.collect(itemId);
                        } else {
                            presenter.delCollection(itemId);
                        }
                    }
                } else {
                    openLogin();
                }
                break;
            case R.id.ic_likee:
                if (MemberUtil.isSignedIn(context)) {
                    if (!TextUtils.isEmpty(itemId)) {
                        // Same toggle rule as collection, driven by the like icon's selected
                        // state.
                        if(mIcLike.isSelected()) {
                            presenter.unlike(itemId);
                        } else {
                            presenter.like(itemId);
                        }
                    }
                } else {
                    openLogin();
                }
                break;
            case R.id.ic_share: {
                // Share data comes from DataCache by item id; with no entry the click does
                // nothing, and items marked as not shareable only show a toast.
                CustomData data = DataCache.getInstance().get(itemId);
                if(data == null) {
                    break;
                }
                String shareTitle = data.getShareTitle();
                String shareIcon = data.getShareIcon();
                String shareUrl = data.getShareUrl();
                String description = data.getDescription();
                if (!data.isCanShare()) {
                    showToast("正在审核中,暂不能分享");
                    break;
                }
                Share share = new Share()
                        .setUrl(shareUrl)
                        .setTitle(shareTitle)
                        .setImageUrl(shareIcon)
                        .setContent(description);
                // The cast requires the fragment's context to be an Activity.
                ShareDialog.start((Activity) context, share);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openLogin() {
        CodeSigninActivity.start(context);
    }

    @Override
    public void setLikeEnabled(boolean enabled) {
        mIcLike.setLoading(enabled);
    }

    @Override
    public void setLiked(boolean liked) {
        mIcLike.setSelected(liked);
    }

    @Override
    public void showError(YError error){
        super.showError(error);
        this.error = error;
        ToastUtil.showError(context, error);
    }

    /**
     * Reloads only after showError has stored an error; before any error, a retry does nothing.
     */
    public void retry() {
        if (error != null) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts the current collected state together with the item id for listeners elsewhere;
        // this happens on every pause, not only after a change.
        CollectionVo c = new CollectionVo(itemId, mIcCollection.isSelected());
        RxBus.getInstance().post(new Event(600, c));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.retry();
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    public interface OnCommentCountChangeListener {
        void onCommentCountChange(String count);
    }

    public void setOnCommentCountChangeListener(OnCommentCountChangeListener listener) {
        this.commentCountListener = listener;
    }

    /**
     * Must be called after the views are bound, because it sets the listener on mIcComment
     * directly.
     */
    public void setonCommentClickListener(View.OnClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
        mIcComment.setOnFavorClickListener(this.commentClickListener);
    }
}
