/*
 * A settings-row widget that inflates view_me_item into itself and binds its children with
 * ButterKnife. It then applies its styled attributes through the same setters callers use later.
 * setValue and setValueHint both store their input and run refreshValue, which derives the shown
 * text and its color from the stored value and hint. Because of that, the two can be set in either
 * order. The value -2 marks an icon resource or height that was not supplied.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrovio.news.R;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.ImageLoader2;

public class MeItemView extends FrameLayout {
    @BindView(R.id.se_title)
    TextView mSeTitle;
    @BindView(R.id.se_icon)
    ImageView mSeIcon;
    @BindView(R.id.tv_value)
    TextView mTvValue;
    @BindView(R.id.container)
    ViewGroup mContainer;
    @BindView(R.id.value_icon)
    ImageView mValueIcon;
    private Context context;
    private View rootView;

    private String title;
    private String value;
    private String valueHint;

    public MeItemView(@NonNull Context context) {
        this(context, null);
    }

    public MeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_me_item, this);
        ButterKnife.bind(this, rootView);

        // Attributes are read by position in the MeItemView styleable array, so each index must
        // stay aligned with that declaration. Index 4 gives the title, 5 the value, 1 the hint, 2
        // the icon, 0 the height and 3 the value-icon visibility.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MeItemView);
        setTitle(ta.getString(4));
        // refreshValue runs here before the hint is read, and again in setValueHint, so the final
        // text reflects both attributes.
        setValue(ta.getString(5));
        setValueHint(ta.getString(1));
        setIconRes(ta.getResourceId(2, -2));
        setHeight(ta.getDimensionPixelOffset(0, -2));
        setValueIconVisible(ta.getBoolean(3, false));
        ta.recycle();

    }

    private void setValueIconVisible(boolean visible) {
        mValueIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A height of -2 falls back to 55dp, converted to pixels by DisplayUtils. The width is always
     * forced to MATCH_PARENT.
     */
    private void setHeight(int height) {
        if (height == -2) height = DisplayUtils.dp2px(context, 55.0F);
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = height;
        mContainer.setLayoutParams(params);
    }

    /**
     * -2 hides the icon; any other id shows it with that resource.
     */
    public void setIconRes(int res) {
        if (res != -2) {
            mSeIcon.setVisibility(VISIBLE);
            mSeIcon.setImageResource(res);
        } else {
            mSeIcon.setVisibility(GONE);
        }
    }

    /**
     * The field always takes the new value, but a null title leaves the previously shown text in
     * place.
     */
    public void setTitle(String title) {
        this.title = title;
        if (title != null) mSeTitle.setText(title);
    }

    public void setValue(String value) {
        this.value = value;
        refreshValue();
    }

    public void setValueHint(String valueHint) {
        this.valueHint = valueHint;
        refreshValue();
    }

    /**
     * The color follows only the value. An empty value uses the disabled color even while the hint
     * is shown. For example, value "" and hint "Not set" show "Not set" in the disabled color.
     * When both are empty, the text is "".
     */
    private void refreshValue() {
        if (!TextUtils.isEmpty(value)) {
            mTvValue.setTextColor(this.context.getResources().getColor(R.color.color_text_custom));
        } else {
            mTvValue.setTextColor(
                    this.context.getResources().getColor(R.color.color_text_custom_disable));
        }

        String text = TextUtils.isEmpty(value) ? valueHint : value;
        text = TextUtils.isEmpty(text) ? "" : text;
        mTvValue.setText(text);


    }

    /**
     * Loads the URL into the value icon through ImageLoader2, passing ic_placeholder_user for both
     * of its drawable arguments.
     */
    public void setValueIcon(String url) {
        ImageLoader2.loadImage(context, mValueIcon, url, false, R.drawable.ic_placeholder_user,
                R.drawable.ic_placeholder_user);
    }
}
