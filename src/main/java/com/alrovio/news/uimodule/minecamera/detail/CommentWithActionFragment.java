/*
 * Groups a CommentFragment and an ImagesActionFragment under one comment header for the detail
 * screens. initView finds both child fragments and wires them together. A posted comment reloads
 * the stats, and the stats' comment count is written into the header. The action fragment's
 * comment button, like the header's comment text, calls clearComment. The host must call
 * setMediaCode after the view exists, since it hands the code to both children.
 */
package com.alrovio.news.uimodule.minecamera.detail;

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
import com.alrovio.news.uimodule.action.ImagesActionFragment;
import com.alrovio.news.uimodule.comment.CommentFragment;

public class CommentWithActionFragment extends BaseFragment {
    private CommentFragment commentFragment;
    private ImagesActionFragment actionFragment;
    private String mediaCode;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.header_comment, container, false);
        TextView commentCount = ButterKnife.findById(view, R.id.tv_comment_count);
        commentFragment = (CommentFragment) childFragmentManager.findFragmentById(R.id.comment_fragment);
        actionFragment = (ImagesActionFragment) childFragmentManager.findFragmentById(R.id.action_fragment);
        commentFragment.onNavigationClick(view);

        commentFragment.setOnCommentSuccListener(() -> onCommentSuccess());
        // The count arrives as a string and is shown in parentheses after the label, so a count of
        // 12 shows 评论(12).
        actionFragment.setOnCommentCountChangeListener(count -> setCommentCount(commentCount, count));
        actionFragment.setonCommentClickListener(v -> onMenuClick(v));
    }

    private void onCommentSuccess() {
        actionFragment.loadStats();
    }

    private static void setCommentCount(TextView commentCount, String count) {
        String commentCountStr = "评论(" + count + ")";
        commentCount.setText(commentCountStr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_withaction;
    }

    @OnClick(R.id.tv_comment)
    public void onClick() {
        clearComment();
    }

    @SensorsDataInstrumented
    private void onMenuClick(View view) {
        clearComment();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
        // Uses both child fragments without a null check, so it fails if called before initView
        // has found them.
        commentFragment.setSubjectId(this.mediaCode);
        actionFragment.setItemId(this.mediaCode);
    }

    public void refresh() {
        commentFragment.resetNotice();
        actionFragment.retry();
    }

    public void onNavigationClick(View view) {
        commentFragment.onNavigationClick(view);
    }

    public void clearComment() {
        // Guarded because the host may call this on a timer; with no CommentFragment it does
        // nothing, and otherwise it calls showCommentInput with an empty string.
        if (commentFragment != null) {
            commentFragment.showCommentInput("");
        }
    }
}
