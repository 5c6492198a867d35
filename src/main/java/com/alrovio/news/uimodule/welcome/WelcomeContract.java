/*
 * Declares the roles of the welcome screen: the presenter loads config and checks for updates,
 * WelcomeView shows the loading, update, patch and privacy steps, and PrivacyView handles the
 * agreement outcome. WelcomeActivity implements both views and WelcomePresenter implements the
 * presenter.
 */
package com.alrovio.news.uimodule.welcome;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.VersionInfo;

public interface WelcomeContract {

    interface WelcomePresenterContract extends Retryable {
        // Load config data
        void loadConfig();

        // Load update info
        void checkUpdate();
    }

    interface WelcomeView extends BaseView {
        void setNoticeShown(boolean show);

        void showUpdate(VersionInfo info);

        /**
         * 显示补丁下载弹窗
         *
         * @param url 补丁下载地址
         */
        void showPatchDownload(String url);

        /**
         * 检查并显示隐私协议弹窗
         */
        void checkPrivacy();
    }

    interface PrivacyView extends BaseView {
        /**
         * 退出应用
         */
        void exitApp();

        /**
         * 用户已同意隐私协议，继续初始化
         */
        void onPrivacyAgreed();
    }
}
