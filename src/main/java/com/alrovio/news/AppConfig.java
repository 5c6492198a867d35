/*
 * Compile-time build constants: the debug flag, application id, build type, flavor, version code
 * and name. It also holds the EPG base URL, which AgreementUrls copies as its default EPG server
 * host.
 */
package com.alrovio.news;

/**
 * 应用构建配置常量
 */
public final class AppConfig {

    /** 是否调试模式 */
    public static final boolean DEBUG = false;

    /** 应用包名 */
    public static final String APPLICATION_ID = "com.example.newsapp";

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    /** Product Flavor */
    public static final String FLAVOR = "yunnan";

    /** 版本号 */
    public static final int VERSION_CODE = 28;

    /** 版本名称 */
    public static final String VERSION_NAME = "2.0.18";

    public static final int PLATFORM_ID = 1001;

    /** EPG 基础URL */
    public static final String EPG_BASE_URL = "https://newsapp.example/epg/";

    public static final int MIN_SDK_VERSION = 18;
}
