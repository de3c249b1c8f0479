package com.jaltavel.baselibrary.utils.http;

/**
 * Generic two-value success callback. Failures carry only the Throwable, with no message or code.
 */
public interface RequestBack2<A, B> {

    void onSuccess(A data, B position);

    void onFail(Throwable err);
}
