/*
 * Callback that reports an int code with a String message.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackIntString {
    void onCallback(int code, String msg);
}
