/*
 * Passed to retryWhen, each upstream error maps either to a timer, whose emission triggers a
 * resubscription, or to the error itself, which ends the stream.
 */
package com.jaltavel.baselibrary.utils.http.function

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: resubscribes after a failure, up to MAX_RETRIES times, each after RETRY_DELAY_MS;
 * the next failure is passed on.
 */
class RetryWithDelay : Function<Observable<Throwable>, ObservableSource<*>> {
    /**
     * The count spans the instance's whole life and is never reset, so one instance serves one
     * stream: failures 1 to 3 each wait 3 s before resubscribing, and the 4th is passed on.
     */
    private var retryCount = 0

    override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
        return errors.flatMap { error ->
            if (++retryCount <= MAX_RETRIES) {
                Observable.timer(RETRY_DELAY_MS, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Any>(error)
            }
        }
    }

    private companion object {
        const val MAX_RETRIES = 3
        const val RETRY_DELAY_MS = 3000L
    }
}
