/*
 * Holds server-supplied endpoint settings and answers each lookup with a fallback. Every getter
 * except getAuthorizeUrl returns a default when the stored value is empty: an AgreementUrls
 * constant, or an inline literal for the sensor URL. Host getters first pass the value through
 * StringUtils.appendTrailingSlash and then test the result. toString prints the raw fields, not
 * the values the getters would return.
 */
package com.alrovio.news.data.vo;

import android.text.TextUtils;

import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.StringUtils;

public class Domain {
    /**
     * The only public field; setEpgServerHost writes it and getEpgServerHost reads it, so a direct
     * write takes effect the same way.
     */
    public String epgServer;
    private String userServerHost;
    private String imageHost;
    private String userImageHost;
    private String aboutUsUrl;
    private String shareUrl;
    private String privacyUrl;
    private String agreementUrl;
    private String sensorSdkUrl;
    private String videoMaxSize;
    private String imageMaxSize;
    private String authorizeUrl;

    /**
     * The emptiness test runs on the normalized value, so the default is used whenever
     * appendTrailingSlash yields an empty or null string. The user, image and user image host
     * getters follow the same order.
     */
    public String getEpgServerHost() {
        String host = StringUtils.appendTrailingSlash(epgServer);
        return TextUtils.isEmpty(host) ? AgreementUrls.DEFAULT_EPG_SERVER_HOST : host;
    }

    public String getUserServerHost() {
        String host = StringUtils.appendTrailingSlash(userServerHost);
        return TextUtils.isEmpty(host) ? AgreementUrls.DEFAULT_USER_SERVER_HOST : host;
    }

    public String getImageHost() {
        String host = StringUtils.appendTrailingSlash(imageHost);
        return TextUtils.isEmpty(host) ? AgreementUrls.DEFAULT_IMAGE_HOST : host;
    }

    public String getUserImageHost() {
        String host = StringUtils.appendTrailingSlash(userImageHost);
        return TextUtils.isEmpty(host) ? AgreementUrls.DEFAULT_USER_IMAGE_HOST : host;
    }

    /**
     * Plain URL getters skip the slash step and only swap in their default when the stored value
     * is empty.
     */
    public String getAboutUsUrl() {
        return TextUtils.isEmpty(aboutUsUrl) ? AgreementUrls.DEFAULT_ABOUT_US_URL : aboutUsUrl;
    }

    public String getShareUrl() {
        return TextUtils.isEmpty(shareUrl) ? AgreementUrls.DEFAULT_SHARE_URL : shareUrl;
    }

    public String getPrivacyUrl() {
        return TextUtils.isEmpty(privacyUrl) ? AgreementUrls.DEFAULT_PRIVACY_URL : privacyUrl;
    }

    public String getAgreementUrl() {
        return TextUtils.isEmpty(agreementUrl) ? AgreementUrls.DEFAULT_AGREEMENT_URL : agreementUrl;
    }

    public Domain setEpgServerHost(String epgServerHost) {
        epgServer = epgServerHost;
        return this;
    }

    /**
     * Size limits are kept as text, and so are their defaults, so callers must parse them.
     */
    public String getVideoMaxSize() {
        return TextUtils.isEmpty(videoMaxSize) ? AgreementUrls.DEFAULT_VIDEO_MAX_SIZE : videoMaxSize;
    }

    public String getImageMaxSize() {
        return TextUtils.isEmpty(imageMaxSize) ? AgreementUrls.DEFAULT_IMAGE_MAX_SIZE : imageMaxSize;
    }

    /**
     * Unlike the other getters, the fallback here is an inline literal rather than an
     * AgreementUrls constant.
     */
    public String getSensorSdkUrl() {
        return TextUtils.isEmpty(sensorSdkUrl) ? "http://203.0.113.10:8106/sa?project=rmt" : sensorSdkUrl;
    }

    /**
     * Has no fallback and returns the stored value as is, null when it was never set.
     */
    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    @Override
    public String toString() {
        return "Domain{" +
                "epgServer='" + epgServer + '\'' +
                ", userServerHost='" + userServerHost + '\'' +
                ", imageHost='" + imageHost + '\'' +
                ", userImageHost='" + userImageHost + '\'' +
                ", aboutUsUrl='" + aboutUsUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", agreementUrl='" + agreementUrl + '\'' +
                ", sensorSdkUrl='" + sensorSdkUrl + '\'' +
                ", videoMaxSize='" + videoMaxSize + '\'' +
                ", imageMaxSize='" + imageMaxSize + '\'' +
                ", authorizeUrl='" + authorizeUrl + '\'' +
                '}';
    }
}
