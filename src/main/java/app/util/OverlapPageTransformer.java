package app.util;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class OverlapPageTransformer implements ViewPager2.PageTransformer {
    /**
     * If this value is greater than 0, following pages will
     * be translated towards the left, creating an off-screen pre-load effect.
     */
    private final int overlap;

    /**
     * 透明度相关
     */
    private int maxOffset = 1;
    private boolean fadeOutside = false;

    /**
     * @param overlap A non negative overlap of the pages.
     */
    public OverlapPageTransformer(int overlap, int maxOffset, boolean fadeOutside) {
        // A negative overlap would move following pages the wrong way.
        if (overlap < 0) {
            throw new IllegalArgumentException("Overlap must be non-negative");
        }
        this.overlap = overlap;
        this.maxOffset = maxOffset;
        this.fadeOutside = fadeOutside;
    }

    /**
     * Pages sit in ViewPager2's internal RecyclerView, so the pager is two parents up; anything
     * else throws.
     */
    private ViewPager2 getParentViewPager(@NonNull View view) {
        ViewParent parentViewPager = view.getParent();
        ViewParent rv = parentViewPager.getParent();

        if (parentViewPager instanceof RecyclerView && rv instanceof ViewPager2) {
            return (ViewPager2) rv;
        }

        throw new IllegalStateException("Expected the page view to be managed by a ViewPager2 instance.");
    }

    @Override
    public void transformPage(@NonNull View view, float position) {

        if (getParentViewPager(view).getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            // Calculate initial translation:
            float offset = -(position * overlap);
            float absPos = Math.abs(position);

            if (position < -1.0f) { // [-Infinity,-1)
                // We are easing the left item contribution to the scrolling, if overlap > 0:
                if (fadeOutside) view.setAlpha(0.0f);
                // Beyond one page away, the extra translation cancels further overlap so distant
                // pages keep a fixed shift.
                offset += (overlap * (position + 1));
            } else if (position > maxOffset) { // (maxOffset,+Infinity]
                // We are easing the right item contribution to the scrolling, if overlap > 0:
                if (fadeOutside) view.setAlpha(0.0f);
                offset += (overlap * (position - 1));
            } else { // [-1,maxOffset]
                /**透明度逻辑*/
                float alpha = (Math.max(0.85f, 1 - Math.abs(position)) - 0.85f) / (1 - 0.85f);
                view.setAlpha((1 - 0.5f) * alpha + 0.5f);

            }
            view.setTranslationX(offset);

            // This will maintain Z ordering for overlapping Views,
            // en par with the order you'd get
            // when using regular `PagerAdapter`.
            view.setTranslationZ(3.0f - absPos);
        } else {
            // Calculate initial translation:
            float offset = -(position * overlap);

            if (position < -1.0f) { // [-Infinity,-1)
                // We are easing the left item contribution to the scrolling, if overlap > 0:
                if (fadeOutside) view.setAlpha(0.0f);
                offset += (overlap * (position + 1));
            } else if (position > 1.0f) { // (1,+Infinity]
                // We are easing the right item contribution to the scrolling, if overlap > 0:
                if (fadeOutside) view.setAlpha(0.0f);
                // Subtracted here, unlike horizontal mode, so both ends of the vertical stack ease
                // in the same direction.
                offset -= (overlap * (position - 1));
            } else { // [-1,1]
                view.setAlpha(1.0f);
            }
            view.setTranslationY(offset);
        }
    }
}
