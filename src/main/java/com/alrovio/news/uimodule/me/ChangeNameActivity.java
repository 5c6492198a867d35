/*
 * Edits the member's nickname. initViews creates the presenter and fetches member info so
 * showMember can fill in the current name. Either the keyboard action on the field or the
 * title-bar menu item calls submitName, which sends the trimmed text to the presenter. Loading and
 * error feedback come back from the presenter through showLoading and showError.
 */
package com.alrovio.news.uimodule.me;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnEditorAction;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.data.vo.Member;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.view.LoadingDialog;

public class ChangeNameActivity extends BaseActivity implements MeContract.View2 {

    @BindView(R.id.et_name)
    EditText mEtName;

    private LoadingDialog loadingDialog;

    private MePresenter presenter;

    public static void start(Context tmp) {
        Intent intent = new Intent(tmp, ChangeNameActivity.class);
        tmp.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changename;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(R.layout.menu_changename);
        setTitleText("设置名字");
        presenter = MePresenter.create(this);
        // The field is filled later by showMember, not here.
        presenter.fetchMemberInfo();
    }

    @Override
    public void navigateToSignin() {

    }

    @OnEditorAction({R.id.et_name})
    public boolean onEditorAction(TextView tv,int actionId, KeyEvent event) {
        submitName();
        return true;
    }

    @Override
    public void showMember(Member member) {
        if (member == null){
            return;
        }
        // Fills in the current nickname so the member edits it rather than starting empty. A null
        // member leaves the field unchanged.
        mEtName.setText(member.getNickName());
    }

    @Override
    protected void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        // Only the change item submits. The superclass still sees every menu id first.
        switch (id){
            case R.id.change:
                submitName();
                break;
        }
    }

    private void submitName(){
        // Surrounding whitespace is removed before the update request. Empty or invalid names are
        // left for the presenter to judge.
        presenter.updateNickname(StringUtils.getTrimmedText(mEtName));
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
    public void showError(YError error) {
        super.showError(error);
        ToastUtil.showError(context,error);
    }

    @Override
    public void showLoggedIn(boolean loggedIn) {

    }
}
