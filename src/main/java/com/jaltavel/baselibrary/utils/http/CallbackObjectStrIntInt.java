/*
 * Callback that carries data, a message, a code and a position together.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackObjectStrIntInt {
    void onCallback(Object data, String msg, int code, int position);
}
