/*
 * Hosts three child fragments for recommendations, comments and the action bar, and links them
 * together. initView finds the children and connects their callbacks: a successful comment reloads
 * the action stats, a count change rewrites the comment label in the header, and the action bar's
 * comment button opens comment input. The host activity then calls setItemCode so all three share
 * one item code, and calls refreshAll once its content has loaded.
 */
package com.alrovio.news.uimodule.detail.shaortvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.uimodule.action.ActionFragment;
import com.alrovio.news.uimodule.comment.CommentFragment;
import com.alrovio.news.uimodule.recommend.RecommendFragment;

/**
 * 评论和推荐
 */
public class CommentWithRecommendFragment extends BaseFragment {
    /**
     * These three are found in initView. setItemCode, refreshAll and onNavigationClick call them
     * without null checks, so they assume initView has already run.
     */
    private RecommendFragment recommendFragment;
    private CommentFragment commentFragment;
    private ActionFragment actionFragment;

    private String itemCode;


    /**
     * Reloads the action bar's stats after a comment is posted, so its figures include the new
     * comment.
     */
    private void refreshAfterComment() {
        actionFragment.loadStats();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        // The header heads the comment list. The lambda below captures tvCount.
        View header = inflater.inflate(R.layout.header_recommend, container, false);
        TextView tvCount = ButterKnife.findById(header, R.id.tv_comment_count);
        recommendFragment = (RecommendFragment) childFragmentManager.findFragmentById(R.id.recommend_fragment);
        commentFragment = (CommentFragment) childFragmentManager.findFragmentById(R.id.comment_fragment);
        actionFragment = (ActionFragment) childFragmentManager.findFragmentById(R.id.action_fragment);
        commentFragment.onNavigationClick(header);
        commentFragment.setOnCommentSuccListener(() -> refreshAfterComment());
        // The lambda captures the header's count view, so every count change rewrites that label.
        actionFragment.setOnCommentCountChangeListener(s -> setCommentCount(tvCount, s));
        actionFragment.setonCommentClickListener(view -> onMenuClick(view));

    }

    /**
     * The label wraps the given text, so "12" becomes "评论(12)".
     */
    private static void setCommentCount(TextView view, String text) {
        view.setText("评论(" + text + ")");
    }


    @SensorsDataInstrumented
    private void onMenuClick(View view) {
        // Guarded because the action bar can call back before initView has set this field.
        if (commentFragment != null) {
            commentFragment.showCommentInput("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Gives the comments, recommendations and action bar the same code, as subject id, channel
     * code and item id.
     */
    public void setItemCode(String code) {
        itemCode = code;
        commentFragment.setSubjectId(itemCode);
        recommendFragment.setChannelCode(itemCode);
        actionFragment.setItemId(itemCode);
    }


    /**
     * Called by the host once its detail has loaded. It retries the recommendations only if they
     * failed, resets the comment notice and retries the action bar.
     */
    public void refreshAll() {
        recommendFragment.retryIfFailed();
        commentFragment.resetNotice();
        actionFragment.retry();
    }

    public void onNavigationClick(View view) {
        recommendFragment.onNavigationClick(view);
    }

    /**
     * Bound by the binder to tv_comment. It opens the same input as onMenuClick but records no
     * click tracking.
     */
    @OnClick(R.id.tv_comment)
    public void onClick() {
        if (commentFragment != null) {
            commentFragment.showCommentInput("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_withrecommend;
    }
}
