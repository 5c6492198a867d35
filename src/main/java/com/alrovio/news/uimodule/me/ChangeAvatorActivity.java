/*
 * Lets the member view and replace their avatar. initViews creates the presenter and asks it for
 * member info, which comes back through showMember and is shown in the image view. The change
 * button opens the photo picker, and the chosen file arrives in onImagesSelected. There it is
 * previewed at once and uploaded through the presenter only if it is within the size limit. The
 * presenter drives showLoading and showError around these requests.
 */
package com.alrovio.news.uimodule.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.base.BasePhotoActivity;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.data.vo.Member;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.view.LoadingDialog;

import java.io.File;
import java.util.List;

public class ChangeAvatorActivity extends BasePhotoActivity implements MeContract.View2 {

    @BindView(R.id.iv_avator)
    ImageView mIvAvators;

    private LoadingDialog loadingDialog;
    private MePresenter presenter;

    public static void start(Context tmp) {
        Intent intent = new Intent(tmp, ChangeAvatorActivity.class);
        tmp.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_avator;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(R.drawable.ic_back_white,-1);
        setTitleText("个人头像");
        // The presenter must exist before fetchMemberInfo. The result comes back asynchronously
        // through showMember.
        presenter = MePresenter.create(this);
        presenter.fetchMemberInfo();
    }

    @Override
    public void navigateToSignin() {

    }

    @Override
    public void showMember(Member member) {
        // A null member leaves the current image in place instead of clearing it.
        if (member == null) {
            return;
        }
        ImageLoader2.loadImage(context, mIvAvators, member.getHeadImage(), false);
    }

    @OnClick({R.id.btn_change})
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_change) {
            // The picked images are delivered later to onImagesSelected.
            showPickerDialog(true,1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLoggedIn(boolean loggedIn) {

    }

    @Override
    public void showLoading(boolean loading) {
        // The field holds only the latest dialog, so a hide call dismisses only the most recently
        // shown one. Show and hide calls are expected to alternate.
        if (loading) {
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        ToastUtil.showError(context, error);
    }

    @Override
    protected void onImagesSelected(List<String> imgSet) {
         // Only the first selected path is used; an empty list would throw here.
         String path = imgSet.get(0);
        //显示图片
        ImageLoader2.loadImage(context, mIvAvators, path, false);
        // The preview is already shown before this check, so a file over the limit stays on screen
        // with a warning but is never uploaded. File.length returns 0 for a missing file, so such
        // a path passes the check.
        if(new File(path).length()> AgreementUrls.getMaxImageSize()){
            ToastUtil.showToastReplace(context,"图片文件过大,不能使用");
        }else {
            presenter.uploadAvatar(path);
        }
    }
}
