/*
 * Pairs an image-download presenter with its view: saveImage fetches a URL to a path, and the view
 * hears the loading state, progress as value of total, errors and the saved path.
 */
package com.alrovio.news.uimodule.detail.images;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.YError;

public interface ImagesContract {
    interface Presenter extends Retryable {
        void saveImage(String url, String path);
    }

    interface View2 extends BaseView {
        void updateProgress(int total, int value);
        void showLoading(boolean active);
        void showError2(YError error);
        void showSavedPath(String path);
    }

}
