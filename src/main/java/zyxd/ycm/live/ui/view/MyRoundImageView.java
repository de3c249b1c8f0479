/*
 * Draws the image clipped to a rectangle whose four corners can each be rounded by 8 dp or left
 * square. Each corner setter redraws the view, and onDraw rebuilds the clip path from the current
 * flags on every draw. It also holds an int tag that callers set and read back; the view itself
 * never reads it.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose chosen corners are rounded, carrying an int tag (its index in a picture grid).
 */
public class MyRoundImageView extends AppCompatImageView {

    private final float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private boolean topLeft = true;
    private boolean topRight = true;
    private boolean bottomLeft = true;
    private boolean bottomRight = true;
    private int myViewTag;

    public MyRoundImageView(Context context) {
        this(context, null);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius in pixels is 8 dp times the screen density, for example 16 px at density 2.0. It
        // is fixed when the view is built.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setCorners_top_left(boolean round) {
        topLeft = round;
        invalidate();
    }

    public void setCorners_top_right(boolean round) {
        topRight = round;
        invalidate();
    }

    public void setCorners_bottom_left(boolean round) {
        bottomLeft = round;
        invalidate();
    }

    public void setCorners_bottom_right(boolean round) {
        bottomRight = round;
        invalidate();
    }

    public void setMyViewTag(int tag) {
        myViewTag = tag;
    }

    public int getMyViewTag() {
        return myViewTag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tl = topLeft ? radius : 0, tr = topRight ? radius : 0;
        float bl = bottomLeft ? radius : 0, br = bottomRight ? radius : 0;
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The radii go clockwise as x,y pairs: top-left, top-right, bottom-right, bottom-left.
        // That is why bl comes last.
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        // Save and restore bracket the clip so that it does not cut whatever is drawn after the
        // image.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
