/*
 * Callback that delivers data, a message, a code and a flag in one call.
 */
package com.jaltavel.baselibrary.callback;

public interface IMRequestBack2 {
    void onBack(Object data, String msg, int code, int flag);
}
