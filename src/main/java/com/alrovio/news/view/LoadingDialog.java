/*
 * A dialog fragment that shows the dialog_loading layout and cannot be dismissed by a touch
 * outside it. showDialog creates it, shows it through the given FragmentManager and returns it, so
 * the caller can dismiss it later.
 */
package com.alrovio.news.view;

import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alrovio.news.R;

public class LoadingDialog extends BaseDialogFragment {
    /**
     * Every instance is shown under this same tag.
     */
    private static final String TAG = "tag_loadingdialog";

    public static LoadingDialog showDialog(FragmentManager fm) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.show(fm, TAG);
        return dialog;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

}
