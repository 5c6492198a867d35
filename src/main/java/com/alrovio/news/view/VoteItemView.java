/*
 * An input row for one vote option: a text field plus a close icon, inflated from view_item_vote
 * into this frame. An XML boolean decides whether the close icon shows. A click on it calls the
 * listener from setOnCloseClickListener with this row as the view. getText reads the field through
 * StringUtils.getTrimmedText, and the setters return this so calls can be chained.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.StringUtils;

public class VoteItemView extends FrameLayout {
    private Context context;
    private View rootView;

    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.iv_close)
    View mIvClose;
    private OnClickListener closeListener;

    public VoteItemView(@NonNull Context context) {
        this(context, null);
    }

    public VoteItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.view_item_vote, this);
        ButterKnife.bind(this, rootView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoteItemView);

        // Index 0 of R.styleable.VoteItemView; when the attribute is absent, the close icon starts
        // hidden.
        boolean closeVisible = typedArray.getBoolean(0, false);
        typedArray.recycle();
        setCloseVisible(closeVisible);
    }


    public VoteItemView setCloseVisible(boolean closeVisible) {
        // INVISIBLE keeps the icon's space in the layout, and disabling it stops it from taking
        // clicks while hidden.
        mIvClose.setVisibility(closeVisible ? View.VISIBLE : View.INVISIBLE);
        mIvClose.setEnabled(closeVisible);
        return this;
    }

    @OnClick(R.id.iv_close)
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // This row is passed rather than the icon, so the listener receives the
                // VoteItemView. With no listener set, the click is only tracked.
                if (closeListener != null) closeListener.onClick(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public VoteItemView setOnCloseClickListener(OnClickListener closeListener) {
        this.closeListener = closeListener;

        return this;
    }

    public String getText() {
        return StringUtils.getTrimmedText(mEtInput);
    }

}
