/*
 * Launches coroutines in a caller's scope that optionally show a loading dialog, run a suspending
 * block, then switch to Dispatchers.Main to dismiss the dialog and hand the result to a
 * ResultLiveData or to callbacks. Every launcher checks disposables.isDisposed before starting,
 * inside the coroutine, and again on the main thread, so nothing is shown or delivered once the
 * CompositeDisposable is disposed. Uncaught failures go to a private CoroutineExceptionHandler
 * attached to the launched job. That handler starts a main-dispatcher coroutine in the same scope
 * to dismiss the dialog and report the error. The two-LiveData variant chains two blocks, feeding
 * the first result into the second.
 */
package app.launch

import io.reactivex.disposables.CompositeDisposable
import app.filter.RxHelper
import app.result.ResultLiveData
import app.safe.SafeCallbacks
import com.jaltavel.baselibrary.base.LoadingDialogHost
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutine 启动工具类
 * 负责协程的创建和加载对话框管理
 */
object LoadingLauncher {

    /**
     * 协程启动，通过 ResultLiveData 提交结果
     */
    fun launchWithLiveData(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        liveData: ResultLiveData,
        showLoading: Boolean,
        loadingHost: LoadingDialogHost?,
        block: suspend CoroutineScope.() -> Any?
    ): Job? {
        // Returns null without showing a dialog or launching anything when already disposed, so
        // callers must accept a null Job.
        if (disposables.isDisposed) return null

        // 显示加载对话框
        if (showLoading) {
            // On the main thread the dialog is shown synchronously; from any other thread the call
            // is posted through RxHelper.scheduleOnMain and runs later.
            if (RxHelper.isMainThread()) {
                try {
                    loadingHost?.showLoadingDialog()
                } catch (e: Exception) {
                    // 忽略对话框显示异常
                }
            } else {
                RxHelper.scheduleOnMain {
                    // Disposal can happen between scheduling and running the posted action, so the
                    // flag is read again before touching the host.
                    if (!disposables.isDisposed) {
                        try {
                            loadingHost?.showLoadingDialog()
                        } catch (e: Exception) {
                            // 忽略对话框显示异常
                        }
                    }
                }
            }
        }

        // The handler is keyed with the CoroutineExceptionHandler companion key, so adding it to
        // the launch context replaces any handler already in the scope's context for this job.
        val exceptionHandler = FirstLiveDataExceptionHandler(
            CoroutineExceptionHandler,
            disposables,
            scope,
            showLoading,
            loadingHost,
            liveData
        )

        return scope.launch(exceptionHandler) {
            // The coroutine body may start after a dispatch delay, so disposal is rechecked before
            // the block runs.
            if (disposables.isDisposed) return@launch

            // If the block throws, the delivery below is skipped and the exception leaves the
            // coroutine, where exceptionHandler dismisses the dialog and posts the error instead.
            val result = block()

            if (!disposables.isDisposed) {
                // Disposal is checked on both sides of the switch because it can happen while
                // waiting for the main thread.
                withContext(Dispatchers.Main) {
                    if (!disposables.isDisposed) {
                        if (showLoading) {
                            try {
                                // Any Throwable from dismissing is swallowed so a dialog failure
                                // cannot stop the result from being posted next.
                                loadingHost?.dismissLoadingDialog()
                            } catch (_: Throwable) {
                            }
                        }
                        // The dialog is dismissed before the result is posted, so observers
                        // receive the value after the dialog is gone.
                        SafeCallbacks.postSafely(result, liveData)
                    }
                }
            }
        }
    }

    /**
     * 协程启动，通过回调处理结果
     */
    fun launchWithCallbacks(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        showLoading: Boolean,
        loadingHost: LoadingDialogHost?,
        block: suspend CoroutineScope.() -> Any?,
        onSuccess: (Any?) -> Unit,
        onError: (Throwable) -> Unit
    ): Job? {
        // Same disposal guard as launchWithLiveData; a null return means nothing was shown or
        // launched.
        if (disposables.isDisposed) return null

        // 显示加载对话框
        if (showLoading) {
            if (RxHelper.isMainThread()) {
                try {
                    loadingHost?.showLoadingDialog()
                } catch (e: Exception) {
                    // 忽略对话框显示异常
                }
            } else {
                RxHelper.scheduleOnMain {
                    if (!disposables.isDisposed) {
                        try {
                            loadingHost?.showLoadingDialog()
                        } catch (e: Exception) {
                            // 忽略对话框显示异常
                        }
                    }
                }
            }
        }

        // Mirrors the LiveData launcher, except failures reach onError through
        // SafeCallbacks.callErrorSafely rather than a LiveData.
        val exceptionHandler = CallbackExceptionHandler(
            CoroutineExceptionHandler,
            disposables,
            scope,
            showLoading,
            loadingHost,
            onError
        )

        return scope.launch(exceptionHandler) {
            if (disposables.isDisposed) return@launch

            // A throw here bypasses onSuccess entirely; only exceptionHandler reports it.
            val result = block()

            if (!disposables.isDisposed) {
                withContext(Dispatchers.Main) {
                    if (!disposables.isDisposed) {
                        if (showLoading) {
                            try {
                                loadingHost?.dismissLoadingDialog()
                            } catch (_: Throwable) {
                            }
                        }
                        // Both callbacks are passed so that invokeSafely can handle success and
                        // error reporting for the result in one place.
                        SafeCallbacks.invokeSafely(result, onSuccess, onError)
                    }
                }
            }
        }
    }

    /**
     * 顺序协程启动，第一个完成后自动执行第二个并将结果投递到对应的LiveData
     *
     * 设计原则：
     * 1. 第一个block执行完成后立即投递结果到firstLiveData
     * 2. 将第一个block的结果传递给第二个block作为参数
     * 3. 第二个block执行完成后投递结果到secondLiveData
     * 4. 任何一步失败都只给firstLiveData投递错误
     */
    fun launchWithTwoLiveData(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        firstLiveData: ResultLiveData,
        secondLiveData: ResultLiveData,
        showLoading: Boolean,
        loadingHost: LoadingDialogHost?,
        firstBlock: suspend CoroutineScope.() -> Any?,
        secondBlock: suspend CoroutineScope.(Any?) -> Any?
    ): Job? {
        // Same disposal guard as the single-block launchers.
        if (disposables.isDisposed) return null

        // 显示加载对话框
        if (showLoading) {
            if (RxHelper.isMainThread()) {
                try {
                    loadingHost?.showLoadingDialog()
                } catch (e: Exception) {
                    // 忽略对话框显示异常
                    e.printStackTrace()
                }
            } else {
                RxHelper.scheduleOnMain {
                    if (!disposables.isDisposed) {
                        try {
                            loadingHost?.showLoadingDialog()
                        } catch (e: Exception) {
                            // 忽略对话框显示异常
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // The handler receives firstLiveData, matching the rule that errors go only to the first
        // LiveData.
        val exceptionHandler = SecondLiveDataExceptionHandler(
            CoroutineExceptionHandler,
            disposables,
            scope,
            showLoading,
            loadingHost,
            firstLiveData
        )

        // Unlike the other launchers, dismissal sits in a finally, so the dialog closes exactly
        // once: after both blocks, after a caught error, or on cancellation.
        return scope.launch(exceptionHandler) {
            if (disposables.isDisposed) return@launch

            try {
                // 执行第一个block
                try {
                    // The first result is posted on Main before secondBlock starts, so
                    // firstLiveData observers see it while the second block is still running.
                    val firstResult = firstBlock()

                    // If disposal happens after firstBlock, neither the first post nor secondBlock
                    // runs; only the finally is reached.
                    if (!disposables.isDisposed) {
                        // 立即投递第一个结果
                        withContext(Dispatchers.Main) {
                            if (!disposables.isDisposed) {
                                SafeCallbacks.postSafely(firstResult, firstLiveData)
                            }
                        }

                        // 执行第二个block，传入第一个结果
                        val secondResult = secondBlock(firstResult)

                        // 立即投递第二个结果
                        if (!disposables.isDisposed) {
                            withContext(Dispatchers.Main) {
                                if (!disposables.isDisposed) {
                                    // secondLiveData only ever receives a success value from this
                                    // line; no path posts an error to it.
                                    SafeCallbacks.postSafely(secondResult, secondLiveData)
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                    // 无论哪个步骤失败，都只给第一个LiveData投递错误
                    if (!disposables.isDisposed) {
                        // Exceptions from either block or either post land here and go to
                        // firstLiveData. For example, firstBlock returns X and secondBlock throws:
                        // firstLiveData receives X, then the error. Throwables that are not
                        // Exception, such as Error, skip this catch and reach
                        // SecondLiveDataExceptionHandler.
                        withContext(Dispatchers.Main) {
                            // 给第一个LiveData投递错误
                            SafeCallbacks.postErrorSafely(e, firstLiveData)
                            // 不给第二个LiveData投递错误
                        }
                    }
                }
            } finally {
                // 关闭加载对话框 - 在所有处理完成后统一关闭
                if (!disposables.isDisposed && showLoading) {
                    // NonCancellable lets the switch to Main still run when the job is cancelled,
                    // because finally executes during cancellation and a plain withContext would
                    // throw instead.
                    withContext(NonCancellable + Dispatchers.Main) {
                        try {
                            loadingHost?.dismissLoadingDialog()
                        } catch (e: Throwable) {
                            // 忽略对话框隐藏异常
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * 第一个LiveData异常处理器
     */
    private class FirstLiveDataExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val disposables: CompositeDisposable,
        private val scope: CoroutineScope,
        private val showLoading: Boolean,
        private val loadingHost: LoadingDialogHost?,
        private val liveData: ResultLiveData
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        /**
         * handleException can be called on any thread, so it launches a new coroutine on Main in
         * the same scope; if that scope is already cancelled, the body does not run and nothing is
         * dismissed or posted.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (!disposables.isDisposed) {
                scope.launch(Dispatchers.Main) {
                    // Disposal is rechecked because the main-thread coroutine may start after the
                    // owner has been disposed.
                    if (!disposables.isDisposed) {
                        if (showLoading) {
                            try {
                                loadingHost?.dismissLoadingDialog()
                            } catch (_: Throwable) {
                            }
                        }
                        SafeCallbacks.postErrorSafely(exception, liveData)
                    }
                }
            }
        }
    }

    /**
     * 回调异常处理器
     */
    private class CallbackExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val disposables: CompositeDisposable,
        private val scope: CoroutineScope,
        private val showLoading: Boolean,
        private val loadingHost: LoadingDialogHost?,
        private val onError: (Throwable) -> Unit
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        /**
         * Same flow as FirstLiveDataExceptionHandler, but the exception is passed to onError
         * through callErrorSafely.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (!disposables.isDisposed) {
                scope.launch(Dispatchers.Main) {
                    if (!disposables.isDisposed) {
                        if (showLoading) {
                            try {
                                loadingHost?.dismissLoadingDialog()
                            } catch (_: Throwable) {
                            }
                        }
                        // onError here receives only exceptions that escaped the block; a failure
                        // inside invokeSafely is handled by SafeCallbacks itself.
                        SafeCallbacks.callErrorSafely(exception, onError)
                    }
                }
            }
        }
    }

    /**
     * 第二个LiveData异常处理器 - 使用传入的第一个liveData
     */
    private class SecondLiveDataExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val disposables: CompositeDisposable,
        private val scope: CoroutineScope,
        private val showLoading: Boolean,
        private val loadingHost: LoadingDialogHost?,
        private val liveData: ResultLiveData
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        /**
         * In launchWithTwoLiveData this handler only sees throwables the inner catch did not take,
         * and reports them to firstLiveData.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (!disposables.isDisposed) {
                scope.launch(Dispatchers.Main) {
                    if (!disposables.isDisposed) {
                        if (showLoading) {
                            try {
                                loadingHost?.dismissLoadingDialog()
                            } catch (e: Throwable) {
                                // 忽略对话框隐藏异常
                                e.printStackTrace()
                            }
                        }
                        SafeCallbacks.postErrorSafely(exception, liveData)
                    }
                }
            }
        }
    }
}
