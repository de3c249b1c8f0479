// Stand-in for Pager2Banner (com.to.aboomy.pager2banner): a ViewPager2 that turns its pages by itself and
// keeps an IndicatorView in step.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Wraps a ViewPager2 and an optional IndicatorView in one FrameLayout; page selections and adapter
 * data changes both push the count and position to the indicator, and a self-reposting Runnable
 * moves one page every turningTime while autoPlay is on and the view is attached.
 */
public class Banner extends FrameLayout {
    private final ViewPager2 pager;
    private IndicatorView indicator;
    private boolean autoPlay = true;
    private long turningTime = 3000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // The modulo wraps around, so with 3 pages the turn after index 2 goes back to
                // index 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            }
            postDelayed(this, turningTime);
        }
    };
    private final RecyclerView.AdapterDataObserver countObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateCount();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        return setAdapter(adapter, 0);
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter, int startPosition) {
        RecyclerView.Adapter<?> old = pager.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(countObserver);
        adapter.registerAdapterDataObserver(countObserver);
        pager.setAdapter(adapter);
        pager.setCurrentItem(startPosition, false);
        updateCount();
        return this;
    }

    public Banner setIndicator(IndicatorView indicator) {
        if (this.indicator != null) removeView(this.indicator);
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        updateCount();
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartTurning();
        return this;
    }

    public Banner setAutoTurningTime(long turningTime) {
        this.turningTime = turningTime;
        restartTurning();
        return this;
    }

    /** Shows multiWidth px of the neighbour pages on each side, pageMargin px apart. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        inner.setPadding(multiWidth + pageMargin, 0, multiWidth + pageMargin, 0);
        inner.setClipToPadding(false);
        pager.setPageTransformer(new MarginPageTransformer(pageMargin));
        return this;
    }

    public Banner addItemDecoration(RecyclerView.ItemDecoration decor) {
        pager.addItemDecoration(decor);
        return this;
    }

    private void updateCount() {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (indicator == null || adapter == null) return;
        indicator.initIndicatorCount(adapter.getItemCount());
        indicator.onPageSelected(pager.getCurrentItem());
    }

    private void restartTurning() {
        removeCallbacks(turn);
        if (autoPlay && isAttachedToWindow()) postDelayed(turn, turningTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
