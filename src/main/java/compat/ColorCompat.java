/*
 * Forwards drawable lookups to ContextCompat so callers use one static helper. The result may be
 * null when ContextCompat finds no drawable.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Resource lookups that work on every API level. */
public final class ColorCompat {
    private ColorCompat() {
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
