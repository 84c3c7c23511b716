/*
 * Adds spacing around RecyclerView cells and can paint it. getItemOffsets finds each cell's column
 * from a GridLayoutManager's span lookup or a StaggeredGridLayoutManager's layout params and
 * shares the horizontal gap evenly between columns. onDraw fills the space each child's offsets
 * leave with the Builder's colour. Builder collects the spans in pixels, the colour and the
 * last-line flag, and build rounds the spans into the immutable decoration.
 */
package com.garlevo.spendfunlife.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** Even gaps between the cells of a grid or staggered grid (full-width rows span the whole width). */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Total horizontal gap between two neighbouring cells, in whole pixels.
     */
    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();
    /**
     * Reused for every child in onDraw so nothing is allocated while drawing.
     */
    private final Rect mBounds = new Rect();

    private GridItemDecoration(Builder builder) {
        mHorizontalSpan = Math.round(builder.mHorizontalSpan);
        mVerticalSpan = Math.round(builder.mVerticalSpan);
        mShowLastLine = builder.mShowLastLine;
        mPaint.setColor(builder.mColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The Rect may hold values from an earlier call, so it is cleared before the early
        // returns.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // A view without an adapter position, or a list without a layout manager, gets no gap.
        if (position == RecyclerView.NO_POSITION || lm == null) {
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        boolean firstRow;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            spanCount = glm.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            spanIndex = lp.isFullSpan() ? 0 : lp.getSpanIndex();
            spanSize = lp.isFullSpan() ? spanCount : 1;
            // A staggered item is in the first row when it is among the first spanCount positions
            // and is not full width, with position 0 always counting; a full-span item at position
            // 2 counts as a later row.
            firstRow = position < spanCount && (position == 0 || !lp.isFullSpan());
        } else {
            // Other layout managers are treated as one column, so only position 0 skips the top
            // gap.
            firstRow = position == 0;
        }
        // Full-width items, where spanSize equals spanCount, get no side gaps.
        if (spanSize < spanCount) {
            // Each of the n columns gives up the same width: column i gets i*h/n on the left.
            outRect.left = spanIndex * mHorizontalSpan / spanCount;
            // Example with h=30 and n=3: column 0 gets 0 left and 20 right, column 1 gets 10 and
            // 10, column 2 gets 20 and 0, so every cell loses 20 and neighbours sit 30 apart;
            // integer division can shift a pixel when h isn't a multiple of n.
            outRect.right = mHorizontalSpan - (spanIndex + spanSize) * mHorizontalSpan / spanCount;
        }
        if (!firstRow) {
            outRect.top = mVerticalSpan;
        }
        // Only the last item itself gets this gap, not the other cells in the same final row.
        if (mShowLastLine && position == state.getItemCount() - 1) {
            outRect.bottom = mVerticalSpan;
        }
    }

    /** Paints the gaps around each cell in the chosen colour. */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Colour 0, the default when setColorResource is never called, is fully transparent, so
        // drawing is skipped.
        if (mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include this decoration's offsets and the child's margins; the four rects
            // fill the band between them and the child's edges.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            c.drawRect(mBounds.left, mBounds.top, mBounds.right, t, mPaint);
            c.drawRect(mBounds.left, b, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(mBounds.left, t, l, b, mPaint);
            c.drawRect(r, t, mBounds.right, b, mPaint);
        }
    }

    public static class Builder {

        private final Context mContext;
        private float mHorizontalSpan;
        private float mVerticalSpan;
        private int mColor;
        private boolean mShowLastLine = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setHorizontalSpan(float span) {
            mHorizontalSpan = span;
            return this;
        }

        public Builder setVerticalSpan(float span) {
            mVerticalSpan = span;
            return this;
        }

        public Builder setColorResource(@ColorRes int color) {
            mColor = ContextCompat.getColor(mContext, color);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            mShowLastLine = show;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
