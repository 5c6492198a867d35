/*
 * Pairs the web view screen with its presenter: the presenter downloads a file and uploads
 * pictures or a video with a cover, and it reports loading, progress, errors and remote paths back
 * through the view.
 */
package com.alrovio.news.uimodule.webview;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.YError;

import java.util.List;

public interface WebViewContract {

    interface WebViewView extends BaseView{
        void setLoading(boolean loading);

        /**
         * The presenter passes total as 100 and cur as a rounded percentage.
         */
        void showProgress(int total, int cur);

        void showDownloadError(YError error);

        void onDownloadComplete(String path);

        void showUploadedPaths(List<String> response);

        /**
         * Both arguments are remote paths returned by the two upload steps.
         */
        void showVideoAndCover(String videoPath, String coverPath);

        void showUploadError(YError error);
    }

    interface WebViewPresenter extends Retryable{

        void downloadFile(String url, String path);

        void uploadPictures(List<String> paths);

        void uploadVideo(String path, String coverPath);

    }
}
