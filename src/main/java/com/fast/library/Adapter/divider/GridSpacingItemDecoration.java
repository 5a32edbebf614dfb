/*
 * Item decoration that spaces grid cells evenly. getItemOffsets takes the item's column, span size
 * and row from a GridLayoutManager's SpanSizeLookup. Any other layout manager is treated as one
 * column, with the row equal to the position. The spacing is split so every gap between columns
 * adds up to mSpacing. onDraw, only after setColor, fills the offset area around each child with
 * the paint.
 */
package com.fast.library.Adapter.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between the cells of a grid (a list counts as one column). With includeEdge the
 * outer edges get the spacing too. With a color set, the gaps are painted in it.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private boolean mIncludeEdge = true;
    /**
     * Null until setColor is called; after that, onDraw paints the gaps.
     */
    private Paint mPaint;
    /**
     * Reused for each child in onDraw.
     */
    private final Rect mBounds = new Rect();

    private GridSpacingItemDecoration(int spacingPx) {
        mSpacing = spacingPx;
    }

    public static GridSpacingItemDecoration create(int spacingPx) {
        return new GridSpacingItemDecoration(spacingPx);
    }

    public GridSpacingItemDecoration isIncludeEdge(boolean includeEdge) {
        mIncludeEdge = includeEdge;
        return this;
    }

    public GridSpacingItemDecoration setColor(int color) {
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        int spanSize = 1;
        int row = position;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            column = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // Neighbouring cells' right and left shares always sum to mSpacing. With spacing 12 and 3
        // columns: column 0 gets left 12, right 4; column 1 gets left 8, right 8; column 2 gets
        // left 4, right 12. That gives gaps of 12 and outer edges of 12. A wide cell uses column +
        // spanSize for its right share. Only the first row gets top spacing; every row gets bottom
        // spacing.
        if (mIncludeEdge) {
            outRect.left = mSpacing - column * mSpacing / spanCount;
            outRect.right = (column + spanSize) * mSpacing / spanCount;
            outRect.top = row == 0 ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            // Same example without edges: column 0 gets left 0, right 8; column 1 gets left 4,
            // right 4; column 2 gets left 8, right 0. Gaps stay 12 and the outer edges are 0. Rows
            // after the first get top spacing, and no bottom spacing is set.
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + spanSize) * mSpacing / spanCount;
            outRect.top = row > 0 ? mSpacing : 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint == null) {
            return;
        }
        // Paints the offset area around each child: its decorated bounds minus the child itself.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include decoration offsets and margins. Both they and the child rect are
            // shifted by the translation so the paint follows moving children.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = left + child.getWidth();
            int bottom = top + child.getHeight();
            int offsetX = Math.round(child.getTranslationX());
            int offsetY = Math.round(child.getTranslationY());
            mBounds.offset(offsetX, offsetY);
            // Four rects: full-width bands above and below the child, then left and right strips
            // between them, leaving the child itself unpainted.
            c.drawRect(mBounds.left, mBounds.top, mBounds.right, top, mPaint);
            c.drawRect(mBounds.left, bottom, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(mBounds.left, top, left, bottom, mPaint);
            c.drawRect(right, top, mBounds.right, bottom, mPaint);
        }
    }
}
