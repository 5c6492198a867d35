/*
 * Declares the endpoints the app calls; ApiClient turns this interface into an implementation
 * bound to one base URL. Annotated paths are relative to that base, while @Url methods take a full
 * or relative URL built by the caller. Most methods return an rx Observable; downloadFile returns
 * a Call whose body is streamed rather than buffered. Every request passes through
 * SignatureInterceptor, which signs GET requests from their query values and POST requests only
 * from a TextRequestBody. JSON bodies from ApiClient.toJsonRequestBody are therefore covered,
 * while multipart uploads are signed from the fixed prefix and timestamp alone.
 */
package com.alrovio.news.net.api;

import com.alrovio.news.data.response.BaseResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit 接口定义
 * 所有 API 接口统一在此定义
 * <p>
 * 业务责任：定义服务接口方法，声明请求路径和返回类型
 * - 使用 @GET/@POST 标注请求方式
 * - 使用 @Query/@Url 传递参数
 * - 使用 @Body 传递请求体
 * - 返回 rx.Observable 支持响应式编程
 */
public interface ApiService {

    // 登录
    @POST("login")
    Observable<BaseResponse.SigninResponse> login(
            @Body RequestBody body);

    // 第三方注册
    @POST("register/third")
    Observable<BaseResponse.SigninResponse> registerThird(@Body RequestBody body);

    // 第三方绑定或注册
    @POST("bindOrRegist")
    Observable<BaseResponse.SigninResponse> bindOrRegister(@Body RequestBody body);

    // 注册
    @POST("register")
    Observable<BaseResponse.SigninResponse> register(
            @Body RequestBody body);

    // 退出登录
    @GET("logout")
    Observable<BaseResponse.SigninResponse> logout();

    //修改密码
    @POST("changePwd")
    Observable<BaseResponse.SigninResponse> changePassword(@Body RequestBody body);

    //修改资料
    @POST("update")
    Observable<BaseResponse.SigninResponse> updateProfile(@Body RequestBody body);

    //支付宝登录
    @POST("register/alipay")
    Observable<BaseResponse.SigninResponse> registerAlipay(@Body RequestBody body);

    //短信发送
    @POST("send/sms")
    Observable<BaseResponse> sendSms(@Body RequestBody requestBody);

    // 图集互动投票
    @POST("media/vote")
    Observable<BaseResponse.SigninResponse> voteMedia(@Body RequestBody body);

    // 投票
    @GET("vote/add")
    Observable<BaseResponse> addVote(@Query("mediaId") String mediaId, @Query("voteItemId") String voteItemId);

    // 图集/视频上传
    @POST("media/pics")
    Observable<BaseResponse.SigninResponse> addMediaPics(@Body RequestBody body);

    /**
     * Same JSON-body contract as addMediaPics, applied to video entries.
     */
    @POST("media/video")
    Observable<BaseResponse.SigninResponse> addMediaVideo(@Body RequestBody body);

    // 评论添加
    @POST("comment/add")
    Observable<BaseResponse> addComment(@Body RequestBody body);

    // 评论列表
    @GET("comment/list")
    Observable<BaseResponse.CommentResponse> getComments(
            @Query("contentCode") String contentCode,
            @Query("pageindex") int pageIndex,
            @Query("size") int pageSize);

    // 通过 URL 获取推荐新闻
    @GET
    Observable<BaseResponse.MainNwsRecommendResponse> getRecommendNewsByUrl(
            @Url String url);

    //点赞查询
    @GET("dz/query")
    Observable<BaseResponse.LikeCountResponse> queryLikeCount(@Query("contentCode") String contentCode);

    //点赞检查
    @GET("dz/check")
    Observable<BaseResponse.MainNwsResponse> checkLike(@Query("userId") String userId, @Query("contentCode") String contentCode);

    // 用户添加点赞
    @POST("dz/add")
    Observable<BaseResponse> addLike(@Body RequestBody body);

    //用户删除点赞
    @GET("dz/del")
    Observable<BaseResponse> deleteLike(@Query("userId") String userId,
                                 @Query("contentCode") String contentCode,
                                 @Query("contentType") String contentType);

    // 搜索词联想
    @GET("api/search/extend")
    Observable<BaseResponse.SimpleTextResponse> searchExtend(@Query("keyword") String keyword);

    /**
     * size travels as query text; like every non-empty GET query value, it becomes part of the
     * signature.
     */
    @GET("api/relation/search")
    Observable<BaseResponse.MainNwsResponse> getRelatedNews(@Query("contentCode") String contentCode, @Query("size") String size);


    //查询第三方绑定列表
    @GET("third/bindlist")
    Observable<BaseResponse.BindListResponse> getThirdBindList();

    // 获取媒体（音视频）一级菜单
    @GET("api/custom/getMedia.jsp")
    Observable<BaseResponse.VideoMenuResponse> getMediaMenu();

    /**
     * Any query parameters inside the caller's URL are signed exactly like those of annotated
     * GETs.
     */
    @GET
    Observable<BaseResponse.ShortVideoResponse> getShortVideoByUrl(@Url String url);

    /**
     * Returns the same VideoMenuResponse shape as the menu endpoints, but is reached through a
     * caller-built URL.
     */
    @GET
    Observable<BaseResponse.VideoMenuResponse> getCloudVideoByUrl(@Url String url);

    @GET
    Observable<BaseResponse.VideoMenuResponse> getVideoMenuByUrl(@Url String url);

    // 云平台（云视听）一级菜单
    @GET("api/custom/getCloudTV.jsp")
    Observable<BaseResponse.VideoMenuResponse> getCloudTvMenu();

    /**
     * keyword is a query parameter on a POST, and the interceptor signs only POST bodies, so this
     * keyword is not part of the signature.
     */
    @POST("api/custom/getSearchMenu.jsp")
    Observable<BaseResponse.SearchMenuResponse> getSearchMenu(@Query("keyword")String keyword);// 搜索一级菜单

    // 获取城市及一级菜单
    @GET("api/custom/getCitiesAndMenu.jsp")
    Observable<BaseResponse.CityMenuResponse> getCitiesAndMenu();

    // 通过 URL 获取主页数据
    @GET
    Observable<BaseResponse.MainNwsResponse> getMainNewsByUrl(@Url String url);

    // 通过 URL 获取新闻详情
    @GET
    Observable<BaseResponse.MainNwsResponse> getNewsDetailByUrl(@Url String url);

    // 通过 URL 获取相关新闻
    @GET
    Observable<BaseResponse.MainNwsRecommendResponse> getRecommendByUrl(@Url String url);

    // 通过 URL 下载文件
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    // 检查更新
    @POST("check/update")
    Observable<BaseResponse.UpdateResponse> checkUpdate(@Body RequestBody body);

    /**
     * A single multipart part; because this is a multipart POST, the image content does not enter
     * the signature.
     */
    @Multipart
    @POST("material/upload/avator")
    Observable<BaseResponse.UploadAvatorResponse> uploadAvatar(@Part MultipartBody.Part part);

    /**
     * Varargs lets one request carry any number of picture parts, including none.
     */
    @Multipart
    @POST("material/upload/pics")
    Observable<BaseResponse.UploadPicResponse> uploadPics(@Part MultipartBody.Part... parts);

    @Multipart
    @POST("material/upload/video")
    Observable<BaseResponse.UploadVideoResponse> uploadVideo(@Part MultipartBody.Part... parts);

    /**
     * Fetches news from a caller-built URL and returns the same response type as getMainNewsByUrl.
     */
    @GET
    Observable<BaseResponse.MainNwsResponse> getNewsByUrl(@Url String url);

    /**
     * The interceptor signs pageindex, size and userId after sorting them by name, so their order
     * in this signature does not affect the hash.
     */
    @GET("his/list")
    Observable<BaseResponse.MainNwsResponse> getHistory(@Query("userId") String userId, @Query("pageindex") int pageIndex, @Query("size") int pageSize);

    /**
     * Same path as getFavorites, but it sends paging values instead of contentCode.
     */
    @GET("fav/list")
    Observable<BaseResponse.MainNwsResponse> getFavoritesPage(@Query("userId") String userId, @Query("pageindex") int pageIndex, @Query("size") int pageSize);

    // 图文互动
    @GET
    Observable<BaseResponse.MineCameraResponse> getMineCameraByUrl(@Url String url);

    @GET
    Observable<BaseResponse.CameraDetailResponse> getCameraDetailByUrl(@Url String url);

    // 图集标签
    @GET("media/tags")
    Observable<BaseResponse.PhotoTagsResponse> getPhotoTags();

    // 用户插入浏览记录
    @POST("his/add")
    Observable<BaseResponse> addHistory(@Body RequestBody body);

    // 清除用户浏览记录
    @GET("his/clear")
    Observable<BaseResponse> clearHistory(@Query("userId") String userId);

    // 用户收藏
    @POST("fav/add")
    Observable<BaseResponse> addFavorite(@Body RequestBody body);

    /**
     * This delete is a GET, so userId and contentCode are signed. Sorted by name, contentCode
     * comes first: contentCode=c1 and userId=u9 add "c1#u9#" before the timestamp.
     */
    @GET("fav/del")
    Observable<BaseResponse> deleteFavorite(@Query("userId") String userId, @Query("contentCode") String contentCode);

    /**
     * Same path as getFavoritesPage, but it sends contentCode and no paging values.
     */
    @GET("fav/list")
    Observable<BaseResponse.MainNwsResponse> getFavorites(@Query("userId") String userId, @Query("contentCode") String contentCode);

    @GET("fav/clear")
    Observable<BaseResponse> clearFavorites(@Query("userId") String userId);

    //意见反馈
    @POST("advice/add")
    Observable<BaseResponse> addAdvice(@Body RequestBody body);

    /**
     * The signer skips empty query values, so an empty adType yields the same signature as sending
     * no parameter.
     */
    @GET("api/advertise/position.json")
    Observable<BaseResponse.AdDataResponse> getAdPositions(@Query("adType") String adType);

    //图集投票状态查询
    @GET("vote/media/query")
    Observable<BaseResponse.VoteStaueResponse> queryVoteStatus(@Query("mediaId") String mediaId);

    /**
     * No parameters, so the signature covers only the fixed prefix and the timestamp.
     */
    @GET("alipay/authInfo")
    Observable<BaseResponse.AuthInfoResponse> getAlipayAuthInfo();

    @GET
    Observable<BaseResponse.WeekDataResponse> getWeekDataByUrl(@Url String url);

    // 自定义客户端配置
    @GET("api/custom/getConfig.json")
    Observable<BaseResponse.ConfigResponse> getCustomConfig();
}
