/*
 * Glide bitmap transformation that rounds only chosen corners. The constructor turns a
 * CornerPosition into four per-corner flags and converts the radius from dp to pixels. transform
 * center-crops the source to the target size, draws it as a rounded rectangle through a bitmap
 * shader, then paints square patches over each corner that should stay sharp.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Bitmap transformation that rounds only the selected corners.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Radius in pixels, derived from the dp value passed to the constructor.
     */
    private float radius = 0f;

    private boolean topLeft = false;
    private boolean topRight = false;
    private boolean bottomLeft = false;
    private boolean bottomRight = false;

    public RoundedCornersTransformation(CornerPosition position, int radius) {
        // Positions not listed, such as TOP_HOME_ICON, leave all four flags false, so every corner
        // stays square.
        switch (position) {
            case ALL:
                topLeft = true;
                topRight = true;
                bottomLeft = true;
                bottomRight = true;
                break;
            case TOP:
                topLeft = true;
                topRight = true;
                bottomLeft = false;
                bottomRight = false;
                break;
            case BOTTOM:
                topLeft = false;
                topRight = false;
                bottomLeft = true;
                bottomRight = true;
                break;
            case LEFT:
                topLeft = true;
                topRight = false;
                bottomLeft = true;
                bottomRight = false;
                break;
            case RIGHT:
                topLeft = false;
                topRight = true;
                bottomLeft = false;
                bottomRight = true;
                break;
            case TOP_LEFT:
                topLeft = true;
                topRight = false;
                bottomLeft = false;
                bottomRight = false;
                break;
            case TOP_RIGHT:
                topLeft = false;
                topRight = true;
                bottomLeft = false;
                bottomRight = false;
                break;
            case BOTTOM_LEFT:
                topLeft = false;
                topRight = false;
                bottomLeft = true;
                bottomRight = false;
                break;
            case BOTTOM_RIGHT:
                topLeft = false;
                topRight = false;
                bottomLeft = false;
                bottomRight = true;
                break;
        }

        // Uses the system display density rather than a context. For example, radius 8 at density
        // 3 gives 24px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Center-cropping first makes the rounded output match outWidth by outHeight.
        Bitmap avatar = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);
        return roundBitmap(this, pool, avatar);
    }

    private Bitmap roundBitmap(RoundedCornersTransformation self, BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // An ARGB_8888 bitmap from the pool keeps alpha, so the cut-away corner areas can be
        // transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With a CLAMP shader, every shape drawn with this paint shows the source pixels beneath
        // it, so the later rectangles restore original pixels.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, self.radius, self.radius, paint);

        // corners that stay square are painted over with plain rectangles
        if (!self.topLeft) {
            // A radius-sized square at the corner covers the rounded cut. For example, with a
            // 100x100 bitmap and radius 24, a square top-right corner is redrawn over (76,0) to
            // (100,24).
            canvas.drawRect(0, 0, self.radius, self.radius, paint);
        }

        if (!self.topRight) {
            canvas.drawRect(rectF.right - self.radius, 0, rectF.right, self.radius, paint);
        }

        if (!self.bottomLeft) {
            canvas.drawRect(0, rectF.bottom - self.radius, self.radius, rectF.bottom, paint);
        }

        if (!self.bottomRight) {
            canvas.drawRect(rectF.right - self.radius, rectF.bottom - self.radius, rectF.right, rectF.bottom, paint);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
