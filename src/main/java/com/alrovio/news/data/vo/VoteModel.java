/*
 * Vote post payload: description, tags, pictures and vote options, with each picture and each
 * option wrapped in its own one-entry map.
 */
package com.alrovio.news.data.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteModel {
    String mediaDesc;

    List<String> mediaTags;
    List<Map<String, String>> pics;
    List<Map<String, String>> voteItems;

    /**
     * A null option list gives an empty voteItems list. For example, options ["A","B"] become
     * [{itemName=A},{itemName=B}], in input order.
     */
    public VoteModel(String mediaDesc, List<String> pictures, List<String> voteOptionStrings, List<String> mediaTags) {
        this.mediaDesc = mediaDesc;
        this.mediaTags = mediaTags;
        setPics(pictures);
        voteItems = new ArrayList<>();
        for (int i = 0; voteOptionStrings != null && i < voteOptionStrings.size(); i++) {
            String itemName = voteOptionStrings.get(i);
            Map<String, String> item = new HashMap<>();
            item.put("itemName", itemName);
            voteItems.add(item);
        }
    }

    /**
     * Replaces pics with a new list on each call, with each path under the key "path"; null gives
     * an empty list.
     */
    public void setPics(List<String> pictures) {
        pics = new ArrayList<>();
        for (int i = 0; pictures != null && i < pictures.size(); i++) {
            String path = pictures.get(i);
            Map<String, String> item = new HashMap<>();
            item.put("path", path);
            pics.add(item);
        }
    }
}
