package com.alrovio.news.uimodule.welcome;

import android.content.Context;
import android.text.TextUtils;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.VersionInfo;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.AppInstallUtil;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;

import rx.o;
import rx.schedulers.Schedulers;

/**
 * Loads config, then checks for updates. Most paths end in view.checkPrivacy(), unless an update
 * dialog, a patch download or a config error with no stored domain comes first.
 */
public class WelcomePresenter implements WelcomeContract.WelcomePresenterContract {

    private final Context context;
    private final WelcomeContract.WelcomeView view;
    private final UserDataSource dataSource;
    private final rx.j.b_2 subscriptions;

    public static WelcomePresenter newInstance(WelcomeContract.WelcomeView view) {
        return new WelcomePresenter(view);
    }

    private WelcomePresenter(WelcomeContract.WelcomeView view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = UserDataSource.newInstance(context);
        this.subscriptions = new rx.j.b_2();
    }

    @Override
    public void loadConfig() {
        // Does nothing once the view is inactive, which also stops retries after the screen
        // closes.
        if (view.isInActive()) return;
        view.setNoticeShown(true);
        String oldDomain = DomainPrefs.getDomain(context);
        // The stored domain is applied before the config request is built.
        DomainPrefs.applyDomain(oldDomain);
        o subscription =
                dataSource.getConfig()
                        .d(Schedulers.io())
                        .a(rx.a.b.a_2.a())
                        .z(new ResponseTransformer<>(true))
                        .b(this::onConfigLoaded,
                                this::onConfigError,
                                WelcomePresenter::onConfigComplete);
        // Kept so that retry() can end the request when the activity is destroyed.
        subscriptions.a(subscription);
    }

    private void onConfigLoaded(BaseResponse.ConfigResponse configResponse) {
        view.setNoticeShown(false);
        c.a.b_2.b("configResponse --%s", configResponse);
        // An unsuccessful response only hides the notice and goes no further.
        if (configResponse.isSuccessful()) {
            checkUpdate();
            c.a.b_2.b("response --%s", configResponse);
        }
    }

    private static void onConfigComplete() {
    }

    private void onConfigError(Throwable throwable) {
        YError error = YError.handleError(throwable);
        String oldDomain = DomainPrefs.getDomain(context);
        // A stored domain lets startup continue to the update check despite the config error.
        // Otherwise the retry notice is shown.
        if (oldDomain != null) {
            checkUpdate();
        } else {
            view.showError(error);
        }
        c.a.b_2.b("loadConfig --%s", error);
    }

    @Override
    public void checkUpdate() {
        if (view.isInActive()) return;
        view.setNoticeShown(true);
        o subscription = dataSource.checkUpdate("-1", MemberUtil.getUserId(context))
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a())
                .z(new ResponseTransformer<>(true))
                .b(this::onVersionChecked,
                        this::onCheckUpdateError,
                        WelcomePresenter::onCheckUpdateComplete);
        subscriptions.a(subscription);
    }

    private static void onCheckUpdateComplete() {
    }

    private void onVersionChecked(VersionInfo versionInfo) {
        view.setNoticeShown(false);
        
        // 如果客户端版本 < 服务器版本，进行版本更新
        if (AppInstallUtil.getVersionCode(context) < versionInfo.getVersionCode()) {
            view.showUpdate(versionInfo);
            return;
        }
        
        // 如果客户端版本 == 服务器版本，检查补丁
        if (AppInstallUtil.getVersionCode(context) == versionInfo.getVersionCode()) {
            String patchUrl = versionInfo.getCurrentPatch(AppInstallUtil.getRawVersionName(context), 18);
            // A null or empty patch URL skips the download.
            if (!TextUtils.isEmpty(patchUrl)) {
                view.showPatchDownload(patchUrl);
            } else {
                view.checkPrivacy();
            }
        }
        // 客户端版本 > 服务器版本，直接显示隐私协议弹窗
        else {
            view.checkPrivacy();
        }
    }

    private void onCheckUpdateError(Throwable throwable) {
        // An update-check failure never blocks startup.
        view.checkPrivacy();
        c.a.b_2.b("checkUpdate --%s", throwable);
    }

    @Override
    public void retry() {
        // Called from onDestroy. Clears and then unsubscribes every pending request.
        subscriptions.a();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
