/*
 * Shows the profile tab: a signed-in or signed-out header, the member's avatar and nickname, and
 * rows that open other screens. It is the view for MeInfoPresenter. It asks the presenter to
 * refresh when the view is created, on each resume, whenever the fragment is unhidden, and when
 * the default shared preferences change. The presenter reads the stored member state and calls
 * back showSignedIn and showMember. Rows that need an account send signed-out users to code
 * sign-in.
 */
package com.alrovio.news.uimodule.me;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.base.ImmersionFragment;
import com.alrovio.news.data.vo.Member;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.collection.CollectionActivity;
import com.alrovio.news.uimodule.feedback.FeedBackActivity;
import com.alrovio.news.uimodule.history.HistoryActivity;
import com.alrovio.news.uimodule.minecamera.MineCameraActivity;
import com.alrovio.news.uimodule.setting.SettingActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.MemberUtil;

public class MeFragment extends ImmersionFragment implements MeInfoContract.View2 {

    public static final String TAG = "tag_mefragment";

    @BindView(R.id.ll_signin)
    View mLlSignin;
    @BindView(R.id.ll_unsignin)
    View mLlUnsignin;
    @BindView(R.id.head_image)
    ImageView mHeadImage;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.collection)
    View mCollection;
    @BindView(R.id.feedback)
    View mFeedback;
    @BindView(R.id.minecamera)
    View mMInecamera;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and the
     * same instance must be passed to unregister in onDestroyView.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private MeInfoPresenter presenter;

    public MeFragment() {
        // Built here but registered only in initView, after the presenter exists, because
        // onPreferenceChanged dereferences presenter.
        preferenceListener = this::onPreferenceChanged;
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        presenter = MeInfoPresenter.create(this);

        // Registered after the presenter is created so an early change cannot reach a null
        // presenter; paired with the unregister in onDestroyView.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceListener);

        loadUserInfo();
    }



    /**
     * Delegates to the presenter. The presenter returns early while the view is inactive, toggles
     * the signed-in layout, and shows the stored member only when signed in.
     */
    private void loadUserInfo(){
        presenter.refreshMemberInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hide/show transactions do not call onResume, so this catches a sign-in or profile change
        // made while the tab was hidden.
        if (!hidden)
            loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes after returning from screens this fragment starts, such as code sign-in or
        // ChangeInfoActivity.
        loadUserInfo();
    }

    /**
     * key is the changed preference name; the presenter compares it against the sign-in and member
     * keys and ignores any other key.
     */
    private void onPreferenceChanged(SharedPreferences preferences, String key) {
        presenter.handlePreferenceChange(key);
    }

    @OnClick({R.id.collection, R.id.feedback, R.id.tv_nickname, R.id.edit_info, R.id.history, R.id.minecamera, R.id.setting,
            R.id.aboutus,R.id.head_image,R.id.ll_unsignin,R.id.fragment_me_privacy,R.id.fragment_me_agreement})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Collection, feedback and camera need sign-in and otherwise open code sign-in. Avatar,
        // nickname and edit_info share one edit screen. The three web links open only when their
        // URL is set.
        switch (view.getId()) {
            case R.id.collection:
                if (MemberUtil.isSignedIn(context))
                    CollectionActivity.start(context);
                else CodeSigninActivity.start(context);
                break;
            case R.id.feedback:
                if (MemberUtil.isSignedIn(context))
                    FeedBackActivity.start(context);
                else CodeSigninActivity.start(context);
                break;
            case R.id.head_image:
            case R.id.tv_nickname:
            case R.id.edit_info:
                ChangeInfoActivity.start(context);
                break;
            case R.id.history:
                HistoryActivity.start(context);
                break;
            case R.id.minecamera:
                if (MemberUtil.isSignedIn(context))
                    MineCameraActivity.start(context);
                else CodeSigninActivity.start(context);
                break;
            case R.id.setting:
                SettingActivity.start(context);
                break;
            case R.id.aboutus:
                // TextUtils.isEmpty treats null like an empty string, so an unset URL shows a
                // toast instead of opening a web view with no address.
                if (TextUtils.isEmpty(AgreementUrls.aboutUsUrl))
                    showToast("缺少链接!");
                else WebViewActivity.start(context,AgreementUrls.aboutUsUrl,"关于我们");
                break;
            case R.id.fragment_me_privacy:
                if (TextUtils.isEmpty(AgreementUrls.privacyUrl))
                    showToast("缺少链接!");
                else WebViewActivity.start(context, AgreementUrls.privacyUrl,"隐私政策");
                break;
            case R.id.fragment_me_agreement:
                if (TextUtils.isEmpty(AgreementUrls.agreementUrl))
                    showToast("缺少链接!");
                else WebViewActivity.start(context, AgreementUrls.agreementUrl,"用户协议");
                break;
            case R.id.ll_unsignin:
                CodeSigninActivity.start(context);
                break;

        }
        // Runs after the switch for every click, so each handled tap is reported to the analytics
        // SDK once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @OnLongClick(R.id.setting)
    public boolean onLongClick(View view) {
        view.getId();

        // Returning true consumes the long press, so the setting row's click handler does not also
        // fire for it.
        return true;
    }

    @Override
    public void showSignedIn(boolean signedIn) {
        // The signed-in and signed-out headers are mutually exclusive. The collection, camera and
        // feedback rows appear only when signed in.
        mLlSignin.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        mLlUnsignin.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        mCollection.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        mMInecamera.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        mFeedback.setVisibility(signedIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMember(Member member) {
        // A null member returns here and leaves the previous avatar and nickname on screen.
        if(member==null)
            return;

        ImageLoader2.loadImage(context,mHeadImage,
                member.getHeadImage(),false,
                R.drawable.ic_placeholder_user,
                R.drawable.ic_placeholder_user);

        mTvNickname.setText(member.getNickName());
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Removes the same listener instance registered in initView, so preference changes stop
        // reaching the presenter once the view is gone.
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
    }

    @Override
    public void initImmersionBar() {
        // Turns off the dark status bar font, so status bar icons are light, and sets the
        // navigation bar to the white primary colour.
        ImmersionBar.with(this).statusBarDarkFont(false)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.color_white_primary).init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

}
