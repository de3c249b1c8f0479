/*
 * Shifts each ViewPager2 page against the scroll direction so that neighbours overlap.
 * transformPage finds the pager through the page's parents and reads its orientation. It then
 * moves the page along that axis by -position times overlap; pages more than one step away keep
 * the shift of the page one step away.
 */
package app.util;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A {@link ViewPager2.PageTransformer} which overlaps pages by a specified number of pixels.
 *
 * <p>overlap = 0: Pages do no overlap. This is the same behavior as having no transformer.
 */
public final class SimpleOverlapPageTransformer implements ViewPager2.PageTransformer{

    /**
     * Pixels that adjacent pages overlap; 0 gives the same layout as having no transformer.
     */
    private final int overlap;
    /**
     * Horizontal cut-off past which pages stop shifting further; nothing here changes it, so it
     * matches the vertical cut-off of 1.
     */
    private int pageLimit = 1;
    /**
     * Creates a overlap page transformer.
     *
     * @param overlap The number of pixels that pages will overlap.
     */
    public SimpleOverlapPageTransformer(int overlap) {
        // Negative values are rejected, since they would push neighbours apart instead of
        // together.
        if (overlap < 0) {
            throw new IllegalArgumentException("Overlap must be non-negative");
        }
        this.overlap = overlap;
    }

    /**
     * The page's parent must be the RecyclerView inside a ViewPager2. Any other parent throws, and
     * a page with no parent throws a NullPointerException.
     */
    private ViewPager2 getViewPager(View page) {
        ViewParent parent = page.getParent();
        ViewParent parentParent = parent.getParent();

        if (parent instanceof RecyclerView && parentParent instanceof ViewPager2) {
            return (ViewPager2) parentParent;
        }
        throw new IllegalStateException(
                "Expected the page view to be managed by a ViewPager2 instance.");
    }

    @Override
    public void transformPage(View page, float position) {
        // Looked up on every call, because transformPage receives only the page and its position.
        ViewPager2 viewPager = getViewPager(page);

        // Each page moves back by overlap for every step of distance from centre. For example,
        // with overlap 20 and position 2, the shift is -40.
        float translateX = -position * overlap;

        if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            // Horizontal orientation
            if (position < -1) {
                // position is between -Infinity and -1.0 (left off screen)
                page.setTranslationX(translateX + (overlap * (position + 1)));
            }
            else if(position > pageLimit){
                // Beyond pageLimit the extra term adds back one overlap per step past 1. For
                // example, with overlap 20 at position 3, the result is -60 + 40 = -20.
                page.setTranslationX(translateX + (overlap * (position - 1)));
            }
            else {
                // Between -1 and pageLimit the plain shift applies; for example, overlap 20 at
                // position 0.5 gives -10.
                page.setTranslationX(translateX);
            }

        } else {
            if (position < -1) {
                // Here and in the horizontal branch the two terms cancel to exactly overlap. For
                // example, with overlap 20 at position -3, 60 - 40 gives 20, the same as at -1.
                page.setTranslationY(translateX + (overlap * (position + 1)));
            } else if (position > 1) {
                // In vertical mode, as in horizontal, pages past 1 ease back by one overlap per
                // step past 1.
                page.setTranslationY(translateX + (overlap * (position - 1)));
            } else {
                // translateX is a shift along the pager's axis and is reused here for Y.
                page.setTranslationY(translateX);
            }
        }
    }



}
