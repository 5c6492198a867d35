// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves and whose
// services cannot be reached: the platforms to share to or sign in with, each with the package of
// its client app.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    WEIXIN_FAVORITE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    ALIPAY("com.eg.android.AlipayGphone");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name().toLowerCase(Locale.US);
    }

    /** The package of the platform's client app. */
    public String getClientPackage() {
        return clientPackage;
    }
}
