/*
 * A status overlay that shows loading, error or empty states driven by a YError. setError is the
 * central entry. Null hides the whole view. Any other error makes the view visible, switches
 * between the progress bar and the error container by status, picks an icon from the error code
 * and shows the error's text. showLoadingError and clearError are shortcuts into setError. Taps on
 * the error container go to the retry listener, and retry() does the same from code, but only
 * while the stored error has ERROR status.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;

public class NoticeView extends FrameLayout {
    @BindView(R.id.error_container)
    View mErrorContainer;
    @BindView(R.id.progresbar)
    ProgressBar mProgresbar;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.message)
    TextView mMessage;
    private OnClickListener retryListener;
    private Context context;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * The last error passed to setError; retry() checks its status.
     */
    private YError error;

    public NoticeView(@NonNull Context context) {
        this(context, null);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(getLayoutId(), this, true);
        ButterKnife.bind(this, rootView);

    }

    public NoticeView setError(YError error) {
        this.error = error;
        if (error == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // LOADING shows the progress bar and hides the error container. Every other status
            // does the reverse.
            setLoading(error.getErrorStatue() == ErrorStatue.LOADING);

            int iconId;
            // Maps the code to an icon. "100003" hides the icon, and any code not listed falls
            // back to the error-content icon. A null code would throw here, because switch on a
            // String dereferences it.
            switch (error.getCode()) {
                case "100001":
                    iconId = R.drawable.ic_error_content;
                    break;
                case "100002":
                    iconId = R.drawable.ic_empty_content;
                    break;
                case "100003":
                    iconId = -1;
                    break;
                case "100004":
                    iconId = R.drawable.ic_empty_search;
                    break;
                default:
                    iconId = R.drawable.ic_error_content;
            }
            // -1 is the marker for "no icon".
            if (iconId != -1) {
                mIcon.setImageResource(iconId);
                mIcon.setVisibility(VISIBLE);
            } else {
                mIcon.setVisibility(GONE);
            }
            mMessage.setText(error.getString());
        }

        return this;
    }

    public void showLoadingError() {
        setError(YError.getLoadingError());
    }

    public void clearError() {
        setError(null);
    }

    private NoticeView setLoading(boolean loading) {
        mProgresbar.setVisibility(loading ? VISIBLE : GONE);
        mErrorContainer.setVisibility(loading ? GONE : VISIBLE);
        return this;
    }

    /**
     * Both container ids route here, but only error_container reaches the retry listener. Every
     * click, including ones on the other container, is then passed to the analytics tracker.
     */
    @OnClick({
        R.id.error_container, R.id.notive_containwe
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_container:
                if (retryListener != null) {
                    retryListener.onClick(view);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public NoticeView setOnRetryClickListener(OnClickListener onClickListener) {
        retryListener = onClickListener;
        return this;
    }


    /**
     * Passes this NoticeView as the clicked view, unlike a tap, which passes the error container.
     */
    public void retry() {
        if (error != null && error.getErrorStatue() == ErrorStatue.ERROR && retryListener != null) retryListener
                .onClick(this);
    }


    /**
     * Protected, so a subclass can supply another layout. That layout must still contain every id
     * bound by NoticeView_ViewBinding, or binding throws.
     */
    protected int getLayoutId() {
        return R.layout.view_notice;
    }

    /**
     * The maximum is set first because ProgressBar clamps progress to the current maximum. For
     * example, with an old maximum of 100, setting progress 150 before raising the maximum to 200
     * would store 100.
     */
    public void setProgress(int total, int current) {
        mProgresbar.setMax(total);
        mProgresbar.setProgress(current);
    }
}
