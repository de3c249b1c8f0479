package com.jaltavel.baselibrary.base

import android.os.Handler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import app.util.ActivityCache
import j9.a_2

/**
 * ViewModel that reports loading as a boolean live value and disposes its subscriptions when
 * cleared.
 */
open class BaseViewModel2 : ViewModel(), LoadingDialogHost {
    val disposables = a_2()
    private val liveData by lazy { s_2<Boolean>() }
    val loadingState: s_2<Boolean> get() = liveData
    private fun setLoadingFalse() {
        loadingState.m(false)
    }

    private fun setLoadingTrue() {
        loadingState.m(true)
    }

    val handler: Handler get() = ActivityCache.mainHandler
    override fun showLoadingDialog() {
        // Posted to the main handler so callers on any thread can toggle loading; updates keep
        // call order.
        ActivityCache.mainHandler.post { setLoadingTrue() }
    }

    override fun dismissLoadingDialog() {
        ActivityCache.mainHandler.post { setLoadingFalse() }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs when the owner is finished, ending all subscriptions added to disposables.
        disposables.d()
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        ActivityCache.mainHandler.postDelayed(runnable, delayMillis)
    }
}
