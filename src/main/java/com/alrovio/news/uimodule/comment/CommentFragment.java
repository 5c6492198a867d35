/*
 * Shows a paged list of comments for one subject and opens an input dialog for posting a new one.
 * Calling setSubjectId stores the id and asks the presenter for a page. The presenter then calls
 * back addComments, the load-more state methods, showError and onCommentSent. Scrolling to the end
 * of the list fires the adapter's load-more listener, which asks for the next page by the same
 * path. The adapter's data list is the shared state: its size tells the presenter whether a load
 * is a first page or a further page, so emptying it makes the next load start again at page one.
 */
package com.alrovio.news.uimodule.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.Comment;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class CommentFragment extends BaseFragment implements CommentContract.CommentViewContract {
    private CommentAdapter adapter;
    private String subjectId;
    private CommentPresenter presenter;

    NoticeView noticeView;
    private LinearLayoutManager layoutManager;
    private CommentSuccListener commentSuccListener;
    private View noticeHeader;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        initViews(inflater, container);
        // The presenter is created only after the views are set up, so setSubjectId must not be
        // called before initView has run.
        presenter = CommentPresenter.create(this);
    }

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no data and addComments appends pages to it; header views are
        // kept apart from getData().
        adapter = new CommentAdapter(null);
        mRecyclerView.setAdapter(adapter);

        noticeHeader = inflater.inflate(R.layout.include_notice_view, container, false);
        noticeView = ButterKnife.findById(noticeHeader, R.id.noticeview);
        // The notice header goes at header index 1, which leaves index 0 for a view inserted
        // through onNavigationClick.
        insertHeaderView(noticeHeader, 1);

        // When the list reaches its end, the adapter calls loadMore; the presenter then sees a
        // nonzero comment count and fetches the next page.
        adapter.setOnLoadMoreListener(() -> loadMore(), mRecyclerView);
        adapter.setOnItemClickListener((adapter1, view, position) -> {

        });
    }

    private void loadMore() {
        loadComments();
    }

    // Adds the given view as the first list header
    public void onNavigationClick(View view) {
        insertHeaderView(view, 0);
    }

    public void insertHeaderView(View view, int index) {
        adapter.addHeaderView(view, index);
    }

    /**
     * Loading starts at once and takes its page from the current comment count.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        loadComments();
    }


    /**
     * Signed-out users are sent to sign-in. Signed-in users get the dialog, prefilled with text,
     * only once a subject id is set, and the text they send goes to the presenter.
     */
    public void showCommentInput(String text) {
        if (MemberUtil.isSignedIn(context)) {
            if (!TextUtils.isEmpty(subjectId)) {
                CommentInputDialog.show2(childFragmentManager, text)
                        .setListener(text1 -> submitComment(text1));
            }
        } else {
            showSignin();
        }
    }

    private void submitComment(String comment) {
        presenter.addComment(subjectId, comment);
    }

    public void showSignin() {
        CodeSigninActivity.start(context);
    }

    @Override
    public void addComments(List<Comment> commentList) {
        adapter.addData(commentList);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) noticeView.showLoadingError();
        else noticeView.clearError();
    }

    @Override
    public int getCommentCount() {
        return adapter.getData().size();
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the presenter's pending requests so their callbacks no longer reach this view
        // once it is gone.
        presenter.retry();
    }

    private void loadComments() {
        presenter.loadComments(subjectId);
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        // The error is shown in the notice header, and its retry button reloads through
        // onMenuClick for the current comment count.
        noticeView.setError(error)
                .setOnRetryClickListener(v -> {
                    onMenuClick(v);
                });
    }

    @SensorsDataInstrumented
    private void onMenuClick(View view) {
        loadComments();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void resetNotice() {
        noticeView.retry();
    }

    @Override
    public void clearComments() {
        // After the list is emptied, getCommentCount returns 0, so the next load is treated as a
        // first page.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    public void setOnCommentSuccListener(CommentSuccListener commentSuccListener) {
        this.commentSuccListener = commentSuccListener;
    }

    @Override
    public void onCommentSent() {
        showToast("评论已送审");
        if (null != commentSuccListener)
            commentSuccListener.onCommentSucc();
    }

    private static class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

        private CommentAdapter(@Nullable List<Comment> data) {
            super(R.layout.list_item_comment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Comment item) {
            bindItem(helper, item);
        }

        /**
         * Fills one row from the comment: the avatar image, the user name, the creation time
         * formatted with the context, and the text.
         */
        protected void bindItem(BaseViewHolder helper, Comment item) {
            ImageView iv_avator = helper.getView(R.id.iv_avator);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            TextView tv_content = helper.getView(R.id.tv_content);
            ImageLoader2.loadImage(mContext, iv_avator, item.getHeadImage(), false, R.drawable.ic_placeholder_user, R.drawable.ic_placeholder_user);
            tv_name.setText(item.getUserName());
            tv_time.setText(item.getCreateTimeStr(mContext));
            tv_content.setText(item.getComment());
        }
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        // The null checks cover a call made before initView has created the adapter.
        if (null != adapter && null != adapter.getData()) {
            adapter.getData().clear();
        }
    }

    public void scrollToBottom() {
        // The target is the last adapter position, and that count includes header views as well as
        // comments.
        mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    public interface CommentSuccListener {
        void onCommentSucc();
    }
}
