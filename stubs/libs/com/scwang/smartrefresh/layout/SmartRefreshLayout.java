// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): holds its content, pulls the header or
// footer into view and drives the refresh and load-more listeners and states.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private View header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private Boolean enableLoadMore;
    private boolean autoLoadMore = true;
    private boolean noMoreData;
    private float dragRate = 0.5f;
    private int offset;
    private float downY;
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener onScroll = () -> {
        if (autoLoadMore && state == RefreshState.None && content != null && loadMoreOn()
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) startLoadMore();
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == header || child == footer) return;
        if (child instanceof ClassicsFooter) footer = (ClassicsFooter) child;
        else if (child instanceof ClassicsHeader || child instanceof MaterialHeader) header = child;
        else if (content == null) content = child;
    }

    public void setRefreshHeader(View header) {
        setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setRefreshHeader(View header, int width, int height) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        addView(header, new LayoutParams(width, height));
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        setRefreshFooter(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setRefreshFooter(ClassicsFooter footer, int width, int height) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(width, height));
        footer.setNoMoreData(noMoreData);
    }

    public ClassicsFooter getRefreshFooter() {
        return footer;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    /** The elastic over-scroll of the library's physics; nothing to do in this stand-in. */
    public void setEnableOverScrollDrag(boolean enabled) {
    }

    public void setDragRate(float rate) {
        dragRate = rate;
    }

    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) return false;
        post(() -> {
            if (state == RefreshState.None) startRefresh();
        });
        return true;
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        // Goes straight from Refreshing back to None; SmartRefreshLayout first passes through
        // RefreshFinish and waits for the header's onFinish time before closing.
        postDelayed(() -> {
            if (state == RefreshState.Refreshing) moveTo(0, RefreshState.None);
        }, delayed);
    }

    public void finishLoadMore() {
        finishLoadMore(0);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Loading) return;
            int wait = footer != null ? footer.onFinish(this, true) : 0;
            moveTo(offset, RefreshState.LoadFinish);
            postDelayed(() -> {
                if (state == RefreshState.LoadFinish) moveTo(0, RefreshState.None);
            }, wait);
        }, delayed);
    }

    public void finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        finishLoadMore();
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
    }

    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    private boolean loadMoreOn() {
        return !noMoreData && (enableLoadMore != null ? enableLoadMore : loadMoreListener != null);
    }

    private int trigger(View v) {
        return v != null && v.getHeight() > 0 ? v.getHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * Children jump to the new offset at once, whereas SmartRefreshLayout animates the spinner
     * there.
     */
    private void moveTo(int offset, RefreshState newState) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
        RefreshState old = state;
        state = newState;
        // Only the footer hears state changes here; the library also passes them to the header.
        if (footer != null && old != newState) footer.onStateChanged(this, old, newState);
    }

    private void startRefresh() {
        moveTo(trigger(header), RefreshState.Refreshing);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        moveTo(-trigger(footer), RefreshState.LoadReleased);
        moveTo(-trigger(footer), RefreshState.Loading);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || state != RefreshState.None || content == null) return false;
        float dy = e.getY() - downY;
        return dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)
                || dy < -touchSlop && loadMoreOn() && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (state.ordinal() > RefreshState.ReleaseToLoad.ordinal()) return true;
        float dy = (e.getY() - downY) * dragRate;
        if (action == MotionEvent.ACTION_MOVE) {
            if (dy > 0 && enableRefresh) {
                moveTo((int) dy, dy >= trigger(header) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (dy < 0 && loadMoreOn()) {
                moveTo((int) dy, -dy >= trigger(footer) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            } else {
                moveTo(0, RefreshState.None);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (state == RefreshState.ReleaseToRefresh) startRefresh();
            else if (state == RefreshState.ReleaseToLoad) startLoadMore();
            else moveTo(0, RefreshState.None);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(onScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(onScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0;
        if (content != null) {
            measureChild(content, widthSpec, heightSpec);
            w = content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            h = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) measureChild(header, width, unspecified);
        if (footer != null) measureChild(footer, width, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        if (footer != null) footer.layout(left, b - t, left + footer.getMeasuredWidth(), b - t + footer.getMeasuredHeight());
    }
}
