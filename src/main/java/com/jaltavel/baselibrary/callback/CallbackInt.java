/*
 * Passes one primitive int to onBack, so the value is never null.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackInt {
    void onBack(int value);
}
