package com.alrovio.news.uimodule.signin.signinup;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnTextChanged;

import com.alrovio.news.R;
import com.alrovio.news.util.StringUtils;

/**
 * @description:绑定微信
 */
public class BindWechatActivity extends SignupActivity {
    private String openId;
    private String headImage;
    private String nickName;
    private String thirdType;
    private String gender;
    private String district;

    /**
     * The headImg parameter is stored under the key "headImage", which is the key initData reads
     * back.
     */
    public static void start(Context context, String openId,String headImg,
    String nickName, String thirdType, String gender, String district) {
        Intent intent = new Intent(context, BindWechatActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("headImage", headImg);
        intent.putExtra("nickName", nickName);
        intent.putExtra("thirdType", thirdType);
        intent.putExtra("gender", gender);
        intent.putExtra("district", district);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Any extra that was not supplied reads back as null and is forwarded unchanged to
        // bindAccount.
        openId = intent.getStringExtra("openId");
        headImage = intent.getStringExtra("headImage");
        nickName = intent.getStringExtra("nickName");
        thirdType = intent.getStringExtra("thirdType");
        gender = intent.getStringExtra("gender");
        district = intent.getStringExtra("district");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Hiding the password rows fits this screen, which never reads those fields when binding.
        mPwdContainer.setVisibility(View.GONE);
        mRepwdContainer.setVisibility(View.GONE);
    }

    @OnTextChanged({R.id.et_mobile, R.id.et_vcode})
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        boolean allNotEmpty =
                presenter.isAnyEmpty(StringUtils.getTrimmedText(mEtMobile), StringUtils.getTrimmedText(mEtVcode));
        mBtnSignin.setEnabled(!allNotEmpty);
    }

    @Override
    protected void submit() {
        doRegister();
    }

    private void doRegister() {
        // Argument order must match bindAccount's parameters: the trimmed mobile and code, then
        // the six intent values in the order they were read.
        presenter.bindAccount(StringUtils.getTrimmedText(mEtMobile), StringUtils.getTrimmedText(mEtVcode),
                openId, headImage, nickName, thirdType, gender, district);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected String getTitleText() {
        return "绑定账号";
    }

    @Override
    protected String getButtonText() {
        return "绑定";
    }

    /**
     * Returning false turns off the agreement requirement for binding, unlike BindAlipayActivity,
     * which does not override this method.
     */
    @Override
    protected boolean isAgreementRequired() {
        return false;
    }
}
