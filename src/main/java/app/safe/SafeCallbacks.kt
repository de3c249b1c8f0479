/*
 * Delivers a result or an error to a ResultLiveData or to a pair of callbacks, so that exceptions
 * thrown by the receiver do not escape to the caller. postSafely and postErrorSafely log failures
 * through AppLog. invokeSafely sends an exception from onSuccess on to onError. Both callback
 * helpers swallow exceptions from onError without logging them.
 */
package app.safe

import app.result.ResultLiveData
import app.util.AppLog

/**
 * 安全的回调调用工具
 */
internal object SafeCallbacks {
    
    /**
     * 安全地投递数据（用于 LiveData）
     * 内部使用 postSuccess，失败时降级 postFailure
     */
    fun <T> postSafely(
        result: T,
        liveData: ResultLiveData
    ) {
        // If postSuccess throws, that same exception is posted as a failure, so the observer still
        // gets an outcome; if postFailure throws as well, it is only logged.
        try {
            liveData.postSuccess(result)
        } catch (e: Throwable) {
            AppLog.logFlow("ZyDomestic_失败处理：activity ${e.message}")
            
            try {
                liveData.postFailure(e)
            } catch (e: Throwable) {
                AppLog.logFlow("ZyDomestic_失败处理：activity ${e.message}")
            }
        }
    }
    
    /**
     * 安全地执行 onSuccess 回调
     * 内部执行 onSuccess，失败时执行 onError（并吞掉 onError 异常）
     */
    fun <T> invokeSafely(
        result: T,
        onSuccess: ((T) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // A null onSuccess means nothing runs, not even onError, so the result is dropped
        // silently.
        onSuccess?.let { success ->
            try {
                success(result)
            } catch (e: Throwable) {
                onError?.let { error ->
                    try {
                        error(e)
                    } catch (e: Throwable) {
                        // onError 异常已吞掉
                    }
                }
            }
        }
    }
    
    /**
     * 安全地投递错误（用于 LiveData）
     */
    fun postErrorSafely(error: Throwable, liveData: ResultLiveData) {
        try {
            // Unlike postSafely there is no second fallback here; a throw from postFailure is only
            // logged.
            liveData.postFailure(error)
        } catch (e: Throwable) {
            AppLog.logFlow("ZyDomestic_失败处理：activity ${e.message}")
        }
    }
    
    /**
     * 安全地执行 onError 回调
     */
    fun callErrorSafely(error: Throwable, onError: ((Throwable) -> Unit)?) {
        // A null onError makes this call a no-op.
        onError?.let { errorCallback ->
            try {
                errorCallback(error)
            } catch (e: Throwable) {
                // onError 异常已吞掉
            }
        }
    }
}
