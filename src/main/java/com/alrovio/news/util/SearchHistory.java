/*
 * Keeps recent search keywords newest first, cached in a static list and stored in preferences as
 * a JSON array. Each add moves a repeated word to the front instead of duplicating it, and the
 * list has no size limit.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alrovio.news.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    private static List<String> history;

    public static void addHistory(Context context, String keyWord){
        if(keyWord == null) return;
        // A null cache is read back from what is stored first, so this save keeps the earlier words.
        if(history == null && getHistory(context) == null) {
            history = new ArrayList<>();
        }
        history.remove(keyWord);
        // Example: ["a", "b"] plus "b" becomes ["b", "a"].
        history.add(0,keyWord);
        PrefsUtil.putString3(context, R.string.prefer_search_his,new Gson().toJson(history));
    }

    /**
     * Returns null when nothing has ever been stored, and an empty list after clearHistory.
     */
    public static List<String> getHistory(Context context){
        if(history == null){
            String str =  PrefsUtil.getString2(context,R.string.prefer_search_his);
            if(TextUtils.isEmpty(str)){
                history = null;
            }else{
                history = new Gson().fromJson(str,List.class);
            }
        }
        return history;
    }

    public static void clearHistory(Context context) {
        history = new ArrayList<>();
        PrefsUtil.putString3(context, R.string.prefer_search_his,new Gson().toJson(history));
    }
}
