/*
 * Thin wrappers over the app's default shared preferences that read with fixed defaults and write
 * with apply. Overloads take either a string resource ID, resolved to its text as the key, or the
 * key string itself. The numeric suffix does not tell which, so check each parameter type. Because
 * a resource ID is turned into its string, a resource-ID call and a string-key call with that text
 * hit the same entry.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;

public class PrefsUtil {

    private PrefsUtil(){

    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Missing boolean keys read as false.
     */
    public static boolean getBoolean2(Context context,@StringRes int keyResId){
        return getBoolean3(context,context.getString(keyResId));
    }

    public static boolean getBoolean3(Context context, String key){
        return getPrefs(context).getBoolean(key,false);
    }

    /**
     * Takes a literal key, not a resource ID.
     */
    public static void putBoolean2(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key,value).apply();
    }

    public static void putInt2(Context context,@StringRes int keyResId, int val){
        putInt3(context,context.getString(keyResId),val);
    }

    /**
     * apply commits to memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    public static void putInt3(Context context, String keyString, int val){
        getPrefs(context).edit().putInt(keyString,val).apply();
    }

    public static void putLong2(Context context, @StringRes int keyResId,long val){
        putLong3(context,context.getString(keyResId),val);
    }

    public static void putLong3(Context context, String keyString,long val){
        getPrefs(context).edit().putLong(keyString,val).apply();
    }


    /**
     * Missing int and long keys read as 0, which callers such as DomainPrefs treat as unset.
     */
    public static int getInt3(Context context, String keyString){
        return getPrefs(context).getInt(keyString,0);
    }

    public static int getInt2(Context context,@StringRes int keyResId){
        return getPrefs(context).getInt(context.getString(keyResId),0);
    }

    public static long getLong2(Context context, @StringRes int keyResId){
        return getLong3(context,context.getString(keyResId));
    }

    public static long getLong3(Context context, String key){
        return getPrefs(context).getLong(key,0);
    }

    public static String getString2(Context context,@StringRes int keyResId){
        return getString3(context,context.getString(keyResId));
    }

    /**
     * Missing string keys read as "" here; getString4 lets the caller choose the default.
     */
    public static String getString3(Context context, String key){
        return getString4(context, key, "");
    }

    public static String getString4(Context context, String key, String defValue){
        return getPrefs(context).getString(key,defValue);
    }

    /**
     * Takes a resource ID and forwards its text to putString2, which takes the literal key.
     */
    public static void putString3(Context context, @StringRes int keyResId, String value) {
        putString2(context, context.getString(keyResId), value);
    }

    public static void putString2(Context context, String key, String value) {
        getPrefs(context).edit().putString(key,value).apply();
    }

    public static void remove2(Context context, String key){
        getPrefs(context).edit().remove(key).apply();
    }

}
