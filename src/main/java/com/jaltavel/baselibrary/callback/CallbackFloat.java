/*
 * Delivers one primitive float through onBack, so it cannot be null.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackFloat {
    void onBack(float value);
}
