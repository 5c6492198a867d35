/*
 * Models the JSON envelope the server returns for every request: a status text and a message, plus
 * typed payloads in nested subclasses that each bind the "result" or "resultSet" key to a field. A
 * caller deserialises into the matching subclass and checks isSuccessful before reading the
 * payload, because no payload getter checks the status itself. Several getters replace a missing
 * payload with a default such as "0", an empty list or null. Other getters read straight through
 * the payload field and need it to be present.
 */
package com.alrovio.news.data.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alrovio.news.data.vo.AdItem;
import com.alrovio.news.data.vo.BindInfo;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.Comment;
import com.alrovio.news.data.vo.Domain;
import com.alrovio.news.data.vo.LikeCount;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.Member;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.data.vo.NewsRecommend;
import com.alrovio.news.data.vo.SearchMenu;
import com.alrovio.news.data.vo.SimpleText;
import com.alrovio.news.data.vo.VersionInfo;
import com.alrovio.news.data.vo.VoteStatue;
import com.alrovio.news.data.vo.WeekData;
import com.alrovio.news.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse {

    /**
     * The success code is kept as text because status is a String field. isSuccessful compares
     * status against this value.
     */
    public static final String REQUEST_SUCC = "200";

    @SerializedName("status")
    protected String status;

    /**
     * The field starts as an empty string. getMessage also maps null or empty to "", so callers
     * can display the result without a null check.
     */
    @SerializedName("message")
    protected String message = "";

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return TextUtils.isEmpty(message) ? "" : message;
    }

    /**
     * 业务请求成功
     */
    public boolean isSuccessful() {
        // Only status decides success; message is not consulted. A response whose status is any
        // text other than "200" counts as a failure here, even if a payload was sent.
        return StringUtils.isSameText(REQUEST_SUCC, status);
    }

    @Override
    public String toString() {
        // Subclasses append this output through super.toString(), so their strings list status and
        // message next to the payload.
        return "BaseResponse{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * 应用配置
     */
    public static class ConfigResponse extends BaseResponse {
        /**
         * The application configuration payload under "result" is one Domain object.
         */
        @SerializedName("result")
        Domain mDomain;

        public Domain getDomain() {
            return mDomain;
        }

        @Override
        public String toString() {
            return "ConfigResponse{" +
                    "status='" + status + '\'' +
                    ", message='" + message + '\'' +
                    ", result=" + mDomain +
                    "} " + super.toString();
        }
    }

    /**
     * 全局菜单
     */
    public static class CityMenuResponse extends BaseResponse {
        /**
         * The "result" object holds the cities, the hot-search entries and the menu tree together,
         * as one CityMenu.
         */
        @SerializedName("result")
        CityMenu mCityMenuVo;

        public CityMenu getCityMenuVo() {
            return mCityMenuVo;
        }

        @Override
        public String toString() {
            return "ConfigResponse{" +
                    "status='" + status + '\'' +
                    ", message='" + message + '\'' +
                    ", result=" + mCityMenuVo +
                    "} " + super.toString();
        }
    }

    /**
     * 应用版本更新
     */
    public static class UpdateResponse extends BaseResponse {
        @SerializedName("result")
        VersionInfo mVersionInfo;

        public VersionInfo getVersionInfo() {
            return mVersionInfo;
        }

        @Override
        public String toString() {
            return "ConfigResponse{" +
                    "status='" + status + '\'' +
                    ", message='" + message + '\'' +
                    ", result=" + mVersionInfo +
                    "} " + super.toString();
        }
    }

    /**
     * 登录
     */
    public static class SigninResponse extends BaseResponse {
        @SerializedName("result")
        Member mMember;

        public Member getMember() {
            return mMember;
        }

        @Override
        public String toString() {
            return "SigninResponse{" +
                    "mMember=" + mMember +
                    "} " + super.toString();
        }
    }

    /**
     * The recommendation payload is one NewsRecommend object under "result", not a list.
     */
    public static class MainNwsRecommendResponse extends BaseResponse {
        @SerializedName("result")
        NewsRecommend mNewsRecommend;

        public NewsRecommend getNewsRecommend() {
            return mNewsRecommend;
        }

        @Override
        public String toString() {
            return "MainNwsResponse{" +
                    "mNewsRecommend=" + mNewsRecommend +
                    "} " + super.toString();
        }
    }

    /**
     * 获取首页新闻列表
     */
    public static class MainNwsResponse extends BaseResponse {

        /**
         * The list is read from "resultSet", or from "result" when the server uses that key
         * instead. Either key fills the same field.
         */
        @SerializedName(value = "resultSet", alternate = "result")
        List<MainNews> mMainNews;

        public List<MainNews> getMainNews() {
            return mMainNews;
        }

        @Override
        public String toString() {
            return "MainNwsResponse{" +
                    "status='" + status + '\'' +
                    ", message='" + message + '\'' +
                    ", mMainNews=" + mMainNews +
                    "} " + super.toString();
        }
    }

    /**
     * 获取短视频新闻
     */
    public static class ShortVideoResponse extends BaseResponse {

        /**
         * Unlike MainNwsResponse, this reads a single MainNews object and accepts only the
         * "result" key.
         */
        @SerializedName("result")
        MainNews mMainNews;
        public MainNews getMainNews() {
            return mMainNews;
        }

        @Override
        public String toString() {
            return "MainNwsResponse{" +
                    "status='" + status + '\'' +
                    ", message='" + message + '\'' +
                    ", mMainNews=" + mMainNews +
                    "} " + super.toString();
        }
    }

    /**
     * 获取评论列表
     */
    public static class CommentResponse extends BaseResponse {

        /**
         * The key order here is the reverse of MainNwsResponse: "result" is the main name and
         * "resultSet" the alternate.
         */
        @SerializedName(value = "result", alternate = "resultSet")
        List<Comment> mComments;
        /**
         * The total comment count arrives separately in "pageBean", apart from the page of
         * comments in the list.
         */
        @SerializedName("pageBean")
        CommentPageBean mCommentPageBean;

        public List<Comment> getComments() {
            return mComments;
        }

        public String getCommentCount() {
            // The result is never null. It is "0" when pageBean is absent, and CommentPageBean
            // also turns a null or empty count into "0". For example,
            // {"pageBean":{"integerRecordCount":""}} yields "0", and "37" yields "37".
            return mCommentPageBean == null ? "0" : mCommentPageBean.getIntegerRecordCount();
        }

        @Override
        public String toString() {
            return "CommentResponse{" +
                    "mComments=" + mComments +
                    "} " + super.toString();
        }

        static class CommentPageBean {
            String integerRecordCount;

            public String getIntegerRecordCount() {
                return TextUtils.isEmpty(integerRecordCount) ? "0" : integerRecordCount;
            }
        }
    }

    /**
     * 获取详情的简单文字列表信息
     */
    public static class SimpleTextResponse extends BaseResponse {

        @SerializedName(value = "result", alternate = "resultSet")
        List<SimpleText> mList;

        public List<SimpleText> getList() {
            return mList;
        }
    }

    /**
     * 获取点赞数量
     */
    public static class LikeCountResponse extends BaseResponse {

        @SerializedName("result")
        LikeCount mCount;

        public String getLikeCount() {
            // This returns "0" when the response has no result. Otherwise it returns whatever the
            // LikeCount amount holds, unchanged.
            return mCount == null ? "0" : mCount.getAmount();
        }
    }

    /**
     * 获取搜索列表
     */
    public static class SearchMenuResponse extends BaseResponse {

        /**
         * "result" is an object whose "menu" array holds the search menus. Any other keys inside
         * it are not mapped.
         */
        @SerializedName("result")
        SearchMenuAndHot mSearchMenuAndHot;

        public List<SearchMenu> getSearchMenus() {
            // This dereferences the wrapper without a check, so it needs a response that carried a
            // "result" object.
            return mSearchMenuAndHot.getMenu();
        }

        static class SearchMenuAndHot {
            @SerializedName("menu")
            List<SearchMenu> menu;

            private List<SearchMenu> getMenu() {
                return menu;
            }
        }
    }

    /**
     * 获取头像上传后的地址
     */
    public static class UploadAvatorResponse extends BaseResponse {

        @SerializedName("result")
        SimpleText mText;

        public String getPath() {
            // The uploaded avatar path travels in the title field of a SimpleText. The method
            // returns null when there is no result.
            return mText == null ? null : mText.getTitle();
        }
    }

    /**
     * 获取视频菜单
     */
    public static class VideoMenuResponse extends BaseResponse {

        /**
         * Video tabs reuse the CityMenu.Menu shape, so the pageType helpers on Menu apply to them
         * as well.
         */
        @SerializedName(value = "result", alternate = "resultSet")
        List<CityMenu.Menu> mVideoMenus;

        public List<CityMenu.Menu> getVideoMenus() {
            return mVideoMenus;
        }
    }

    /**
     * 获取首页直播的日期列表
     */
    public static class WeekDataResponse extends BaseResponse {

        /**
         * The payload is one WeekData object, even though the "resultSet" alternate is accepted.
         */
        @SerializedName(value = "result", alternate = "resultSet")
        WeekData mWeekData;

        public List<WeekData.ScheduleData> getSchedulesMap() {
            // This delegates to WeekData and needs the result to be present.
            return mWeekData.getSchedulesMap();
        }

        public WeekData getWeekData() {
            return mWeekData;
        }
    }

    /**
     * 上传图片
     */
    public static class UploadPicResponse extends BaseResponse {

        @SerializedName("result")
        List<SimpleText> result;

        public String getPath() {
            // Only the first entry's title is returned. The result is null when the list is null
            // or empty. For example, two uploads yield only the first path.
            return (result == null || result.isEmpty()) ? null : result.get(0).getTitle();
        }

        public List<String> getPaths() {
            List<String> strings = new ArrayList<>();
            // The loop condition checks for null on every pass, so a missing result gives an empty
            // list, never null. Titles keep the server's order.
            for (int i = 0; result != null && i < result.size(); i++) {
                strings.add(result.get(i).getTitle());
            }
            return strings;
        }
    }

    /**
     * 上传视频
     */
    public static class UploadVideoResponse extends BaseResponse {

        @SerializedName("result")
        SimpleText result;

        public String getPath() {
            // This reads the title with no check, so the response must carry a "result" object.
            return result.getTitle();
        }
    }

    /**
     * 获取图片标签
     */
    public static class PhotoTagsResponse extends BaseResponse {

        @SerializedName("result")
        List<String> tags;

        public List<String> getTags() {
            return tags;
        }
    }

    /**
     * 我拍列表
     */
    public static class MineCameraResponse extends BaseResponse {

        @SerializedName("result")
        List<MineCameraVo> mMineCameraVos;

        public List<MineCameraVo> getMineCameraVos() {
            return mMineCameraVos;
        }
    }

    /**
     * 我拍详情
     */
    public static class CameraDetailResponse extends BaseResponse {

        @SerializedName("result")
        MineCameraVo mMineCameraVo;

        public MineCameraVo getMineCameraVo() {
            return mMineCameraVo;
        }
    }

    /**
     * 点赞状态
     */
    public static class VoteStaueResponse extends BaseResponse {

        @SerializedName("result")
        VoteStatue mVoteStatues;

        public VoteStatue getVoteStatues() {
            return mVoteStatues;
        }
    }

    /**
     * 认证信息
     */
    public static class AuthInfoResponse extends BaseResponse {

        /**
         * Here "result" is a plain JSON string, not an object.
         */
        @SerializedName("result")
        String authInfo;

        public String getAuthInfo() {
            return authInfo;
        }
    }

    /**
     * 绑定列表
     */
    public static class BindListResponse extends BaseResponse {

        @SerializedName("result")
        List<BindInfo> mBindInfos;

        public List<String> getBindList() {
            List<String> strings = new ArrayList<>();
            // Each binding maps to its thirdType string, in order. A missing result gives an empty
            // list, and a binding without thirdType adds a null entry.
            for (int i = 0; mBindInfos != null && i < mBindInfos.size(); i++) {
                strings.add(mBindInfos.get(i).getThirdType());
            }
            return strings;
        }
    }

    /**
     * 广告
     */
    public static class AdDataResponse extends BaseResponse {
        /**
         * The field starts as an empty list, so a response without either key yields an empty list
         * when built through the no-argument constructor. As in MainNwsResponse, "resultSet" is
         * the main key here.
         */
        @SerializedName(value = "resultSet", alternate = "result")
        List<AdItem> mAdItems = new ArrayList<>();

        public List<AdItem> getAdItems() {
            return mAdItems;
        }

        @Override
        public String toString() {
            return "AdDataResponse{" +
                    "status='" + status + '\'' +
                    ", message='" + message + '\'' +
                    ", mAdItems=" + mAdItems +
                    "} " + super.toString();
        }
    }
}
