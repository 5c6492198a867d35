/*
 * Non-cancelable dialog announcing a new version, with its description and OK and cancel buttons.
 * showUpdate fills it from a VersionInfo and two click listeners. initView puts the description in
 * place and hides cancel when the update is forced. Either button runs its listener, if any, then
 * dismisses the dialog and reports the click to analytics.
 */
package com.alrovio.news.uimodule.update;

import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.VersionInfo;

public class UpdateDialog extends BaseDialogFragment {
    private static final String TAG_LOADING_DIALOG = "tag_loadingdialog";

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.btn_cancel)
    View mBtnCancel;
    @BindView(R.id.btn_ok)
    View mBtnOk;

    private String desc;
    private boolean forceUpdate;
    private View.OnClickListener cancelListener, okListener;

    /**
     * versionInfo must be non-null. The fields are set just after show() and read by initView, so
     * they must be in place before the view is created. Either listener may be null.
     */
    public static UpdateDialog showUpdate(FragmentManager manager, VersionInfo versionInfo, View.OnClickListener cancelListener, View.OnClickListener okListener) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.show(manager, TAG_LOADING_DIALOG);
        dialog.setCancelable(false);
        dialog.setDesc(versionInfo.getDesc());
        dialog.setForceUpdate(versionInfo.isForce());
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnOkListener(okListener);
        return dialog;
    }

    private void setDesc(String desc) {
        this.desc = desc;
    }

    private void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    private void setOnCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void setOnOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup parent) {
        mTvDesc.setText(desc);
        // A forced update leaves only OK, and with setCancelable(false) the back key cannot close
        // the dialog either.
        mBtnCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Cancel and OK both land here through the binding; the view id picks which listener runs.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.btn_ok:
                if (okListener != null) {
                    okListener.onClick(v);
                }
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
