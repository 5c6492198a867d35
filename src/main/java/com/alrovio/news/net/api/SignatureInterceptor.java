/*
 * Signs every outgoing request and watches JSON responses for a forced-logout status. intercept
 * builds a string from a fixed prefix, then either the text of a TextRequestBody (POST) or the
 * non-empty query values sorted by name (GET), then the current timestamp, with each piece
 * followed by "#". It hashes that string with MD5 and sends the hash along with the timestamp, a
 * JSON clientInfo header and the stored access token. For successful JSON responses it reads the
 * whole body, checks its status and hands on a rebuilt body with the same text. Status 107005
 * starts an asynchronous logout whose result is shown as a toast.
 */
package com.alrovio.news.net.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.alrovio.news.R;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.global.YApplicationLike;
import com.alrovio.news.util.AppInstallUtil;
import com.alrovio.news.util.DeviceUtil;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.Md5Util;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * 签名拦截器:
 * 1.为请求添加签名、时间戳、客户端信息和accessToken请求头
 * 2.解析响应中的下线状态码并执行退出登录
 *
 */
public class SignatureInterceptor implements Interceptor {

    /**
     * Used only to run the logout when a response carries status 107005.
     */
    private UserDataSource userDataSource;

    /**
     * The application context must be available when the interceptor is built, which ApiClient
     * does on every createApi call.
     */
    public SignatureInterceptor() {
        userDataSource = UserDataSource.newInstance(YApplicationLike.getApplicationContext());
    }

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        HttpUrl httpUrl = request.url();
        Timber.d("url--%s", httpUrl);
        // One timestamp is used both inside the signature and in the timestamp header, so the same
        // string can be recomputed from the request.
        long timeStamp = System.currentTimeMillis();
        //1.url查询参数 作为签名之一
        //2.RequestBody 作为签名之一：post 请求体
        StringBuffer signatureBuffer = new StringBuffer();
        signatureBuffer.append("#SIGNATURE_SALT#");

        // Methods other than POST and GET add nothing between the prefix and the timestamp.
        if (StringUtils.isSameText(method, "POST")) {
            RequestBody requestBody = request.body();
            // Only TextRequestBody exposes its text; multipart or other bodies leave the body out
            // of the signature.
            if (requestBody instanceof TextRequestBody) {
                TextRequestBody yRequestBody = (TextRequestBody) requestBody;
                signatureBuffer.append(yRequestBody.getContent()).append("#");
            }
            Timber.d("RequestBody--%s", requestBody.toString());
        } else if (StringUtils.isSameText(method, "GET")) {
            List nameList = new ArrayList<>();
            // queryParameterNames is a set, so a repeated name counts once, and queryParameter
            // below returns only its first value.
            nameList.addAll(httpUrl.queryParameterNames());
            //排序
            Collections.sort(nameList);
            List valueList = new ArrayList<>();
            for (String name : (List<String>) nameList) {
                final String value = httpUrl.queryParameter(name);
                valueList.add(value);
                Timber.d("name --%s--value--%s ", name, value);
            }
            for (String value : (List<String>) valueList) {
                // Null or empty values are skipped, so "?a=&b=2" signs exactly like "?b=2".
                if (!TextUtils.isEmpty(value)) {
                    signatureBuffer.append(value).append("#");
                }
            }
        }
        // Example: a GET to "?b=2&a=1" at timestamp 1000 hashes the prefix followed by
        // "1#2#1000#".
        signatureBuffer.append(timeStamp).append("#");
        String signatureString = signatureBuffer.toString();
        String signatureMd5 = Md5Util.md5(signatureString);
        Timber.d("signature--%s", signatureMd5);
        // Rebuilds the URL unchanged, so the request still goes to the same address.
        HttpUrl newUrl = httpUrl.newBuilder().build();

        // A missing token is sent as an empty header value; the header is not left out.
        String accessToken = MemberUtil.getAccessToken(YApplicationLike.getApplicationContext());

        // HashMap has no fixed key order, so the field order in this JSON header can vary between
        // requests.
        Map<String, String> clientInfo = new HashMap<>();
        clientInfo.put("deviceType", "2");
        clientInfo.put("version", AppInstallUtil.getRawVersionName(YApplicationLike.getApplicationContext()));
        String deviceId = DeviceUtil.getDeviceId(YApplicationLike.getApplicationContext());
        clientInfo.put("deviceId", deviceId);
        // appCode is fixed text here, not read from AppConfig.FLAVOR, though both currently hold
        // the same value.
        clientInfo.put("appCode", "yunnan");
        clientInfo.put("deviceModel", DeviceUtil.getModel());

        Gson gson = new Gson();
        String clientInfoJson = gson.toJson(clientInfo);

        // addHeader appends, so any existing headers with these names are kept alongside the new
        // ones.
        Request newAc = request.newBuilder()
                .url(newUrl)
                .addHeader("clientInfo", clientInfoJson)
                .addHeader("timestamp", timeStamp + "")
                .addHeader("signature", signatureMd5)
                .addHeader("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .build();

        Response origoZinalResponse = chain.proceed(newAc);
        // 解析用户下线错误码
        String contentType = origoZinalResponse.header("Content-Type");
        Timber.d("contentType: %s", contentType);

        // Unsuccessful responses, bodiless responses and non-JSON types are returned untouched and
        // never parsed.
        if (origoZinalResponse.isSuccessful() && HttpHeaders.hasBody(origoZinalResponse)) {
            if (!TextUtils.isEmpty(contentType) && contentType.contains("application/json")) {
                Timber.d("解析响应体");
                // string() reads the whole body into memory and consumes the stream. That is why a
                // new body with the same text and media type is built before returning.
                String bodyStrValue = origoZinalResponse.body().string();
                MediaType mediaType = origoZinalResponse.body().contentType();
                // Runs before the response is returned, but any logout it starts is asynchronous
                // and does not change this response.
                checkOfflineResponse(bodyStrValue);
                ResponseBody body = ResponseBody.create(mediaType, bodyStrValue);
                return origoZinalResponse.newBuilder().body(body).build();
            } else {
                return origoZinalResponse;
            }
        }
        return origoZinalResponse;
    }

    /**
     * Any failure while parsing is caught and logged, including a body that is not a JSON object
     * or a null result from Gson, so the response is still delivered.
     */
    private void checkOfflineResponse(final String bodyStrValue) {
        try {
            BaseResponse baseResponse = new Gson().fromJson(bodyStrValue, BaseResponse.class);
            // Only the exact status text "107005" triggers the logout.
            if (StringUtils.isSameText(baseResponse.getStatus(), "107005")) {
                //apk进行下线处理
                Timber.i("apk进行下线处理");
                // The logout runs on the io scheduler and its callbacks on the main thread, where
                // the toast is shown.
                userDataSource.logout().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse.SigninResponse>() {
                    @Override
                    public void call(BaseResponse.SigninResponse signinResponse) {
                        onLogoutSuccess(signinResponse);
                    }

                    public void onLogoutSuccess(BaseResponse.SigninResponse data) {
                        Timber.i("apk下线成功");
                        ToastUtil.showToastReplace(YApplicationLike.getApplicationContext(), YApplicationLike.getApplicationContext().getString(R.string.apk_offline_hint));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLogoutError(throwable);
                    }

                    public void onLogoutError(Throwable e) {
                        Timber.d(e, "apk下线失败");
                    }
                });
            }
        }catch (Throwable e){
            Log.e("CustomInterceptor", "parseError:", e);
            Timber.w(e);
        }
    }
}
