/*
 * Callback that reports a message, a code and a position, with no data.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackStringIntInt {
    void onCallback(String msg, int code, int position);
}
