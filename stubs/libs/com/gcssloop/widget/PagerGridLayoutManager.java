// Stand-in for PagerGridLayoutManager (com.gcssloop.widget): lays items out in pages of rows x columns, the
// pages side by side, and reports the page count and the current page.
package com.gcssloop.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    private PageListener pageListener;
    private boolean changeSelectInScrolling;
    private int offset;
    private int pageCount;
    private int page = -1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    /** orientation: only horizontal pages (1) are laid out. */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setChangeSelectInScrolling(boolean changeSelectInScrolling) {
        this.changeSelectInScrolling = changeSelectInScrolling;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // This is true whatever orientation was given. The real manager scrolls horizontally only
        // when it is built with the horizontal orientation.
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = (getItemCount() + rows * columns - 1) / (rows * columns);
        offset = Math.min(offset, Math.max(0, (count - 1) * pageWidth()));
        fill(recycler);
        if (count != pageCount && pageListener != null) pageListener.onPageSizeChanged(count);
        pageCount = count;
        updatePage();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = pageWidth();
        int itemW = width / columns;
        int itemH = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int cell = i % (rows * columns);
            int left = getPaddingLeft() + i / (rows * columns) * width + cell % columns * itemW - offset;
            if (left >= getWidth() || left + itemW <= 0) continue;
            int top = getPaddingTop() + cell / columns * itemH;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemW, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemH, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemW, top + itemH);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offset + dx, Math.max(0, (pageCount - 1) * pageWidth())));
        int moved = target - offset;
        offset = target;
        fill(recycler);
        if (changeSelectInScrolling) updatePage();
        return moved;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) updatePage();
    }

    private void updatePage() {
        int width = pageWidth();
        int current = width > 0 ? Math.round((float) offset / width) : 0;
        if (current != page && pageCount > 0 && pageListener != null) pageListener.onPageSelect(current);
        page = current;
    }

    /** Distance (px) to the page a fling of velocityX ends on; 0 means settle on the nearest page. */
    int distanceToPage(int velocityX) {
        int width = pageWidth();
        if (width <= 0) return 0;
        int target = velocityX > 0 ? offset / width + 1 : velocityX < 0 ? (offset - 1) / width
                : Math.round((float) offset / width);
        return Math.max(0, Math.min(target, pageCount - 1)) * width - offset;
    }
}
