/*
 * Downloads a file to a local path and reports progress as maps holding fileSize and
 * downloadProgress. downloadFile wraps requestFile in Observable.create, so each subscription
 * starts a new blocking request on the subscribing thread. requestFile sends HTTP or call failures
 * to onError; otherwise it hands the body to writeResponseBodyToDisk, which streams it to disk,
 * emits periodic progress, then a final map and onCompleted.
 */
package com.alrovio.news.data;

import com.alrovio.news.net.ApiClient;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.data.vo.YError;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class YDownloadManager {

    public static Observable<Map<String, Long>> downloadFile(String url, String filePath) {
        return Observable.create(new Observable.OnSubscribe<Map<String, Long>>() {

            @Override
            public void call(Subscriber<? super Map<String, Long>> subscriber) {
                requestFile(subscriber, url, filePath);
            }
        });
    }

    public static void requestFile(Subscriber<? super Map<String, Long>> subscriber, String url, String filePath) {
        Response<ResponseBody> response = null;
        // The service is built against the user server with the value 3000 passed to
        // createApiWithTimeout, and url is passed to downloadFile as the request target.
        Call<ResponseBody> caller = ApiClient.createApiWithTimeout(AgreementUrls.userServerHost, 3000).downloadFile(url);
        try {
            // execute blocks the current thread; the body is read afterwards in
            // writeResponseBodyToDisk.
            response = caller.execute();
            if (!response.isSuccessful()) {
                // deliverError
                if (subscriber != null) {
                    subscriber.onError(new YError(response));
                }
                return;
            }
        } catch (Exception e) {
            // handleError turns any thrown exception into a YError, so subscribers see the same
            // error type as for a failed response.
            YError exception = YError.handleError(e);
            if (subscriber != null) {
                subscriber.onError(exception);
            }
            return;
        }

        writeResponseBodyToDisk(response.body(), subscriber, filePath);
    }

    /**
     * 写入文件和返回下载状态
     */
    private static boolean writeResponseBodyToDisk(ResponseBody body, Subscriber<? super Map<String, Long>> subscriber, String filePath) {
        try {
            File futureStudioIconFile = new File(filePath);
            // Missing parent directories are created before the file is opened.
            if (!futureStudioIconFile.getParentFile().exists()) {
                futureStudioIconFile.getParentFile().mkdirs();
            }

            if(subscriber != null){
                // onStart is called only after a successful response and before any bytes are
                // written.
                subscriber.onStart();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the length is unknown, and that -1 is then reported as
                // fileSize.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                // Append is false, so an existing file at the path is overwritten from the start.
                outputStream = new FileOutputStream(futureStudioIconFile, false);
                int times = 0;
                while (true) {
                    times++;
                    int read = inputStream.read(fileReader);

                    // At end of stream the last map carries the full byte count, e.g. a 10000-byte
                    // body gives downloadProgress 10000, followed by onCompleted.
                    if (read == -1) {

                        Map<String, Long> map = new HashMap<>();
                        map.put("fileSize", fileSize);
                        map.put("downloadProgress", fileSizeDownloaded);
                        Timber.d("--------------------------------fileSize--%s---downloadProgress--%s", fileSize, fileSizeDownloaded);
                        if(subscriber != null){
                            subscriber.onNext(map);
                            subscriber.onCompleted();
                        }
                        outputStream.flush();
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    outputStream.flush();

                    // Progress is emitted on every 100th read; with full 4096-byte reads that is
                    // every 409600 bytes, so a smaller file sees only the final map.
                    if (times % 100 == 0) {

                        Map<String, Long> map = new HashMap<>();
                        map.put("fileSize", fileSize);
                        map.put("downloadProgress", fileSizeDownloaded);
                        Timber.d("--------------------------------fileSize--%s---downloadProgress--%s", fileSize, fileSizeDownloaded);
                        if(subscriber != null){
                            subscriber.onNext(map);
                        }
                    }
                }

                return true;
            } catch (Exception e) {
                if(subscriber != null){
                    subscriber.onError(e);
                }
                return false;
            } finally {
                // Both streams are closed whether the loop ended or threw; an IOException from
                // close reaches the outer catch and is sent to onError.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            if(subscriber != null){
                subscriber.onError(e);
            }
            return false;
        }
    }
}
