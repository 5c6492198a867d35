/*
 * Abstract base for plain dialog fragments that also act as a BaseView: views are inflated from
 * getLayoutId without a title bar, bound with ButterKnife and handed to initView. The attached
 * context is kept in mContext and backs both getContext and toasts, so those only work between
 * onAttach and onDetach. Showing commits without a state check, and dismissal is forwarded to an
 * optional listener.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.data.vo.YError;

import timber.log.Timber;

public abstract class BaseDialogFragment extends DialogFragment implements BaseView {

    protected Context mContext;

    private View mView;
    private Unbinder mBind;

    private DialogInterface.OnDismissListener mOnDismissListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Timber.d(getClass().getSimpleName() + "---1----%s", "onCreateView");
        // The title feature must be requested before the dialog's content is set, so this comes
        // ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //取消标题
        mView = inflater.inflate(getLayoutId(), container, false);
        mBind = ButterKnife.bind(this, mView);
        initView(inflater, container);
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        Timber.d(getClass().getSimpleName() + "---1----%s", "onAttach");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            this.mContext = activity;
            Timber.d(getClass().getSimpleName() + "---1----%s", "onAttach");
        }
    }


    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // mDismissed and mShownByMe are inherited DialogFragment fields, reachable because this
        // class shares its package; they are set here because super.show is bypassed.
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit, this does not throw if the host has already saved its state, though the
        // added fragment may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Returns this so the call can be chained; a later call replaces the listener and null removes
     * it.
     */
    public BaseDialogFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        return this;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the field instead of the host lookup, so it is null before onAttach and after
        // onDetach.
        return mContext;
    }

    @Override
    public boolean isInActive() {
        return !isAdded();
    }

    @Override
    public void showError(YError error) {
    }

    @Override
    public void showToast(String msg) {
        // After onDetach this hands ToastUtil a null context.
        ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.d(getClass().getSimpleName() + "---1----%s", "onDestroyView");
        clearListData();
    }

    @Override
    public void onDestroy() {
        Timber.d(getClass().getSimpleName() + "---1----%s", "onDestroy");
        if (mBind != null) {
            // mBind is null if onCreateView never ran.
            mBind.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.d(getClass().getSimpleName() + "---1----%s", "onDetach");
        mContext = null;
    }

    /**
     * 用于处理list的数据清空等逻辑
     */
    protected void clearListData() {
    }

    /**
     * 初始化view
     */
    protected abstract void initView(LayoutInflater inflater, ViewGroup container);

    /**
     * 获取资源ID
     *
     * @return ID
     */
    protected abstract int getLayoutId();

}
