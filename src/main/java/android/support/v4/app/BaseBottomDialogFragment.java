/*
 * Abstract base for bottom-sheet dialogs: onCreateView inflates the layout from getLayoutId, binds
 * ButterKnife views to the fragment, then calls initView so subclasses can use bound fields there.
 * The attached context lives in mContext between onAttach and onDetach, onDestroyView runs the
 * clearListData hook, onDestroy releases the bindings, and onDismiss forwards to an optional
 * listener.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import timber.log.Timber;

public abstract class BaseBottomDialogFragment extends BottomSheetDialogFragment {

    protected Context mContext;

    private View mView;
    /**
     * Set in onCreateView; stays null if no view was ever created, hence the null check in
     * onDestroy.
     */
    private Unbinder mBind;

    private DialogInterface.OnDismissListener mOnDismissListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Timber.d(getClass().getSimpleName() + "---1----%s", "onCreateView");
        mView = inflater.inflate(getLayoutId(), container, false);
        // Binding must come before initView, which may read bound fields.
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
        // From API 23 only onAttach(Context) stores the context; below that this overload stores
        // the activity as well.
        if (Build.VERSION.SDK_INT < 23) {
            this.mContext = activity;
            Timber.d(getClass().getSimpleName() + "---1----%s", "onAttach");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != mOnDismissListener) {
            // Runs after the fragment's own dismissal handling; only one listener is kept, the
            // last one set.
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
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
            // Bindings outlive onDestroyView and are released here, before super.onDestroy.
            mBind.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.d(getClass().getSimpleName() + "---1----%s", "onDetach");
        // Any later use of mContext sees null.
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
