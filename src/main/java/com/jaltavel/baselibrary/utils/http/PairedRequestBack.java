/*
 * Implementers must handle both methods; the type parameters fix the two success values at compile
 * time.
 */
package com.jaltavel.baselibrary.utils.http;

/**
 * Generic two-value success callback. Failures carry only the Throwable, with no message or code.
 */
public interface PairedRequestBack<A, B> {

    void onSuccess(A data, B position);

    void onFail(Throwable err);
}
