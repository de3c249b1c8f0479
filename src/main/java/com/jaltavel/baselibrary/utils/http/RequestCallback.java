package com.jaltavel.baselibrary.utils.http;

/**
 * Both outcomes carry msg, code and position; only a success also brings a data object.
 */
public abstract class RequestCallback {
    public abstract void onFail(String msg, int code, int position);

    public abstract void onSuccess(Object data, String msg, int code, int position);
}
