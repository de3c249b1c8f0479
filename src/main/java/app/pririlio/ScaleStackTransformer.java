/*
 * Sets the scale, vertical offset, visibility and clickability of each item in a StackLayout from
 * its fractional position. The scale shrinks geometrically from maxScale at the front toward
 * minScale behind it. Position -1 and positions past count - 1 are hidden. Other negative
 * positions show at full maxScale. Only the item at position 0 is made clickable.
 */
package app.pririlio;

import android.view.View;

import com.jaltavel.baselibrary.widget.stack_layout.StackLayout;

public final class ScaleStackTransformer extends StackLayout.ItemTransformer {
    private int count;
    private float maxScale;
    private float minScale;

    // Scale ratio between two neighbouring items
    private float scaleStep;

    public ScaleStackTransformer(float minScale, float maxScale, int count) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.count = count;
        if (maxScale < minScale) {
            throw new IllegalArgumentException("The Argument: maxScale must bigger than minScale !");
        }
        // Geometric step chosen so that maxScale times step to the power count equals minScale.
        // With min 0.8, max 1.0 and count 4, step is about 0.9457.
        this.scaleStep = (float) Math.pow(minScale / maxScale, 1.0f / count);
    }

    @Override
    public final void transformItem(View view, float position, boolean isOverLap) {
        View parent = (View) view.getParent();
        int measuredWidth = parent.getMeasuredWidth();
        int measuredHeight = parent.getMeasuredHeight();
        // Pivots at the parent's bottom centre, so scaled items shrink toward the bottom edge.
        view.setPivotX(measuredWidth / 2);
        view.setPivotY(measuredHeight);
        float maxPosition = this.count - 1;
        // Clickability is cleared on every pass, so only the item that lands exactly on position 0
        // becomes clickable again below.
        if (view.isClickable()) {
            view.setClickable(false);
        }
        if (position == -1.0f) {
            view.setVisibility(View.GONE);
        } else if (position < 0.0f) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationX(0.0f);
            view.setScaleX(this.maxScale);
            view.setScaleY(this.maxScale);
        } else if (position <= maxPosition) {
            int index = (int) position;
            float nextScale = this.maxScale * ((float) Math.pow(this.scaleStep, index + 1));
            float currentScale = this.maxScale * ((float) Math.pow(this.scaleStep, index));
            Math.pow(this.scaleStep, position);
            view.setVisibility(View.VISIBLE);
            // The offset grows with distance from the last slot. With maxScale 1.0 it is always
            // zero.
            view.setTranslationY((-measuredHeight) * (1.0f - this.maxScale) * (maxPosition - position));
            // Interpolates between neighbouring slots. With step 0.9457, position 1.5 gives
            // current 0.9457 and next 0.8944, so the scale is 0.0513 × 0.5 + 0.8944 ≈ 0.920.
            float scale = ((currentScale - nextScale) * (1.0f - Math.abs(position - index))) + nextScale;
            view.setScaleX(scale);
            view.setScaleY(scale);
            if (position == 0.0f && !view.isClickable()) {
                view.setClickable(true);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
