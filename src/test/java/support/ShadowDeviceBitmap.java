/*
 * Replaces Robolectric's legacy bitmap shadow for one createBitmap overload: a mutable source
 * asked for whole, with no transform, is returned as an immutable copy instead of the source
 * itself. Every other call goes to the legacy shadow. The nested Picker makes Robolectric use this
 * shadow only in legacy graphics mode and its native bitmap shadow otherwise.
 */
package support;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

/**
 * Robolectric's bitmap, with Android's rule for a whole-bitmap createBitmap: only an immutable source
 * is handed back as it is, a mutable one is copied. (The legacy shadow hands back every source, so a
 * view's drawing cache, which the view recycles, came back from ImageUtils.view2Bitmap already recycled.)
 * Under native graphics, Robolectric's native bitmap follows that rule itself and is used instead.
 */
@Implements(value = Bitmap.class, isInAndroidSdk = false, shadowPicker = ShadowDeviceBitmap.Picker.class)
public class ShadowDeviceBitmap extends ShadowLegacyBitmap {
    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        // Whole-bitmap test: e.g. a mutable 100x80 source requested at 0,0,100,80 with a null or
        // identity matrix is copied, while 0,0,50,80 or an immutable source goes to the legacy
        // path.
        if (src.isMutable() && x == 0 && y == 0 && width == src.getWidth() && height == src.getHeight() && (matrix == null || matrix.isIdentity())) {
            // false makes the copy immutable, so the caller can recycle the source without
            // affecting the result.
            return src.copy(src.getConfig(), false);
        }
        return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
    }

    /**
     * GraphicsShadowPicker takes the legacy-mode shadow first and the native-mode shadow second.
     */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowDeviceBitmap.class, ShadowNativeBitmap.class);
        }
    }
}
