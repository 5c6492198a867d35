/*
 * Models a camera post (image, video or vote) decoded from JSON and turns its raw fields into
 * display values. Media type text maps to the MEDIA_ codes, and zero counts become a blank or a
 * label. Avatar, share icon and material paths resolve against AgreementUrls.userImageHost. Nested
 * materials inherit the post's cover each time getMaterials runs, and getPictures builds on that
 * list.
 */
package com.alrovio.news.data.vo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.NumberParser;
import com.alrovio.news.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MineCameraVo {
    /**
     * Codes returned by getMediaType; -1 marks any other mediaType text.
     */
    public static final int MEDIA_IMAGE = 10;
    public static final int MEDIA_VIDEO = 20;
    public static final int MEDIA_VOTE = 30;
    private String avatar;
    private String nickName;
    private String commentCount;
    private String praiseCount;
    private String createTime;
    private String detailUrl;
    private String mediaCode;
    private String mediaType;
    private String mediaId;
    private String mediaDesc;
    private String mediaCover;
    private String mediaStatus;
    @SerializedName("description")
    private String description;
    @SerializedName("shareIcon")
    private String shareIcon;
    private List<Material> materials;
    private List<VoteItem> voteItems;

    /**
     * One vote option: besides its name, id, count and total, it has select and used flags with
     * chained setters.
     */
    public static class VoteItem {
        private String itemName;
        private String itemId;
        private int count;
        private int total;

        private boolean select;
        private boolean used;

        public String getItemName() {
            return itemName;
        }

        public String getItemId() {
            return itemId;
        }

        public boolean isSelect() {
            return select;
        }

        public VoteItem setSelect(boolean select) {
            this.select = select;
            return this;
        }

        public boolean isUsed() {
            return used;
        }

        public VoteItem setUsed(boolean used) {
            this.used = used;
            return this;
        }

        public int getCount() {
            return count;
        }

        public VoteItem setCount(int count) {
            this.count = count;
            return this;
        }

        public int getTotal() {
            return total;
        }

        public VoteItem setTotal(int total) {
            this.total = total;
            return this;
        }
    }

    public String getMediaDesc() {
        return mediaDesc;
    }

    /**
     * Mapping: "0" gives image, "1" video and "3" vote; "2" and every other value give -1.
     */
    public int getMediaType() {
        if (StringUtils.isSameText(mediaType, "0")) {
            return MEDIA_IMAGE;
        } else if (StringUtils.isSameText(mediaType, "1")) {
            return MEDIA_VIDEO;
        } else if(StringUtils.isSameText(mediaType, "3")){
            return MEDIA_VOTE;
        }
        return -1;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return AgreementUrls.resolveUrl(avatar, AgreementUrls.userImageHost);
    }

    /**
     * A zero or empty count shows as nothing; any other text passes through unchanged.
     */
    public String getCommentCount() {
        return TextUtils.isEmpty(commentCount) || StringUtils.isSameText(commentCount, "0") ? "" : commentCount;
    }

    /**
     * Unlike comments, a zero or empty praise count shows a fixed label instead of a blank.
     */
    public String getPraiseCount() {
        return TextUtils.isEmpty(praiseCount) || StringUtils.isSameText(praiseCount, "0") ? "赞" : praiseCount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    /**
     * Returns the cover path unresolved, and CustomData stores it as subImage.
     */
    public String getFirstImage() {
        return mediaCover;
    }

    /**
     * There are three outcomes: null for a post that is not video, the first material's play URL
     * when materials exist, and "" for a video post without any.
     */
    public String getVideoUrl() {
        if(getMediaType() != MEDIA_VIDEO){
            return null;
        }
        if(materials != null && !materials.isEmpty()){
            return materials.get(0).getPlayUrl();
        }
        return "";
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getCreateTimeStr(Context context) {
        return StringUtils.formatRelativeTime(context, NumberParser.parseLong(createTime));
    }

    /**
     * Each call writes this post's cover into every material before returning the same list, so
     * the materials carry the current cover; a null list is returned as null.
     */
    public List<Material> getMaterials() {
        for (int i = 0; materials != null && i < materials.size(); i++) {
            materials.get(i).setMediaCover(mediaCover);
        }
        return materials;
    }

    public List<VoteItem> getVoteItems(){
        return voteItems;
    }

    /**
     * Calls getMaterials twice, so covers are written twice. A null list yields an empty result;
     * otherwise the result holds one resolved src URL per material, in order.
     */
    public ArrayList<String> getPictures() {
        ArrayList<String> pics = new ArrayList<>();
        if (getMaterials() == null) {
            return pics;
        }
        for (Material m : getMaterials()) {
            pics.add(m.getSrc());
        }
        return pics;
    }

    /**
     * Empty or null input is ignored and the previous count is kept; setPraiseCount behaves the
     * same way.
     */
    public MineCameraVo setCommentCount(String commentCount) {
        if (!TextUtils.isEmpty(commentCount)) {
            this.commentCount = commentCount;
        }
        return this;
    }

    public MineCameraVo setPraiseCount(String praiseCount) {
        if (!TextUtils.isEmpty(praiseCount)) {
            this.praiseCount = praiseCount;
        }
        return this;
    }

    /**
     * Sharing is allowed only when mediaStatus matches "0".
     */
    public boolean isCanShare() {
        return StringUtils.isSameText("0", mediaStatus);
    }

    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public String getShareIcon() {
        String icon = AgreementUrls.resolveUrl(shareIcon, AgreementUrls.userImageHost);
        return TextUtils.isEmpty(icon) ? "" : icon;
    }

    /**
     * This constant type becomes the path segment of CustomData.getShareUrl for every camera post.
     */
    public String getMovieType(){
        return "wopai";
    }

    /**
     * playUrl and src are package-private and have no setters; only mediaCover is written here, by
     * getMaterials.
     */
    public static class Material {
        public String mediaCover;
        String playUrl;
        String src;

        public String getSrc() {
            return AgreementUrls.resolveUrl(src, AgreementUrls.userImageHost);
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getMediaCover() {
            return mediaCover;
        }

        public Material setMediaCover(String mediaCover) {
            this.mediaCover = mediaCover;
            return this;
        }
    }
}
