/*
 * Single-method callback that hands one String to onBack.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackString {
    void onBack(String value);
}
