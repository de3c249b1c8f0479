/*
 * Wraps each value in a Result so one LiveData can carry either a payload or a Throwable, then
 * splits them back into two callbacks on observation. postSuccess and postFailure wrap and store a
 * value unless the matching filter rejects it. observe registers a single observer that unwraps
 * each value and routes it through dispatch.
 */
package app.result

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

open class ResultLiveData : VersionedLiveData() {
    /**
     * When a filter returns true, the value is dropped and observers see nothing. A null filter
     * lets every value through.
     */
    private var dataFilter: ((Any?) -> Boolean)? = null
    private var errorFilter: ((Throwable) -> Boolean)? = null

    sealed class Result {
        data class Success(val data: Any?) : Result()
        data class Failure(val throwable: Throwable) : Result()
    }

    fun postFailure(responseError: Throwable) {
        if (errorFilter?.invoke(responseError) == true) {
            return
        }
        setValue(Result.Failure(responseError))
    }

    fun postSuccess(data: Any?) {
        if (dataFilter?.invoke(data) == true) {
            return
        }
        setValue(Result.Success(data))
    }

    /**
     * Returns null when the latest value is a Failure, when nothing is set yet, and when a Success
     * carried null, so callers can't tell these cases apart.
     */
    fun getSuccessData(): Any? {
        return (value as? Result.Success)?.data
    }

    fun observe(
        owner: LifecycleOwner,
        failure: (Throwable) -> Unit = {},
        success: (Any?) -> Unit = {}
    ): ResultLiveData {
        // The cast assumes every stored value is a Result; any other value throws
        // ClassCastException here. Returns this so calls can be chained.
        super.observe(
            owner,
            Observer<Any?> {
                dispatch(failure, success, it as Result)
            }
        )
        return this
    }

    companion object {
        private fun dispatch(failure: (Throwable) -> Unit, success: (Any?) -> Unit, result: Result) {
            when (result) {
                is Result.Failure -> {
                    failure(result.throwable)
                }
                is Result.Success -> {
                    success(result.data)
                }
            }
        }
    }
}
