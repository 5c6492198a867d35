/*
 * Shows a horizontal row of sign-in icons, one for each of Alipay, QQ, Weibo and WeChat that is
 * installed, and runs the sign-in for the tapped icon. For QQ, Weibo and WeChat it asks the Umeng
 * share API for the user's profile and passes the fields, mapped per platform, to the presenter's
 * signInWith. For Alipay it first asks the presenter for an auth string, runs the Alipay AuthTask
 * on a worker thread, and posts the result back through the handler to signInWithAlipay. The
 * presenter answers through the SigninView methods: the loading state, success, an error, or a
 * switch to a binding screen. A host can take over taps with OnPlatformClickListener and learn of
 * success through OnSigninSuccListener.
 */
package com.alrovio.news.uimodule.signin.signinwith;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.alipay.sdk.app.AuthTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.AuthResult;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.signinup.BindAlipayActivity;
import com.alrovio.news.uimodule.signin.signinup.BindWechatActivity;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SigninWithFragment extends BaseFragment implements SigninWithContract.SigninView {

    /**
     * Platform type codes sent to the server as platformType and passed back to onSigninSuccess;
     * on the Alipay path the presenter supplies TYPE_ALIPAY itself.
     */
    public static final String TYPE_WECHAT = "0";
    public static final String TYPE_QQ = "1";
    public static final String TYPE_SINA = "2";
    public static final String TYPE_ALIPAY = "3";

    /**
     * Code the Alipay auth worker thread uses to hand its result map to the handler.
     */
    private static final int MSG_AUTH_RESULT = 2;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private SigninWithPresenter presenter;
    private PlatformAdapter adapter;
    /**
     * Holds only the latest dialog shown, so that showLoading(false) can dismiss it; a second
     * showLoading(true) replaces this reference.
     */
    private LoadingDialog loadingDialog;
    /**
     * When this is set, success is treated as a binding rather than a login: the toast text
     * changes and the listener receives the platform type.
     */
    private OnSigninSuccListener signinSuccListener;
    private OnPlatformClickListener platformClickListener;

    /**
     * Runs on the looper of the thread that created the fragment. It turns the map returned by
     * AuthTask.authV2 into an AuthResult, and the auth code goes to the presenter only when both
     * the status and the result code match.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_RESULT: {
                    // This is an unchecked cast; msg.obj is the result map set in startAlipayAuth.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    if (StringUtils.isSameText(authResult.getResultStatus(), "9000") //结果码--判断resultStatus 为9000则代表成功
                            && StringUtils.isSameText(authResult.getResultCode(), "200")) { //返回码--200
                        String authCode = authResult.getAuthCode();
                        showToast("授权成功!");
                        presenter.signInWithAlipay(authCode);
                    } else {
                        // 其他状态值则为授权失败
                        showToast("授权失败!");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signin_with;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // Created before the list is built, so every item tap has a presenter to call.
        presenter = SigninWithPresenter.create(this);
        
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);
        
        // The adapter starts empty and gets its items after the install checks below. The list
        // order is therefore Alipay, QQ, Weibo, WeChat, and an app that is not installed gets no
        // icon.
        adapter = new PlatformAdapter(null);
        mRecyclerView.setAdapter(adapter);
        
        List<Platform> platformList = new ArrayList<>();
        if (isAlipayInstalled(context)) {
            platformList.add(Platform.ALIPAR);
        }
        if (isPlatformInstalled(SHARE_MEDIA.QQ)) {
            platformList.add(Platform.QQ);
        }
        if (isPlatformInstalled(SHARE_MEDIA.SINA)) {
            platformList.add(Platform.SINA);
        }
        if (isPlatformInstalled(SHARE_MEDIA.WEIXIN)) {
            platformList.add(Platform.WECHAT);
        }
        adapter.addData(platformList);
        
        adapter.setOnItemClickListener(this::onPlatformItemClick);
    }

    /**
     * The position indexes the adapter's own data list. If the listener returns true it consumes
     * the tap and no sign-in starts; if it returns false, or no listener is set, the tap falls
     * through to loginWithPlatform.
     */
    private void onPlatformItemClick(BaseQuickAdapter adapter, View view, int i) {
        Platform platform = this.adapter.getData().get(i);
        if (platformClickListener != null) {
            if (platformClickListener.onItemClick(platform)) {
                return;
            }
        }
        loginWithPlatform(platform.getPlatForm());
    }

    /**
     * Casts context to Activity, so the fragment must be attached to an Activity host.
     */
    private boolean isPlatformInstalled(SHARE_MEDIA media) {
        return UMShareAPI.get(context).isInstall((Activity) context, media);
    }

    /**
     * Detects Alipay by asking the package manager whether any activity handles the alipays scheme
     * URI, not through Umeng. Any exception thrown while resolving counts as not installed.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            return componentName != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void setOnSignInItemClickListener(OnPlatformClickListener listener) {
        this.platformClickListener = listener;
    }

    /**
     * A public entry point. Alipay goes to the presenter's auth-info request. Every other platform
     * must have its app installed and then goes through Umeng getPlatformInfo, whose callbacks
     * show and hide the loading dialog.
     */
    public void loginWithPlatform(SHARE_MEDIA platForm) {
        if (platForm == SHARE_MEDIA.ALIPAY) {
            loginWithAlipay();
            return;
        }

        UMShareAPI shareAPI = UMShareAPI.get(context);
        // Checked here as well because callers outside the list can pass any platform.
        if (!isPlatformInstalled(platForm)) {
            ToastUtil.showToast(context, "App未安装");
            return;
        }
        
        shareAPI.getPlatformInfo((Activity) context, platForm, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Timber.d("onStart--%s", platform.getName());
                showLoading(true);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                Timber.d("onComplete--%s", platform.getName());
                Timber.d("onComplete--%s", map);
                showLoading(false);
                
                //用微信登陆
                if (platform == SHARE_MEDIA.WEIXIN) {
                    String openId = map.get("openid");
                    String headImage = map.get("iconurl");
                    String nickName = map.get("name");
                    String gender = map.get("gender");
                    String district = map.get("city");
                    presenter.signInWith(openId, headImage, nickName, TYPE_WECHAT, getGenderCode(gender), district);
                }
                //QQ登录
                else if (platform == SHARE_MEDIA.QQ) {
                    String openId = map.get("openid");
                    String headImage = map.get("profile_image_url");
                    String nickName = map.get("name");
                    String gender = map.get("gender");
                    String district = map.get("city");
                    presenter.signInWith(openId, headImage, nickName, TYPE_QQ, getGenderCode(gender), district);
                }
                //新浪微博登录
                else if (platform == SHARE_MEDIA.SINA) {
                    String openId = map.get("id");
                    String headImage = map.get("avatar_hd");
                    String nickName = map.get("name");
                    String gender = map.get("gender");
                    String district = map.get("location");
                    presenter.signInWith(openId, headImage, nickName, TYPE_SINA, getGenderCode(gender), district);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                Timber.d("onError--%s", throwable);
                showLoading(false);
                // Converts the throwable to the app's YError so that it is shown the same way as
                // server errors.
                YError error = YError.handleError(throwable);
                showError(error);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                Timber.d("onCancel--%s", platform);
                showLoading(false);
                showToast("取消登录");
            }
        });
    }

    /*
        获取支付宝授权信息
    */
    private void loginWithAlipay() {
        presenter.fetchAliAuthInfo();
    }

    @Override
    public void startAlipayAuth(final String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask((Activity) context);
                // 开启授权页面
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = MSG_AUTH_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        //异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Maps the gender text from the platform profile to the server code: 男 gives 0, 女 gives 1, and
     * any other text gives 2. For example, a profile gender of 女 is sent as 1.
     */
    private String getGenderCode(String gender) {
        if (StringUtils.isSameText(gender, "男")) {
            return "0";
        } else if (StringUtils.isSameText(gender, "女")) {
            return "1";
        } else {
            return "2";
        }
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            loadingDialog = LoadingDialog.showDialog(childFragmentManager);
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onSigninSuccess(String type) {
        if (signinSuccListener != null) {
            showToast("绑定成功!");
            signinSuccListener.onSigninSucc(type);
        } else {
            showToast("登录成功!");
        }
    }

    @Override
    public void bindWechat(String openId, String headImage, String nickName, String platformType, String gender, String district) {
        BindWechatActivity.start(context, openId, headImage, nickName, platformType, gender, district);
        
        getActivity().onBackPressed();
    }

    @Override
    public void bindAlipay(String authCode) {
        BindAlipayActivity.start(context, authCode);

        getActivity().onBackPressed();
    }

    @Override
    public void showError(YError error) {
        ToastUtil.showError(context, error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.retry();
    }

    public void setOnSigninSuccListener(OnSigninSuccListener listener) {
        this.signinSuccListener = listener;
    }

    /**
     * Each entry ties a label, the Umeng media used for sign-in, and an icon drawable; the adapter
     * shows only the icon.
     */
    public enum Platform {
        WECHAT("微信", SHARE_MEDIA.WEIXIN, R.drawable.ic_wechat),
        SINA("微博", SHARE_MEDIA.SINA, R.drawable.ic_weibo),
        QQ("QQ", SHARE_MEDIA.QQ, R.drawable.ic_qq),
        ALIPAR("支付宝", SHARE_MEDIA.ALIPAY, R.drawable.ic_alipay);

        private String name;
        private SHARE_MEDIA platForm;
        private int iconResId;

        Platform(String name, SHARE_MEDIA platForm, int iconResId) {
            this.name = name;
            this.platForm = platForm;
            this.iconResId = iconResId;
        }

        public String getName() {
            return name;
        }

        public SHARE_MEDIA getPlatForm() {
            return platForm;
        }

        public int getIconResId() {
            return iconResId;
        }

    }

    /**
     * Return true to consume the tap and skip the built-in sign-in.
     */
    public interface OnPlatformClickListener {
        boolean onItemClick(Platform platform);
    }

    /**
     * 登录成功后的回调
     */
    public interface OnSigninSuccListener {
        void onSigninSucc(String type);
    }

    /**
     * Binds each Platform to list_item_signin and sets only the icon view.
     */
    private static class PlatformAdapter extends BaseQuickAdapter<Platform, BaseViewHolder> {

        public PlatformAdapter(@Nullable List<Platform> data) {
            super(R.layout.list_item_signin, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Platform item) {
            setIcon(helper, item);
        }

        protected void setIcon(BaseViewHolder helper, Platform item) {
            ImageView iconView = helper.getView(R.id.icon);
            iconView.setImageResource(item.getIconResId());
        }

    }

}
