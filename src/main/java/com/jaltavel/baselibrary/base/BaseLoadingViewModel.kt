/*
 * Base ViewModel that implements LoadingDialogHost by setting a Boolean LiveData rather than
 * showing a dialog, so the observing page decides how loading looks. It also exposes
 * ActivityStack's main handler for delayed work. Subclasses add their subscriptions to its
 * CompositeDisposable.
 */
package com.jaltavel.baselibrary.base

import android.os.Handler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.util.ActivityStack
import io.reactivex.disposables.CompositeDisposable

/**
 * ViewModel that reports loading as a boolean live value and disposes its subscriptions when
 * cleared.
 */
open class BaseLoadingViewModel : ViewModel(), LoadingDialogHost {
    val disposables = CompositeDisposable()
    /**
     * Created on first access of loadingState; it holds no value until the first show or dismiss
     * has been posted.
     */
    private val liveData by lazy { MutableLiveData<Boolean>() }
    val loadingState: MutableLiveData<Boolean> get() = liveData
    private fun setLoadingFalse() {
        loadingState.value = false
    }

    private fun setLoadingTrue() {
        loadingState.value = true
    }

    val handler: Handler get() = ActivityStack.mainHandler
    override fun showLoadingDialog() {
        // Posted to the main handler so callers on any thread can toggle loading; updates keep
        // call order.
        ActivityStack.mainHandler.post { setLoadingTrue() }
    }

    override fun dismissLoadingDialog() {
        ActivityStack.mainHandler.post { setLoadingFalse() }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs when the owner is finished, ending all subscriptions added to disposables.
        disposables.clear()
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        ActivityStack.mainHandler.postDelayed(runnable, delayMillis)
    }
}
