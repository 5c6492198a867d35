/*
 * The same download dialog with a different layout; showTransparent mirrors showDownload,
 * including setting url after show().
 */
package com.alrovio.news.uimodule.update;

import android.support.v4.app.FragmentManager;

import com.alrovio.news.R;

public class TransparentDownloadDialog extends DownloadDialog {

    public static TransparentDownloadDialog showTransparent(FragmentManager manager, String url) {
        TransparentDownloadDialog f = new TransparentDownloadDialog();
        f.show(manager, TAG_LOADING_DIALOG);
        f.setCancelable(false);
        f.setUrl(url);
        return f;
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold the noticeview and number_progressbar views that the parent class
        // binds and uses.
        return R.layout.dialog_download_transparent;
    }

}
