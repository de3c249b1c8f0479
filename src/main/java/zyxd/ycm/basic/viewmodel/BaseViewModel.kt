/*
 * Base view model that runs coroutine work and reports its progress through the shared uiState
 * LiveData. launchLiveData and launch both post LoadingState before the block and AppStateHelper
 * after it succeeds. On failure they either call onError or post ErrorState with the exception's
 * message. launchLiveData also emits the block's result into the LiveData it returns, while launch
 * runs in viewModelScope and returns nothing.
 */
package zyxd.ycm.basic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.liveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uistate.AppStateHelper
import uistate.BaseCommonMessageProvider
import uistate.ErrorState
import uistate.LoadingState
import app.ui.None
import app.ui.Some
import java.util.concurrent.CancellationException

/**
 * viewModel 基类
 */
abstract class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * UI状态
     */
    val uiState = MutableLiveData<BaseCommonMessageProvider>()

    /**
     * 基于[liveData]的封装函数
     * 方便使用，直接在scope协程体中写业务，
     * 通过LiveData返回
     *
     * @return LiveData<T> 返回结果
     */
    fun <T> launchLiveData(
        onError: ((Throwable) -> Unit)? = null,
        block: suspend LiveDataScope<T>.() -> T,
    ): LiveData<T> {
        // The liveData builder runs the block only once the returned LiveData has an active
        // observer, and may cancel it if observers stay inactive past its timeout.
        return liveData {
            // Only Exception is caught, so Errors such as OutOfMemoryError still propagate.
            try {
                // postValue works from any thread. If both posts land before the main thread
                // dispatches, observers see only AppStateHelper.
                uiState.postValue(LoadingState)
                emit(block.invoke(this))
                uiState.postValue(AppStateHelper)
            } catch (e: Exception) {
                when (e) {
                    is CancellationException -> {
                        onError?.invoke(e)
                    }

                    else -> {
                        // 未传入 onError 时，通过 uiState 发布错误状态
                        val result = if (onError != null) Some(onError.invoke(e)) else None
                        when (result) {
                            is Some<*> -> result.value
                            // ErrorState gets e.message, which is null for an exception thrown
                            // without a message.
                            None -> uiState.postValue(ErrorState(e.message))
                        }
                    }
                }
            }
        }
    }

    /**
     * 基于[CoroutineScope.launch]的封装函数
     *
     * @param onError 异常处理
     * @param block 协程体
     */
    fun launch(
        onError: ((Throwable) -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        // Runs in viewModelScope, so clearing the view model cancels the job and sends it down the
        // CancellationException branch.
        viewModelScope.launch {
            try {
                uiState.postValue(LoadingState)
                block.invoke(this)
                uiState.postValue(AppStateHelper)
            } catch (e: Exception) {
                when (e) {
                    is CancellationException -> {
                        onError?.invoke(e)
                    }

                    else -> {
                        // 未传入 onError 时，通过 uiState 发布错误状态
                        val result = if (onError != null) Some(onError.invoke(e)) else None
                        // For example, launch(onError = { log(it) }) { throw IOException("x") }
                        // calls the handler and leaves uiState at LoadingState.
                        when (result) {
                            is Some<*> -> result.value
                            None -> uiState.postValue(ErrorState(e.message))
                        }
                    }
                }
            }
        }
    }
}
