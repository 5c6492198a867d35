/*
 * Holds server base addresses, page links, upload size limits and cache sizes, mostly in public
 * non-final static fields that other classes can overwrite and read. The DEFAULT_* constants give
 * fallback values, and the user and image hosts chain back to the EPG base URL. resolveUrl turns
 * relative paths into absolute ones, using imageHost or a given base. The getters parse size text
 * into longs; the upload limits fall back to their defaults when parsing gives a negative value.
 */
package com.alrovio.news.net.api;

import android.text.TextUtils;

import com.alrovio.news.AppConfig;
import com.alrovio.news.util.NumberParser;

/**
 * 接口URL配置类
 */
public class AgreementUrls {

    // ==================== 默认配置 ====================

    /**
     * 系统接口base地址
     */
    public static String defaultUrl = "https://newsapp.example/epg/";

    /**
     * Domain 中对应项为空时使用的默认值。
     * 代码只给出了EPG基础地址（AppConfig.EPG_BASE_URL）；用户、图片服务地址没有给出，取EPG基础地址；
     * 页面地址没有给出，为空（页面入口为空时提示缺少链接）；上传大小上限取下方缓存配置的10MB/100MB。
     */
    public static final String DEFAULT_EPG_SERVER_HOST = AppConfig.EPG_BASE_URL;
    /**
     * By default the user, image and user-image hosts all resolve, through this chain of
     * references, to the same EPG base URL.
     */
    public static final String DEFAULT_USER_SERVER_HOST = DEFAULT_EPG_SERVER_HOST;
    public static final String DEFAULT_IMAGE_HOST = DEFAULT_EPG_SERVER_HOST;
    public static final String DEFAULT_USER_IMAGE_HOST = DEFAULT_USER_SERVER_HOST;
    public static final String DEFAULT_ABOUT_US_URL = "";
    public static final String DEFAULT_SHARE_URL = "";
    public static final String DEFAULT_PRIVACY_URL = "";
    public static final String DEFAULT_AGREEMENT_URL = "";
    /**
     * 104857600 bytes is 100 × 1024 × 1024 (100 MB), the same text as maxCacheSize. The image
     * default 10485760 is 10 MB, matching smallCacheSize.
     */
    public static final String DEFAULT_VIDEO_MAX_SIZE = "104857600";
    public static final String DEFAULT_IMAGE_MAX_SIZE = "10485760";

    // ==================== 服务端配置（DomainPrefs.applyDomain 写入） ====================

    /**
     * EPG服务地址：启动时由 YApplicationLike 设默认值，之后取 Domain 的 epgServer（设置中选择的EPG服务）
     */
    public static String epgServerHost;

    /**
     * 用户服务地址（用户、评论、收藏、历史、拍摄上传）
     */
    public static String userServerHost;

    /**
     * 图片、媒体相对路径的base地址
     */
    public static String imageHost;

    /**
     * 用户图片（头像、用户上传）相对路径的base地址
     */
    public static String userImageHost;

    /**
     * These page links have no initializer here, so they stay null until assigned.
     */
    public static String aboutUsUrl;
    public static String shareUrl;
    public static String privacyUrl;
    public static String agreementUrl;
    public static String authorizeUrl;

    /**
     * 上传大小上限（字节，文本）
     */
    public static String videoMaxSize;
    public static String imageMaxSize;

    /**
     * 数据服务base URL
     */
    public static String baseUrl;

    /**
     * 统计服务URL
     * 注意：使用绝对URL，不拼接baseUrl
     */
    public static final String STATISTICS_URL = "http://203.0.113.10:8106/sa?project=rmt";

    /**
     * 资源服务base URL
     */
    public static String h5BaseUrl;
    public static String imageBaseUrl;

    /**
     * 短视频服务base URL
     */
    public static String videoBaseUrl;

    /**
     * 分享服务base URL
     */
    public static String shareBaseUrl;

    /**
     * 资源上传base URL
     */
    public static String uploadBaseUrl;

    /**
     * 统计上传base URL
     */
    public static String logBaseUrl;

    /**
     * 直播流地址
     */
    public static String liveBaseUrl;

    // ==================== 缓存配置 ====================

    /**
     * 最大缓存大小（字节，100MB）
     */
    public static String maxCacheSize = "104857600";

    /**
     * 次级缓存大小（字节，10MB）
     */
    public static String smallCacheSize = "10485760";

    // ==================== 辅助方法 ====================

    /**
     * URL拼接方法
     * 拼接base URL和path
     *
     * @param url 相对URL路径
     * @return 完整URL
     */
    public static String resolveUrl(String url) {
        // Equivalent to resolveUrl(url, null), since the two-argument form also falls back to
        // imageHost.
        return resolveUrl(url, imageHost);
    }

    /**
     * URL拼接方法（支持自定义base）
     *
     * @param url 相对URL路径
     * @param customBase 自定义base URL（为空时使用图片服务地址imageHost）
     * @return 完整URL
     */
    public static String resolveUrl(String url, String customBase) {
        // Null and empty input is returned as given, so a missing path passes straight through.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // 已经是完整URL
        if (url.startsWith("http") || url.startsWith("https")) {
            // Any text starting with "http" counts as absolute, which also covers "https".
            return url;
        }

        // 移除path开头的斜杠
        String path = url.startsWith("/") ? url.substring(1) : url;

        // 使用自定义base或默认base
        String base = (customBase != null && !TextUtils.isEmpty(customBase)) ? customBase : imageHost;
        return base + path;
    }

    /**
     * 获取最大缓存大小（long类型）
     */
    public static long getCacheSize() {
        // Parsing is left entirely to NumberParser; unlike the upload limits, this getter applies
        // no fallback.
        return NumberParser.parseLong(maxCacheSize);
    }

    /**
     * 获取次级缓存大小（long类型）
     */
    public static long getSmallCacheSize() {
        return NumberParser.parseLong(smallCacheSize);
    }

    /**
     * 图片上传大小上限（字节）；imageMaxSize 无法解析时取默认值
     */
    public static long getMaxImageSize() {
        return parseSize(imageMaxSize, DEFAULT_IMAGE_MAX_SIZE);
    }

    /**
     * 视频上传大小上限（字节）；videoMaxSize 无法解析时取默认值
     */
    public static long getMaxVideoSize() {
        return parseSize(videoMaxSize, DEFAULT_VIDEO_MAX_SIZE);
    }

    private static long parseSize(String size, String defaultSize) {
        // Any negative result from NumberParser is replaced by the parsed default. Zero and
        // positive values pass through unchanged, so a configured limit of 0 is kept.
        long value = NumberParser.parseLong(size);
        return value < 0 ? NumberParser.parseLong(defaultSize) : value;
    }
}
