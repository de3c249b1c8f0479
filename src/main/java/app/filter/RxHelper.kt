/*
 * Provides one-shot and repeating scheduling helpers built on RxJava Observables. Each helper
 * returns a Disposable that cancels the work. The one-shot helpers emit the task once and use
 * observeOn to run it on the main, computation or IO scheduler. Exceptions thrown by the task
 * reach the error lambda, which logs only the message. The repeating helpers emit interval ticks
 * and deliver them on the main thread.
 */
package app.filter

import android.os.Looper
import com.youth.banner.util.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.util.Log

object RxHelper {

    /**
     * delay waits on RxJava's default computation scheduler, then observeOn hands the task to the
     * main thread. For example, 300 runs it about 300 ms later on the main thread.
     */
    fun scheduleDelayed(time: Long, task: () -> Unit): Disposable {
        return Observable.just(task)
            .delay(time, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ invokeTask(it) }) { logDelayError(it) }
    }

    private fun invokeTask(task: () -> Unit) = task.invoke()
    private fun logDelayError(e: Throwable) = LogUtils.e(e.message)

    /**
     * just emits at subscription, and observeOn moves the invocation off the calling thread.
     */
    fun scheduleOnComputation(task: () -> Unit): Disposable {
        return Observable.just(task)
            .observeOn(Schedulers.computation())
            .subscribe({ invokeOnComputation(it) }) { logComputationError(it) }
    }

    private fun invokeOnComputation(task: () -> Unit) = task.invoke()
    private fun logComputationError(e: Throwable) = LogUtils.e(e.message)

    fun scheduleOnIo(task: () -> Unit): Disposable {
        return Observable.just(task)
            .observeOn(Schedulers.io())
            .subscribe({ invokeOnIo(it) }) { logIoError(it) }
    }

    private fun invokeOnIo(task: () -> Unit) = task.invoke()
    private fun logIoError(e: Throwable) = LogUtils.e(e.message)

    /** Runs [task] on the main thread after [initialDelay], then every [period], until disposed. */
    fun interval(initialDelay: Long, period: Long, unit: TimeUnit, task: () -> Unit): Disposable {
        return Observable.interval(initialDelay, period, unit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ task() }) { logMainError(it) }
    }

    fun scheduleOnMain(task: () -> Unit): Disposable {
        return Observable.just(task)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ invokeOnMain(it) }) { logMainError(it) }
    }

    private fun invokeOnMain(task: () -> Unit) = task.invoke()
    private fun logMainError(e: Throwable) = LogUtils.e(e.message)

    /**
     * Compares the calling thread with the main looper's thread, so it works without an
     * Observable.
     */
    fun isMainThread(): Boolean = Thread.currentThread() == Looper.getMainLooper().thread

    /**
     * Ticks start at 0 and count up, first after initialDelay, then every interval; the consumer
     * receives each count.
     */
    fun pollInterval(
        initialDelay: Long,
        interval: Long,
        unit: TimeUnit,
        consumer: Consumer<Long>,
        errorConsumer: Consumer<Throwable> = SimpleErrorConsumer()
    ): Disposable {
        // Periodic emissions after the initial delay, delivered on the main thread.
        return Observable.interval(initialDelay, interval, unit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, errorConsumer)
    }

    /**
     * Default error handler for pollInterval; it logs a fixed message and drops the exception.
     */
    class SimpleErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Log.i("SimpleErrorConsumer", "轮询报错");
        }
    }
}
