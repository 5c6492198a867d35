// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), not served by any registry here:
// a RecyclerView.LayoutManager that lays chips out left to right in rows, starting a new row when
// the next chip does not fit or the row holds the maximum number of views; rows scroll vertically.
// Every item is laid out (the lists it is used for are short), so no views are recycled while scrolling.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    /** Chips flow in rows. */
    public static final int HORIZONTAL = 1;
    /** Rows are left-aligned and keep the chips' own widths. */
    public static final int STRATEGY_DEFAULT = 1;

    private int maxViewsInRow = Integer.MAX_VALUE;

    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(new ChipsLayoutManager());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int right = getWidth() > 0 ? getWidth() - getPaddingRight() : Integer.MAX_VALUE;
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        int inRow = 0;
        List<View> views = new ArrayList<>(count);
        List<Rect> frames = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (inRow > 0 && (x + w > right || inRow >= maxViewsInRow)) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
                inRow = 0;
            }
            views.add(child);
            frames.add(new Rect(x, y, x + w, y + h));
            x += w;
            rowHeight = Math.max(rowHeight, h);
            inRow++;
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        for (int i = 0; i < views.size(); i++) {
            Rect frame = frames.get(i);
            layoutDecoratedWithMargins(views.get(i), frame.left, frame.top - scrollOffset,
                    frame.right, frame.bottom - scrollOffset);
        }
    }

    private int maxScroll() {
        return getHeight() > 0 ? Math.max(0, contentHeight - getHeight()) : 0;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public static class Builder {
        final ChipsLayoutManager manager;

        Builder(ChipsLayoutManager manager) {
            this.manager = manager;
        }

        /** Only {@link #HORIZONTAL} (chips in rows) is laid out by this stand-in. */
        public Builder setOrientation(int orientation) {
            if (orientation != HORIZONTAL) {
                throw new IllegalArgumentException("only HORIZONTAL is supported, got " + orientation);
            }
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            if (maxViewsInRow < 1) {
                throw new IllegalArgumentException("maxViewsInRow must be at least 1");
            }
            manager.maxViewsInRow = maxViewsInRow;
            return this;
        }

        /** Only {@link #STRATEGY_DEFAULT} (left-aligned rows) is laid out by this stand-in. */
        public StrategyBuilder setRowStrategy(int rowStrategy) {
            if (rowStrategy != STRATEGY_DEFAULT) {
                throw new IllegalArgumentException("only STRATEGY_DEFAULT is supported, got " + rowStrategy);
            }
            return new StrategyBuilder(manager);
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }

    public static class StrategyBuilder extends Builder {
        StrategyBuilder(ChipsLayoutManager manager) {
            super(manager);
        }

        /** Whether the row strategy also applies to the last row: the default strategy treats every row alike. */
        public Builder withLastRow(boolean withLastRow) {
            return this;
        }
    }
}
