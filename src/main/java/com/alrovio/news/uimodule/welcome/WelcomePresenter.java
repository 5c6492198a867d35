/*
 * Drives the network half of startup. loadConfig fetches the config, and either a successful reply
 * or a config error with a cached domain leads to checkUpdate. onVersionChecked compares the
 * installed version code with the server's and tells the view to show an update, download a patch,
 * or go straight to the privacy check; an update-check error also goes to the privacy check. Both
 * requests run on the io scheduler, deliver on the main thread, and are kept in one
 * CompositeSubscription that retry tears down.
 */
package com.alrovio.news.uimodule.welcome;

import android.content.Context;
import android.text.TextUtils;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.Domain;
import com.alrovio.news.data.vo.VersionInfo;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.AppInstallUtil;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class WelcomePresenter implements WelcomeContract.WelcomePresenterContract {

    private final Context context;
    private final WelcomeContract.WelcomeView view;
    private final UserDataSource dataSource;
    private final rx.subscriptions.CompositeSubscription subscriptions;

    public static WelcomePresenter newInstance(WelcomeContract.WelcomeView view) {
        return new WelcomePresenter(view);
    }

    private WelcomePresenter(WelcomeContract.WelcomeView view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = UserDataSource.newInstance(context);
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadConfig() {
        // Returns before any notice or request when the view reports itself inactive.
        if (view.isInActive()) return;
        view.setNoticeShown(true);
        Domain oldDomain = DomainPrefs.getDomain(context);
        // Reapplies the domain saved in DomainPrefs before the config request is built.
        DomainPrefs.applyDomain(oldDomain);
        Subscription subscription =
                dataSource.getConfig()
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(new ResponseTransformer<>(true))
                        .subscribe(this::onConfigLoaded,
                                this::onConfigError,
                                WelcomePresenter::onConfigComplete);
        subscriptions.add(subscription);
    }

    private void onConfigLoaded(BaseResponse.ConfigResponse configResponse) {
        view.setNoticeShown(false);
        timber.log.Timber.d("configResponse --%s", configResponse);
        // An unsuccessful response only clears the notice; no update check starts.
        if (configResponse.isSuccessful()) {
            checkUpdate();
            timber.log.Timber.d("response --%s", configResponse);
        }
    }

    private static void onConfigComplete() {
    }

    private void onConfigError(Throwable throwable) {
        YError error = YError.handleError(throwable);
        Domain oldDomain = DomainPrefs.getDomain(context);
        // With a domain saved from an earlier run, a failed config request still goes on to
        // checkUpdate. With none saved, the error view is shown, and its retry calls loadConfig
        // again.
        if (oldDomain != null) {
            checkUpdate();
        } else {
            view.showError(error);
        }
        timber.log.Timber.d("loadConfig --%s", error);
    }

    @Override
    public void checkUpdate() {
        if (view.isInActive()) return;
        view.setNoticeShown(true);
        Subscription subscription = dataSource.checkUpdate("-1", MemberUtil.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(this::onVersionChecked,
                        this::onCheckUpdateError,
                        WelcomePresenter::onCheckUpdateComplete);
        subscriptions.add(subscription);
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
            // No patch URL for this version means nothing to download, so startup moves on to the
            // privacy check.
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
        // An update-check failure shows no error; startup continues as if no update were
        // available.
        view.checkPrivacy();
        timber.log.Timber.d("checkUpdate --%s", throwable);
    }

    @Override
    public void retry() {
        // clear unsubscribes and drops the requests still running. unsubscribe then closes the
        // composite itself, after which RxJava unsubscribes anything added to it as soon as it is
        // added.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
