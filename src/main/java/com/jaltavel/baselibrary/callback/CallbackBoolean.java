/*
 * Delivers a primitive boolean, so the value can never be null.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackBoolean {
    void onBack(boolean value);
}
