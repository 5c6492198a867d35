/*
 * Hosts a CommentFragment full-screen for one subject. start passes the code as extra_code and
 * slides the screen up from the bottom; initData reads the code back, and initViews hands it to
 * the fragment declared in the layout. Tapping tv_comment opens the fragment's comment input with
 * empty text, and finish plays the matching slide-out.
 */
package com.alrovio.news.uimodule.detail.images;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.uimodule.comment.CommentFragment;

/**
 * 评论
 */
public class CommentActivity extends BaseActivity {
    /**
     * Assigned in initViews and used by onClick, so a tv_comment click only works once initViews
     * has run.
     */
    private CommentFragment commentFragment;
    private String commentCode;

    /**
     * Takes an Activity rather than any Context because overridePendingTransition is an Activity
     * method, and it must follow startActivity to apply to this launch.
     */
    public static void start(Activity context, String code){
        Intent intent = new Intent(context,CommentActivity.class);
        intent.putExtra("extra_code",code);
        context.startActivity(intent);
        // 动画 从底部上来
        context.overridePendingTransition(R.anim.push_alpha_bottom_in,
                R.anim.anim_no_effect);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when there is no intent, and initViews then passes that null on to the
            // fragment.
            commentCode = intent.getStringExtra("extra_code");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(R.drawable.ic_close,-1);
        // The cast assumes the layout declares comment_fragment as a CommentFragment; commentCode
        // must already be set by initData.
        commentFragment = (CommentFragment) fragmentManager.findFragmentById(R.id.comment_fragment);
        commentFragment.setSubjectId(commentCode);
    }

    @OnClick(R.id.tv_comment)
    @SensorsDataInstrumented
   public void onClick(View view){
        if (view.getId() == R.id.tv_comment){
            commentFragment.showCommentInput("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default; 0 gives the
        // revealed screen no enter animation.
        overridePendingTransition(0,R.anim.push_alpha_bottom_out);
    }
}
