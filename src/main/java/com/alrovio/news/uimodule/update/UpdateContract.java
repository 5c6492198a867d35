/*
 * Pairs the download view, which receives loading, progress and result calls, with a presenter
 * that starts downloads and, via Retryable, exposes retry().
 */
package com.alrovio.news.uimodule.update;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.YError;

public interface UpdateContract {

    interface View2 extends BaseView {
        void setLoading(boolean pullToRefresh);

        void updateProgress(int max, int progress);

        void onDownloadSuccess(String path);

        void onDownloadError(YError error);
    }

    interface Presenter extends Retryable {
        void startDownload(String url);
    }

}
