/*
 * Screen for composing a vote: a title, pictures collected through CameraItemView, and a variable
 * list of VoteItemView option rows. The menu's add item checks sign-in, the title, the pictures
 * and each option in turn, stopping with a toast at the first failure. It then builds a VoteModel
 * and hands it to the presenter, which uploads the pictures and then the vote. The add button
 * appends option rows and is disabled once the container holds four children, while a row's close
 * button removes that row. openCamera is the presenter's success callback: it toasts and leaves
 * the screen.
 */
package com.alrovio.news.uimodule.vote;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BasePhotoActivity;
import com.alrovio.news.data.vo.VoteModel;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.CameraItemView;
import com.alrovio.news.view.LoadingDialog;
import com.alrovio.news.view.VoteItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票界面
 */
public class VoteActivity extends BasePhotoActivity implements VoteContract.View2 {
    @BindView(R.id.camera_itemview)
    CameraItemView mCameraItemView;
    @BindView(R.id.btn_additem)
    View mBtnAdditem;
    @BindView(R.id.itemview_container)
    ViewGroup mItemviewContainer;
    @BindView(R.id.et_title)
    EditText mEtTitle;

    private VotePresenter presenter;

    private LoadingDialog loadingDialog;

    //=========================构造部分========================

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoteActivity.class));
    }


    //=========================初始化和生命周期========================
    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(R.layout.menu_vote);
        setTitleText("投票");
        presenter = VotePresenter.create(this);

        // Picture taps go to the base class's handleImageAction; chosen images come back through
        // onImagesSelected.
        mCameraItemView.setOnPictureClick((type, images, maxCount, index) -> onPictureClick(type, images, maxCount, index));

        // Wires the close listener onto option rows already present in the layout, so they can be
        // removed like added ones.
        bindItemListeners();
    }

    private void onPictureClick(int type, List images, int maxCount, int index) {
        handleImageAction(type, images, maxCount, index);
    }

    private void bindItemListeners() {
        int childCount = mItemviewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mItemviewContainer.getChildAt(i);
            if (child instanceof VoteItemView) {
                VoteItemView view = (VoteItemView) child;
                view.setOnCloseClickListener(removeItemListener);
            }
        }
    }

    /**
     * Shared by every row's close button; it removes from the container whatever view the click
     * reports.
     */
    View.OnClickListener removeItemListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The view is removed before updateAddItemButton so the add button reflects the new child
            // count.
            mItemviewContainer.removeView(v);
            updateAddItemButton();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @OnClick({R.id.btn_additem})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_additem) {
            // New rows show their close button and share removeItemListener, so they can be
            // removed again.
            VoteItemView itemView = new VoteItemView(context)
                    .setCloseVisible(true)
                    .setOnCloseClickListener(removeItemListener);
            // Full width, height wrapping the content, 14dp below the previous row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = DisplayUtils.dp2px(context, 14.0F);

            mItemviewContainer.addView(itemView, params);
            updateAddItemButton();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        if (itemId == R.id.menu_add) {
            // A signed-out user is sent to the sign-in screen and nothing is submitted.
            if (!MemberUtil.isSignedIn(context)) {
                CodeSigninActivity.start(context);
                return;
            }
            String title = StringUtils.getTrimmedText(mEtTitle);
            if (TextUtils.isEmpty(title)) {
                showToast("请输入标题!");
                return;
            }

            List<String> pictures = mCameraItemView.getPictures();
            if (pictures.isEmpty()) {
                showToast("请添加图片!");
                return;
            }

            // Options are collected in container order and non-row children are skipped; one empty
            // option aborts the whole submit.
            List<String> options = new ArrayList<>();
            int childCount = mItemviewContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mItemviewContainer.getChildAt(i);
                if (child instanceof VoteItemView) {
                    VoteItemView view = (VoteItemView) child;
                    String text = view.getText();
                    if (TextUtils.isEmpty(text)) {
                        showToast("投票选项不能为空!");
                        return;
                    }
                    options.add(text);
                }
            }

            // The pictures here are local paths; the presenter replaces them with the uploaded
            // paths through setPics before sending the vote.
            VoteModel model = new VoteModel(title, pictures, options, null);

            // getPictures is read a second time for the list the presenter uploads.
            presenter.submitVote(mCameraItemView.getPictures(), model);
        }
    }

    public void updateAddItemButton() {
        // Counts every child of the container, not only option rows. For example, 3 children keep
        // it enabled, adding a fourth disables it, and closing one enables it again.
        mBtnAdditem.setEnabled(mItemviewContainer.getChildCount() < 4);
    }

    @Override
    protected void onImagesSelected(List<String> images) {
        mCameraItemView.addPictures(images);
    }


    //=========================初始化和生命周期 结束========================


    //======================================view====================================
    @Override
    public void openCamera() {
        // Called by the presenter after the vote upload succeeds.
        showToast("投票发布成功,待审核之后,您就能看到发布的内容!");
        onBackPressed();
    }


    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Each true call shows a new dialog and keeps only the latest reference; false
            // dismisses that one.
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    //======================================view 结束====================================


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any picture or vote upload still running.
        presenter.retry();
    }

    @Override
    public void showError(YError error) {
        // Besides the base handling, the error is also shown as a toast.
        super.showError(error);
        ToastUtil.showError(context, error);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote;
    }
}
