/*
 * Holds a target top and left offset for a view, relative to the position it was laid out at, and
 * moves the view to sit exactly that far away. updateOffsets records the laid-out position; the
 * setters and applyOffsets then move the view by the difference between the target and its current
 * displacement.
 */
package app.util;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {
    private final View view;

    private int topOffset;
    private int leftOffset;

    private int lastTop;
    private int lastLeft;

    private boolean verticalEnabled = true;
    private boolean horizontalEnabled = true;

    public ViewOffsetHelper(View v) {
        view = v;
    }

    public void applyOffsets() {
        // Moving by the difference makes repeated calls harmless. With lastTop 100, topOffset 30
        // and getTop 100, the view moves 30 to 130, and a second call moves 30-(130-100)=0.
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - lastTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - lastLeft));
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    // 刷新偏移位置
    public void refresh() {
        updateOffsets(true);
    }

    public void updateOffsets(boolean apply) {
        lastTop = view.getTop();
        lastLeft = view.getLeft();

        if (apply) {
            applyOffsets();
        }
    }

    // 设置左偏移
    public boolean setLeftOffset(int offset) {
        // Returns true only when the offset on an enabled axis actually changed, which is the only
        // case where the view is moved.
        if (horizontalEnabled && leftOffset != offset) {
            leftOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    // 设置顶偏移
    public boolean setTopOffset(int offset) {
        if (verticalEnabled && topOffset != offset) {
            topOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }
}
