/*
 * Wraps the user-server and config endpoints of ApiClient in RxJava 1 Observables and keeps the
 * locally stored member in step with each successful reply. Every request method has the same
 * shape: it builds a String map of fields, turns it into a JSON body with
 * ApiClient.toJsonRequestBody, calls one endpoint, and in map either returns the reply (or part of
 * it) or throws YError, which RxJava delivers to onError. Sign-in style replies go through
 * handleUser, which saves the member and sets the signed-in flag, while profile replies update
 * only the stored member or head image. Nothing is sent until the returned Observable is
 * subscribed.
 */
package com.alrovio.news.data;

import android.content.Context;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.UmengUtil;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.Domain;
import com.alrovio.news.data.vo.Member;
import com.alrovio.news.data.vo.VersionInfo;
import com.alrovio.news.data.vo.YError;

import timber.log.Timber;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Holds only the Context given to newInstance; each call builds its API service afresh from
 * ApiClient, so an instance keeps no request state between calls.
 */
public class UserDataSource {

    private final Context mContext;

    /**
     * Factory over the private constructor; each call returns a new instance rather than a shared
     * one.
     */
    public static UserDataSource newInstance(Context context) {
        return new UserDataSource(context);
    }

    private UserDataSource(Context context) {
        mContext = context;
    }

    /**
     * 初始化自定义配置接口
     */
    public Observable<BaseResponse.ConfigResponse> getConfig() {
        // Here and in checkUpdate, createApiWithTimeout is given 3000. The other calls
        // in this class use createApi.
        return ApiClient.createApiWithTimeout(AgreementUrls.epgServerHost, 3000)
                .getCustomConfig()
                .map(response -> {
                    // On success the reply carries a Domain, and the epg server saved earlier is
                    // carried into it before the new Domain replaces the stored one.
                    if (response.isSuccessful()) {
                        //设置epg服务地址
                        Domain domain = DomainPrefs.getDomain(mContext);
                        // Stays null when no Domain has been saved yet, and that null is what
                        // setEpgServerHost then receives.
                        String epgServer = null;
                        if (domain != null) {
                            epgServer = domain.epgServer;
                        }
                        // setEpgServerHost returns the Domain, so newDomain is the reply's Domain
                        // with the locally saved epg server set on it; it goes to
                        // DomainPrefs.applyDomain first and is then persisted with saveDomain.
                        Domain newDomain = response.getDomain().setEpgServerHost(epgServer);
                        DomainPrefs.applyDomain(newDomain);
                        DomainPrefs.saveDomain(mContext, newDomain);
                    } else {
                        // Throwing inside map turns a failed reply into an onError event; YError
                        // has to be unchecked because the lambda declares no exceptions.
                        throw new YError(response);
                    }
                    // The reply is emitted only after the Domain has been applied and saved, so a
                    // subscriber's onNext sees the new configuration already in place.
                    return response;
                });
    }

    /**
     * 版本检查
     *
     * @param versionCode 版本
     * @param userId      用户 id
     */
    public Observable<VersionInfo> checkUpdate(String versionCode, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", versionCode);
        params.put("userId", userId);
        return ApiClient.createApiWithTimeout(AgreementUrls.userServerHost, 3000)
                .checkUpdate(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    Timber.d("checkUpdate--%s", response);
                    // A successful version reply also carries the current user and a welcome
                    // image; the user is saved first, the image is cached next, the signed-in flag
                    // is set from the user's isSignin last, and only the VersionInfo is emitted.
                    if (response.isSuccessful()) {
                        MemberUtil.saveMember(mContext, response.getVersionInfo().getUser());
                        MemberUtil.cacheWelcomeImage(mContext, response.getVersionInfo().getInitImage());
                        MemberUtil.setSignedIn(mContext, response.getVersionInfo().getUser().isSignin());
                        return response.getVersionInfo();
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 手机短信
     *
     * @param mobile   手机号码
     * @param type     短信类型
     * @param platform 平台
     */
    public Observable<BaseResponse> sendSms(String mobile, String type, String platform) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("platform", platform);
        // Uses createApi without the 3000 value given in getConfig and checkUpdate.
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .sendSms(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    // No local state changes for an SMS request; the reply is emitted as-is.
                    if (response.isSuccessful()) {
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 手机验证码登陆/注册
     *
     * @param mobile      手机号码
     * @param vcode       验证码
     * @param versionName 版本
     * @param versionCode 版本号
     */
    public Observable<BaseResponse.SigninResponse> codeRegisterOrSignin(String mobile, String vcode, String versionName, String versionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("vcode", vcode);
        params.put("mobile", mobile);
        params.put("versionName", versionName);
        params.put("versionCode", versionCode);

        // Posts to the same login endpoint as pwdLogin; the two differ only in the fields sent,
        // here mobile, vcode and the app version name and code.
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .login(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        // handleUser runs before the reply is emitted, so when a subscriber's
                        // onNext fires the member is already stored and marked signed in.
                        handleUser(response.getMember(), true);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 密码登陆
     *
     * @param mobile   手机号码
     * @param password 密码
     */
    public Observable<BaseResponse.SigninResponse> pwdLogin(String mobile, String password) {
        Map<String, String> params = new HashMap<>();
        // The phone number is sent under the key account, not mobile as in the other calls.
        params.put("account", mobile);
        params.put("password", password);
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .login(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        handleUser(response.getMember(), true);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 注册并用手机验证码设置密码
     *
     * @param mobile   手机号码
     * @param password 密码
     * @param vcode    验证码
     * @param userId   用户ID
     */
    public Observable<BaseResponse.SigninResponse> pwdRegister(String mobile, String password, String vcode, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("vcode", vcode);
        params.put("userId", userId);
        // Goes to the register endpoint; on success the returned member is stored and marked
        // signed in, just as after login.
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .register(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        handleUser(response.getMember(), true);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 重设密码
     *
     * @param mobile   手机号码
     * @param password 密码
     * @param vcode    验证码
     * @param userId   用户id
     */
    public Observable<BaseResponse.SigninResponse> resetPwd(String mobile, String password, String vcode, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("vcode", vcode);
        params.put("userId", userId);
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .changePassword(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    // Unlike pwdRegister, success here does not call handleUser, so the stored
                    // member and the signed-in flag stay as they were.
                    if (response.isSuccessful()) {
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 更新用户名
     *
     * @param nickName 用户名
     * @param userId   用户 id
     */
    public Observable<BaseResponse> changNickName(String nickName, String userId) {
        Timber.d("changNickName##nickName: %s, userId: %s", nickName, userId);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("nickName", nickName);
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .updateProfile(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        // The member from the reply replaces the saved one as a whole; the
                        // signed-in flag is left unchanged.
                        Member member = response.getMember();
                        MemberUtil.saveMember(mContext, member);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 修改用户头像
     *
     * @param userId       用户id
     * @param headImageUrl 头像 url
     */
    public Observable<BaseResponse> changAvator(String userId, String headImageUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("headImage", headImageUrl);
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .updateProfile(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        // Only the head image from the returned member is written back through
                        // MemberUtil.setHeadImage; the rest of the stored member is untouched.
                        String headImage = response.getMember().getHeadImage();
                        //更新缓存中的用户信息
                        MemberUtil.setHeadImage(mContext, headImage);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 注销
     */
    public Observable<BaseResponse.SigninResponse> logout() {
        // Logout sends no body.
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .logout()
                .map(response -> {
                    if (response.isSuccessful()) {
                        Timber.d("response--%s", response);
                        // Passing false stores the member from the logout reply and clears the
                        // signed-in flag, and no sign-in event is tracked.
                        handleUser(response.getMember(), false);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 上传头像
     *
     * @param picturePath 图片路径
     */
    public Observable<BaseResponse.UploadAvatorResponse> uploadPicture(String picturePath) {

        // The path is wrapped in a File without any check here; the file's bytes are read only
        // when OkHttp writes the request body.
        File file = new File(picturePath);

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named file and uses the file's own name, e.g. a path ending in a.jpg
        // is sent with filename a.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .uploadAvatar(body)
                .map(response -> {
                    if (response.isSuccessful()) {
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 意见反馈
     *
     * @param userId   用户 id
     * @param feedback 意见
     */
    public Observable<BaseResponse> feedback(String userId, String feedback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The feedback text is sent under the key advice.
        params.put("advice", feedback);
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .addAdvice(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 第三方登录接口
     */
    public Observable<BaseResponse.SigninResponse> signinWith(
            String openId,
            String headImage,
            String nickName,
            String thirdType,
            String gender,
            String district) {

        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("headImage", headImage);
        params.put("nickName", nickName);
        params.put("thirdType", thirdType);
        params.put("gender", gender);
        params.put("district", district);

        // Same registerThird endpoint as bindWechatAccount; this variant sends only the
        // third-party profile fields, without mobile or vcode.
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .registerThird(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        handleUser(response.getMember(), true);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 第三方登录并绑定手机号
     */
    public Observable<BaseResponse.SigninResponse> bindWechatAccount(
            String mobile,
            String vcode,
            String openId,
            String headImage,
            String nickName,
            String thirdType,
            String gender,
            String district
    ) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("headImage", headImage);
        params.put("nickName", nickName);
        params.put("thirdType", thirdType);
        params.put("gender", gender);
        params.put("district", district);
        // mobile and vcode are the only fields that set this request apart from signinWith.
        params.put("mobile", mobile);
        params.put("vcode", vcode);

        return ApiClient.createApi(AgreementUrls.userServerHost)
                .registerThird(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        handleUser(response.getMember(), true);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 支付宝授权登录
     */
    public Observable<BaseResponse.SigninResponse> signinAliPay(String authCode) {
        Map<String, String> params = new HashMap<>();
        // The Alipay auth code goes under the key code; bindAlipayAccount posts to the same
        // endpoint with mobile and vcode added.
        params.put("code", authCode);
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .registerAlipay(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        handleUser(response.getMember(), true);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 支付宝登录并绑定手机号
     */
    public Observable<BaseResponse.SigninResponse> bindAlipayAccount(String mobile, String vcode, String authCode) {
        Map<String, String> params = new HashMap<>();
        params.put("code", authCode);
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .registerAlipay(ApiClient.toJsonRequestBody(params))
                .map(response -> {
                    if (response.isSuccessful()) {
                        handleUser(response.getMember(), true);
                        return response;
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * Shared by every sign-in path and by logout. The analytics event is recorded only when
     * signing in, and the member is saved before the flag is set, both on whatever thread runs the
     * map step.
     */
    private void handleUser(Member member, boolean signedIn) {
        if (signedIn) {
            UmengUtil.trackViewName(mContext, "登录成功");
        }
        Timber.d("handleUser member：%s", member);
        MemberUtil.saveMember(mContext, member);
        MemberUtil.setSignedIn(mContext, signedIn);
    }

    /**
     * 获取支付宝授权信息
     */
    public Observable<String> getAliAuthInfo() {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .getAlipayAuthInfo()
                .map(response -> {
                    if (response.isSuccessful()) {
                        // Emits only the auth info string, not the whole reply.
                        return response.getAuthInfo();
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 获取三方登录方式列表
     */
    public Observable<List<String>> getBindList() {
        return ApiClient.createApi(AgreementUrls.userServerHost)
                .getThirdBindList()
                .map(response -> {
                    if (response.isSuccessful()) {
                        // Emits the list from the reply as returned, including null if the reply
                        // has none.
                        return response.getBindList();
                    } else {
                        throw new YError(response);
                    }
                });
    }

    /**
     * 下载文件
     */
    public Observable<Map<String, Long>> downloadFile(String fileUrl, String localPath){
        // Delegates to YDownloadManager; the stream emits maps of fileSize and downloadProgress in
        // bytes and ends with onCompleted.
        return YDownloadManager.downloadFile(fileUrl ,localPath);
    }

}
