/*
 * Reads and posts comments for a content item through the user server, exposing each call as an
 * Observable that emits a value or fails with YError. Both reads use getComments: getComment asks
 * for a real page, while getCommentCount asks for page index 0 and size 0 and reads only the
 * count.
 */
package com.alrovio.news.data;

import android.content.Context;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.Comment;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CommentDataSource {

    private final Context mContext;

    public static CommentDataSource newInstance(Context context) {
        return new CommentDataSource(context);
    }

    private CommentDataSource(Context context) {
        this.mContext = context;
    }

    public Observable<List<Comment>> getComment(String contentCode, int pageIndex, int pageSize) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .getComments(contentCode, pageIndex, pageSize)
                .map(response -> {
                    // The list is read before the success check but is used only after that check
                    // passes, so a failed response still throws the response-based YError first.
                    List<Comment> list = response.getComments();
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else if (list == null || list.isEmpty()) {
                        // An empty page is an EMPTY error with code 100003, which differs from the
                        // 100002 used by the favorite and history lists.
                        throw new YError(ErrorStatue.EMPTY.code("100003"), "快发表评论吧");
                    }
                    return list;
                });
    }

    /**
     * Sends the comment text together with the author's display name and head image in one
     * seven-key JSON body.
     */
    public Observable<BaseResponse> addComment(String userId, String userName
            , String headImage, String contentName, String contentCode
            , String comment, String contentType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("headImage", headImage);
        params.put("contentName", contentName);
        params.put("contentCode", contentCode);
        params.put("comment", comment);
        params.put("contentType", contentType);

        return ApiClient.createApi(AgreementUrls.userServerHost)
                .addComment(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response;
                    }
                });
    }

    /**
     * Because only getCommentCount is read, an empty comment list does not fail here as it does in
     * getComment.
     */
    public Observable<String> getCommentCount(String contentCode) {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .getComments(contentCode, 0, 0)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new YError(response);

                    } else {
                        return response.getCommentCount();
                    }
                });
    }
}
