/*
 * Compound view that shows a title with a left icon and a progress indicator, configured from XML
 * attributes. setLoading shows or hides the indicator and swaps the whole view's click listener
 * between none and the one stored by setOnFavorClickListener, so taps do nothing while loading.
 * setSelected is mirrored onto the title view so it can be styled by state.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrovio.news.R;

public class FavorView extends FrameLayout {

    private Context context;
    private View rootView;
    @BindView(R.id.tv_favor)
    TextView mTvFavor;
    @BindView(R.id.progresbar)
    View mProgresbar;

    public FavorView(@NonNull Context context) {
        this(context, null);
    }

    public FavorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_favor, this);
        ButterKnife.bind(this, rootView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FavorView);
        // Indices 1 and 0 follow the attribute order of the FavorView styleable. A missing title
        // yields null and a missing icon yields -1, and both are ignored by the setters below.
        String title = typedArray.getString(1);
        int iconRes = typedArray.getResourceId(0, -1);
        typedArray.recycle();

        setTitle(title);
        setIconRes(iconRes);
        // Starts with the indicator hidden. No favor listener exists yet, so this installs a null
        // click listener.
        setLoading(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTvFavor.setSelected(selected);
    }

    public void setIconRes(int iconRes) {
        if (iconRes == -1) return;
        Drawable drawable = getResources().getDrawable(iconRes);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size; without bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvFavor.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTitle(String title) {
        if (title != null) {
            mTvFavor.setText(title);
        }
    }

    public void setLoading(boolean show) {
        mProgresbar.setVisibility(show ? VISIBLE : GONE);
        // The listener stays stored in favorClickListener, so setLoading(false) restores it after
        // loading ends.
        setOnClickListener(show ? null : favorClickListener);
    }

    private OnClickListener favorClickListener;

    public void setOnFavorClickListener(OnClickListener listener) {
        this.favorClickListener = listener;
        // Installs the listener at once as well as storing it for later setLoading calls.
        setOnClickListener(favorClickListener);
    }
}
