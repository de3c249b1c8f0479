/*
 * Callback that hands a String together with an int type to onBack.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackStringInt {
    void onBack(String value, int type);
}
