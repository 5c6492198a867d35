/*
 * A toolbar view inflates view_toolbar into itself, binds its parts with ButterKnife, and applies
 * the title, subtitle, icon margin, background and title colour from XML attributes at
 * construction. The setters can change the same parts later. -2 marks a value that was not given,
 * and setters receiving it keep the current look. Action layouts are added to the menu container
 * by setActionMenu, and setOnMenuClickListener and getMenus then work on the first one added.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrovio.news.R;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.StringUtils;

/**
 * Toolbar封装
 */
public class TitleBar extends FrameLayout {
    private Context context;
    private View rootView;

    @BindView(R.id.iv_navigation)
    ImageView mIvNavigation;
    @BindView(R.id.menu_container)
    ViewGroup mMenuContainer;
    @BindView(R.id.icon_container)
    ViewGroup mIconContainer;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.subtitle)
    TextView mSubTitleView;

    private View.OnClickListener navigationListener;
    private LayoutInflater inflater;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_toolbar, this, true);
        ButterKnife.bind(this, rootView);

        // Attributes are read by position in R.styleable.TitleBar, so the order of that
        // styleable's declaration decides which value each index returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        String title = typedArray.getString(4);
        String subTitle = typedArray.getString(3);
        // The margin comes back in pixels despite the variable's name; -2 means the attribute was
        // absent.
        int leftMarginDp = typedArray.getDimensionPixelOffset(2, -2);
        // -2 (0xFFFFFFFE as a colour) is the "unset" marker, so that exact colour can never be
        // applied through setBackgroundColor or setTitleColor.
        int backgroundColor = typedArray.getColor(1, -2);
        int color = typedArray.getColor(5, -2);
        typedArray.recycle();

        setTitle(title);
        setSubTitle(subTitle);
        setLeftMargin(leftMarginDp);

        setBackgroundColor(backgroundColor);
        setTitleColor(color);
    }

    public void setTitleColor(int color) {
        if (color == -2) return;

        mTitleView.setTextColor(color);
        mSubTitleView.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (color == -2) return;

        super.setBackgroundColor(color);
    }

    public void setLeftMargin(int leftMarginDp) {
        // An unset margin falls back to 15dp, and 5dp is then taken off every value. For example,
        // if dp2px gives 30 and 10, the unset case ends at 20 px, and a supplied 40 px becomes 30
        // px.
        if (leftMarginDp == -2)
            leftMarginDp = DisplayUtils.dp2px(context, 15.0F);

        leftMarginDp -= DisplayUtils.dp2px(context, 5.0F);

        // The icon container must be laid out in a RelativeLayout in view_toolbar, or this cast
        // fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconContainer.getLayoutParams();
        layoutParams.leftMargin = leftMarginDp;
    }

    /**
     * @method setTitle
     * @require 设置标题
     */
    public void setTitle(String title) {
        // null keeps the existing text; other titles are set through StringUtils.setSpannedText
        // rather than plain setText.
        if (title != null)
            StringUtils.setSpannedText(mTitleView, title);
    }

    /**
     * @method setSubTitle
     * @require 设置副标题
     */
    public void setSubTitle(String subTitle) {
        if (subTitle != null)
            mSubTitleView.setText(subTitle);
    }

    /**
     * @method setNavigationListener
     * @require 设置返回按钮点击事件
     */
    public void setNavigationListener(View.OnClickListener listener) {
        // The subtitle gets the same listener as the back icon, so tapping either one triggers
        // navigation.
        this.navigationListener = listener;
        mSubTitleView.setOnClickListener(navigationListener);
        mIvNavigation.setOnClickListener(navigationListener);
    }

    /**
     * @method setOnMenuClickListener
     * @require 设置菜单按钮点击事件
     */
    public void setOnMenuClickListener(View.OnClickListener listener) {
        // setActionMenu must already have added a layout whose root is a ViewGroup, or
        // getChildAt(0) is null or the cast fails. Only that layout's direct children get the
        // listener, not nested views or menus added later.
        ViewGroup menu = (ViewGroup) mMenuContainer.getChildAt(0);
        int childCount = menu.getChildCount();
        for (int i = 0; i < childCount; i++) {
            menu.getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * @method getMenus
     * @require 获取menu容器，可以为容器自定义添加任何控件
     */
    public View getMenus() {
        return mMenuContainer.getChildAt(0);
    }

    /**
     * @method setNavigationIcon
     * @require 设置返回按钮图标
     */
    public void setNavigationIcon(int drawableId) {
        mIvNavigation.setImageResource(drawableId);
    }


    /**
     * @method setActionMenu
     * @require 设置功能按钮
     */
    public void setActionMenu(int actionLayoutId) {
        // this is passed as the parent only to build layout params before the menu is attached to
        // the menu container. Each call appends another menu, but getMenus and
        // setOnMenuClickListener use only the first.
        View menu = inflater.inflate(actionLayoutId, this, false);
        mMenuContainer.addView(menu);
    }
}
