/*
 * Reuses NoticeView's behaviour unchanged except for the layout: getLayoutId returns
 * view_notice_transparent, and all three constructors chain to the superclass.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alrovio.news.R;

public class TransparentNoticeView extends NoticeView {

    public TransparentNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public TransparentNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected int getLayoutId() {
        // The superclass receives this id in place of its own layout.
        return R.layout.view_notice_transparent;
    }
}
