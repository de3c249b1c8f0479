package com.jaltavel.baselibrary.utils.http.rx.scheduler

import app.reactive.RxPublisher
import rx.RxCompletable
import rx.RxCompletableSource
import rx.RxFlowable
import rx.RxMaybe
import rx.RxMaybeSource
import rx.RxObservableSource
import rx.RxObservableTransformer
import rx.RxScheduler
import rx.RxSingle
import rx.RxSingleSource
import io.reactivex.Observable

/**
 * Shared base for scheduler transformers: work is subscribed on one scheduler and results
 * delivered on another.
 */
abstract class BaseScheduler<T> protected constructor(private val subscribeOnScheduler: RxScheduler, private val observeOnScheduler: RxScheduler) :
    RxObservableTransformer {
    override fun apply(upstream: Observable<T>): RxObservableSource {
        // subscribeOn decides where the upstream runs, observeOn where downstream callbacks run;
        // the order of these two calls does not change that split.
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    /**
     * The overloads below apply the same scheduler pair to the other reactive types, so one
     * instance can be reused for each.
     */
    fun apply(upstream: RxMaybe): RxMaybeSource {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    fun apply(upstream: RxFlowable): RxPublisher {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    fun apply(upstream: RxCompletable): RxCompletableSource {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    fun apply(upstream: RxSingle): RxSingleSource {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }
}
