// Stand-in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager, not served by Maven Central): a
// RecyclerView.LayoutManager that lays its items ("chips") left to right in rows, wrapping to a new row when the
// next chip does not fit, each chip placed in its row by the gravity resolver. It lays out every item (chip lists
// are short) and scrolls vertically when scrolling is enabled. Only the builder options the app calls.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    /** Rows are packed from the start; the space left stays at the end of the row. */
    public static final int STRATEGY_DEFAULT = 1;
    /** The space left in a row is shared out between its chips' gaps. */
    public static final int STRATEGY_FILL_SPACE = 4;
    /** Rows are centred. */
    public static final int STRATEGY_CENTER = 5;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver gravityResolver;
    private boolean scrollingEnabled = true;
    private int orientation = HORIZONTAL;
    private int rowStrategy = STRATEGY_DEFAULT;
    private boolean withLastRow = false;
    private int scrollOffset = 0;
    private int contentHeight = 0;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    /** Options of the layout manager; build() returns it. */
    public class Builder {

        Builder() {
        }

        /** Default gravity of a chip inside its row, used when no resolver is set. */
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        /** HORIZONTAL lays rows; VERTICAL is treated the same way by this stand-in. */
        public Builder setOrientation(int value) {
            orientation = value;
            return this;
        }

        public StrategyBuilder setRowStrategy(int strategy) {
            rowStrategy = strategy;
            return new StrategyBuilder();
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    /** Options of the row strategy. */
    public class StrategyBuilder extends Builder {

        StrategyBuilder() {
        }

        /** Whether the strategy also applies to the last row. */
        public Builder withLastRow(boolean value) {
            withLastRow = value;
            return this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        List<Integer> rowPositions = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            if (!row.isEmpty() && left + rowWidth + w > right) {
                top += placeRow(row, rowPositions, rowWidth, left, right, top, false);
                row.clear();
                rowPositions.clear();
                rowWidth = 0;
            }
            row.add(view);
            rowPositions.add(i);
            rowWidth += w;
        }
        top += placeRow(row, rowPositions, rowWidth, left, right, top, true);
        contentHeight = top + getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
        }
        offsetChildrenVertical(-scrollOffset);
    }

    /** Lays one row at the given top and returns its height. */
    private int placeRow(List<View> row, List<Integer> positions, int rowWidth, int left, int right, int top, boolean lastRow) {
        int height = 0;
        for (View v : row) {
            height = Math.max(height, getDecoratedMeasuredHeight(v));
        }
        int free = Math.max(0, right - left - rowWidth);
        boolean applyStrategy = !lastRow || withLastRow;
        int x = left;
        int gap = 0;
        if (applyStrategy && rowStrategy == STRATEGY_CENTER) {
            x += free / 2;
        } else if (applyStrategy && rowStrategy == STRATEGY_FILL_SPACE && row.size() > 1) {
            gap = free / (row.size() - 1);
        }
        for (int i = 0; i < row.size(); i++) {
            View v = row.get(i);
            int w = getDecoratedMeasuredWidth(v);
            int h = getDecoratedMeasuredHeight(v);
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(positions.get(i)) : childGravity;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int y = top;
            if (vertical == Gravity.BOTTOM) {
                y = top + height - h;
            } else if (vertical == Gravity.CENTER_VERTICAL || (gravity & Gravity.CENTER) == Gravity.CENTER) {
                y = top + (height - h) / 2;
            }
            layoutDecoratedWithMargins(v, x, y, x + w, y + h);
            x += w + gap;
        }
        return height;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
