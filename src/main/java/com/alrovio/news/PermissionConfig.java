/*
 * Holds the custom permission name for push messages; its prefix matches AppConfig.APPLICATION_ID.
 */
package com.alrovio.news;

/**
 * 权限声明常量类
 */
public final class PermissionConfig {

    /**
     * JPush 权限
     */
    public static final class JPushPermission {
        public static final String MESSAGE_PERMISSION = "com.example.newsapp.permission.JPUSH_MESSAGE";
    }
}
