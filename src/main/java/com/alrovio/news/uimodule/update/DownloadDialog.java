/*
 * Non-cancelable dialog that downloads a file from a URL and shows its progress. Its
 * DownloadPresenter is created when the view is initialised and starts the download at once. The
 * presenter then drives the dialog through setLoading, updateProgress, showError and the two
 * completion callbacks. On success or failure the dialog reports to an optional Callback and
 * dismisses itself, and destroying its view cancels the presenter's download.
 */
package com.alrovio.news.uimodule.update;

import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.view.NoticeView;

public class DownloadDialog extends BaseDialogFragment implements UpdateContract.View2 {
    /**
     * Tag under which the dialog is added; TransparentDownloadDialog reuses it.
     */
    protected static final String TAG_LOADING_DIALOG = "tag_loadingdialog";

    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    @BindView(R.id.number_progressbar)
    NumberProgressBar mNumberProgressBar;

    private String url;
    private DownloadPresenter presenter;
    private Callback listener;

    /**
     * url is assigned after show(), and initView reads it to start the download, so it must be set
     * before the dialog's view is created. Callers attach a Callback with setListener on the
     * returned dialog.
     */
    public static DownloadDialog showDownload(FragmentManager manager, String url) {
        DownloadDialog f = new DownloadDialog();
        f.show(manager, TAG_LOADING_DIALOG);
        f.setCancelable(false);
        f.setUrl(url);
        return f;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup parent) {
        presenter = DownloadPresenter.create(this);
        presenter.startDownload(url);
    }

    @Override
    public void updateProgress(int max, int progress) {
        mNumberProgressBar.setMax(max);
        mNumberProgressBar.setProgress(progress);
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
        // true puts the notice view into its loading state; false, which the presenter sends on
        // every progress update, clears it.
        if (pullToRefresh) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    public void showError(YError error) {
        mNoticeView.setError(error).setOnRetryClickListener(this::onRetryClick);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        presenter.startDownload(url);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDownloadSuccess(String path) {
        // listener is optional; the dialog is dismissed whether or not one is set.
        if (listener != null) {
            listener.onSuccess(path);
        }

        dismiss();
    }

    @Override
    public void onDownloadError(YError error) {
        if (listener != null) {
            listener.onError(error);
        }

        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // retry() clears and unsubscribes the presenter's subscriptions, stopping an unfinished
        // download once the view is gone.
        presenter.retry();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void onSuccess(String path);

        void onError(YError error);
    }
}
