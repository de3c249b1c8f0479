/*
 * Delivers one Bitmap through onBack; the interface says nothing about null.
 */
package com.jaltavel.baselibrary.callback;

import android.graphics.Bitmap;

public interface CallbackBitmap {
    void onBack(Bitmap bitmap);
}
