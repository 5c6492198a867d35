/*
 * Wraps user-server calls for uploading pictures and videos, submitting vote and media records,
 * reading photo tags, paging the user's camera items and querying vote state, plus a local
 * grouping of device media by album. Every network method builds a new ApiService with
 * ApiClient.createApi and maps the response, throwing YError when isSuccessful is false so the
 * failure reaches the subscriber's error path. Several methods also turn a null or empty payload
 * into an EMPTY YError with code "100002". Uploads by path go through getMultipartBodys, which
 * turns each local file into a "file" form part, and getDetail also stores what it fetched in
 * DataCache.
 */
package com.alrovio.news.data;

import android.content.Context;
import android.text.TextUtils;

import timber.log.Timber;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.net.api.ApiService;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.data.vo.VideoModel;
import com.alrovio.news.data.vo.VoteModel;
import com.alrovio.news.data.vo.VoteStatue;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.uimodule.camera.MediaLoader;
import com.alrovio.news.util.DataCache;
import com.alrovio.news.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * descrip：拍摄上传与投票相关的数据源
 */

public class CameraDataSource {

    /**
     * Context that loadAllVideos hands to MediaLoader to query device media.
     */
    private final android.content.Context mContext;

    public static CameraDataSource newInstance(Context context) {
        return new CameraDataSource(context);
    }

    private CameraDataSource(Context context) {
        this.mContext = context;
    }

    /**
     * All paths go out in one request as an array of parts in list order, and a successful
     * response is returned unchanged.
     */
    public Observable<BaseResponse.UploadPicResponse> uploadPicture(List<String> localPics) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        return apiService.uploadPics(getMultipartBodys(localPics)).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            return response;
        });
    }

    /**
     * Wraps a single path in a one-item list so it shares the multi-file upload code.
     */
    public Observable<BaseResponse.UploadPicResponse> uploadPicture(String localPic) {
        List<String> list = new ArrayList<>();
        list.add(localPic);
        return uploadPicture(list);
    }

    /**
     * Builds one part per path, each under the form field "file" and named after the file, with
     * the array index matching the list index; an empty list gives a zero-length array.
     */
    private MultipartBody.Part[] getMultipartBodys(List<String> photos) {
        MultipartBody.Part[] parts = new MultipartBody.Part[photos.size()];
        for (int index = 0; index < photos.size(); index++) {
            File file = new File(photos.get(index));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts[index] = part;
        }
        return parts;
    }

    /**
     * Uses the same single-part layout as getMultipartBodys, sent to the video upload endpoint.
     */
    public Observable<BaseResponse.UploadVideoResponse> uploadVideo(String videoPath) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        File file = new File(videoPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        return apiService.uploadVideo(part).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            return response;
        });
    }

    /**
     * The model is sent as a body built by ApiClient.toJsonRequestBody. An unsuccessful response
     * becomes a YError.
     */
    public Observable<BaseResponse> uploadVotes(VoteModel voteModel) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        return apiService.voteMedia(ApiClient.toJsonRequestBody(voteModel)).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            return response;
        });
    }

    /**
     * Sends the VoteModel as a JSON body to the add-pictures endpoint; a successful response is
     * passed through.
     */
    public Observable<BaseResponse> uploadPhotos(VoteModel voteModel) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        return apiService.addMediaPics(ApiClient.toJsonRequestBody(voteModel)).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            return response;
        });
    }

    /**
     * This overload differs from uploadVideo(String) by its argument: it posts the VideoModel
     * record as JSON rather than the file itself.
     */
    public Observable<BaseResponse> uploadVideo(VideoModel videoModel) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        return apiService.addMediaVideo(ApiClient.toJsonRequestBody(videoModel)).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            return response;
        });
    }

    /**
     * An empty tag list is treated as an error rather than as an empty result.
     */
    public Observable<List<String>> loadPhotoTags() {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);

        return apiService.getPhotoTags().map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }

            List<String> tags = response.getTags();
            if (tags == null || tags.isEmpty()) {
                throw new YError(ErrorStatue.EMPTY.code("100002"), "没有标签");
            }

            return response.getTags();
        });
    }

    /**
     * Reads device media rather than calling the network: status 20000 loads videos, 20001 loads
     * images, and any other value leaves items null so the EMPTY error is thrown.
     * Observable.just("") only gives the mapping a place to run inside the stream.
     */
    public Observable<Map<String, List<YMediaItem>>> loadAllVideos(int status) {
        return Observable.just("").map(s -> {
            List<YMediaItem> items = null;
            if (status == 20000) {
                items = MediaLoader.loadVideos(mContext);
            } else if (status == 20001) {
                items = MediaLoader.loadImages(mContext);
            }

            if (items == null || items.isEmpty()) {

                throw new YError(ErrorStatue.EMPTY.code("100002"), "暂无媒体内容视频!");
            }
            // LinkedHashMap keeps insertion order, so "全部" is always the first key and the albums
            // follow in the order they are first seen. For example, items in albums A, (none), A
            // give the keys 全部, A, Camera, and 全部 holds all three items.
            Map<String, List<YMediaItem>> albumMap = new LinkedHashMap<>();
            List<YMediaItem> allMediaItems = new ArrayList<>();
            albumMap.put("全部", allMediaItems);
            for (int idx = 0; idx < items.size(); idx++) {
                YMediaItem item = items.get(idx);
                // Items with no album are filed under "Camera"; this changes the item object
                // itself.
                if (TextUtils.isEmpty(item.getAlbum())) {
                    item.setAlbum("Camera");
                }
                List<YMediaItem> albums = albumMap.get(item.getAlbum());
                if (albums == null) {
                    albums = new ArrayList<>();
                    albumMap.put(item.getAlbum(), albums);
                }
                albums.add(item);
                albumMap.get("全部").add(item);
            }
            Timber.d("albubns---%s", albumMap.keySet());
            return albumMap;
        });
    }

    /**
     * Paging values are added as pageindex and size. For example, pageIndex 2 and pageSize 20 give
     * "?pageindex=2&size=20" after the resolved url when neither the url nor the host already
     * contains "?".
     */
    public Observable<List<MineCameraVo>> getMineCameraList(String url, int pageIndex, int pageSize) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("pageindex", pageIndex + "");
        paramMap.put("size", pageSize + "");
        return apiService.getMineCameraByUrl(StringUtils.buildUrlWithParams(paramMap, url, AgreementUrls.userServerHost)).map(mineCamera -> {
            List<MineCameraVo> cameraVos = mineCamera.getMineCameraVos();

            if (!mineCamera.isSuccessful()) {
                throw new YError(mineCamera);
            }

            if (cameraVos == null || cameraVos.isEmpty()) {
                throw new YError(ErrorStatue.EMPTY.code("100002"), "没有内容");
            }

            return cameraVos;
        });
    }

    public Observable<MineCameraVo> getDetail(String path) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        // With null params, path is only resolved against userServerHost.
        String url = StringUtils.buildUrlWithParams(null,
                path, AgreementUrls.userServerHost);
        return apiService.getCameraDetailByUrl(url).map(mineCameraResponse -> {
            if (!mineCameraResponse.isSuccessful()) {
                throw new YError(mineCameraResponse);
            }
            MineCameraVo mineCameraVo = mineCameraResponse.getMineCameraVo();
            // The item is written to DataCache before it is emitted, so readers of the cache see
            // the latest detail as soon as subscribers do.
            DataCache.putCamera(mineCameraVo);
            return mineCameraVo;
        });
    }

    /**
     * Sends the item and vote ids as given; a successful response is passed through.
     */
    public Observable<BaseResponse> addVote(String itemId, String voteId) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        return apiService.addVote(itemId, voteId).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            return response;
        });
    }

    /**
     * Emits the voted item id, or an empty string when the response carries no vote status, so
     * callers get "" rather than null in that case.
     */
    public Observable<String> updateVoteStatue(String voteId) {
        ApiService apiService = ApiClient.createApi(AgreementUrls.userServerHost);
        return apiService.queryVoteStatus(voteId).map(response -> {
            if (!response.isSuccessful()) {
                throw new YError(response);
            }
            VoteStatue voteStatues = response.getVoteStatues();
            if (voteStatues == null) {
                return "";
            }
            return voteStatues.getVoteItemId();
        });
    }
}
