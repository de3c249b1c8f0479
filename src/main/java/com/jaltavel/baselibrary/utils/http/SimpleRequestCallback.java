/*
 * Failures are ignored by default, so a subclass needs to implement only onSuccess.
 */
package com.jaltavel.baselibrary.utils.http;

public abstract class SimpleRequestCallback extends RequestCallback {
    @Override
    public void onFail(String msg, int code, int position) {
    }
}
