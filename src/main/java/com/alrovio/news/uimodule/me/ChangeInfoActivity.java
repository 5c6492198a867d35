/*
 * Shows the member's profile summary and routes to the avatar and nickname editors or to logout.
 * onResume asks the presenter for fresh member info and login state each time the screen returns,
 * so edits made on the editor screens appear on coming back. showMember fills the two rows, and
 * showLoggedIn relabels the logout button and closes the screen once the member is no longer
 * logged in. The presenter also drives loading and error display.
 */
package com.alrovio.news.uimodule.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.data.vo.Member;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.view.LoadingDialog;
import com.alrovio.news.view.MeItemView;

public class ChangeInfoActivity extends BaseActivity implements MeContract.View2 {

    @BindView(R.id.item_avator)
    MeItemView mItemAvator;
    @BindView(R.id.item_nickname)
    MeItemView mItemNickname;
    @BindView(R.id.btn_logout)
    TextView mBtnLogout;

    private LoadingDialog loadingDialog;
    private MePresenter presenter;

    public static void start(Context tmp) {
        Intent intent = new Intent(tmp, ChangeInfoActivity.class);
        tmp.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changeinfo;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        setTitleText("个人资料");
        // No fetch happens here because onResume, which runs after creation, does it.
        presenter = MePresenter.create(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are repeated on every resume, so returning from ChangeAvatorActivity or
        // ChangeNameActivity refreshes the avatar and nickname.
        presenter.fetchMemberInfo();
        presenter.refreshLoginState();
    }

    @Override
    public void navigateToSignin() {
        CodeSigninActivity.start(context);
    }

    @Override
    public void showMember(Member member) {
        if (member == null){
            return;
        }
        mItemAvator.setValueIcon(member.getHeadImage());
        mItemNickname.setValue(member.getNickName());
    }

    @OnClick({R.id.btn_logout,R.id.item_avator,R.id.item_nickname})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Logout is handed to the presenter, and its outcome returns through showLoggedIn. The two
        // rows open their edit screens, and any other id only gets tracked.
        switch (v.getId()){
            case R.id.btn_logout:
                presenter.logout();
                break;
            case R.id.item_avator:
                ChangeAvatorActivity.start(context);
                break;
            case R.id.item_nickname:
                ChangeNameActivity.start(context);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLoading(boolean loading) {
        if(loading){
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        }else {
            if (loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoggedIn(boolean loggedIn) {
        mBtnLogout.setText(loggedIn?"退出登录":"登录");
        // Leaving the screen on a logged-out state means this page is never shown without a
        // member. That includes right after a successful logout and a first resume while logged
        // out.
        if (!loggedIn) onBackPressed();
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        ToastUtil.showError(context,error);
    }

}
