package com.alrovio.news.net.api;

import android.text.TextUtils;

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
        return resolveUrl(url, baseUrl);
    }

    /**
     * URL拼接方法（支持自定义base）
     *
     * @param url 相对URL路径
     * @param customBase 自定义base URL（为空时使用默认baseUrl）
     * @return 完整URL
     */
    public static String resolveUrl(String url, String customBase) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // 已经是完整URL
        if (url.startsWith("http") || url.startsWith("https")) {
            return url;
        }

        // 移除path开头的斜杠
        String path = url.startsWith("/") ? url.substring(1) : url;

        // 使用自定义base或默认base
        String base = (customBase != null && !TextUtils.isEmpty(customBase)) ? customBase : baseUrl;
        return base + path;
    }

    /**
     * 获取最大缓存大小（long类型）
     */
    public static long getCacheSize() {
        return NumberParser.parseLong(maxCacheSize);
    }

    /**
     * 获取次级缓存大小（long类型）
     */
    public static long getSmallCacheSize() {
        return NumberParser.parseLong(smallCacheSize);
    }
}
