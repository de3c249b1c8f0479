package app.filter

import android.os.Looper
import com.youth.banner.util.LogUtils
import j9.b_2
import java.util.concurrent.TimeUnit
import l9.f_2
import android.util.Log

object RxHelper {

    /**
     * Runs the task after time milliseconds. The caller owns the returned handle and should
     * dispose it to stop the task.
     */
    fun scheduleDelayed(time: Long, task: () -> Unit): b_2 {
        return g9.f_2.g(task)
            .c(time, TimeUnit.MILLISECONDS)
            .h(i9.a_2.a())
            .n({ invokeTask(it) }) { logDelayError(it) }
    }

    private fun invokeTask(task: () -> Unit) = task.invoke()
    /**
     * Errors from the task are logged by message only, not rethrown.
     */
    private fun logDelayError(e: Throwable) = LogUtils.e(e.message)

    fun scheduleOnComputation(task: () -> Unit): b_2 {
        return g9.f_2.g(task)
            .h(ea.a_2.b())
            .n({ invokeOnComputation(it) }) { logComputationError(it) }
    }

    private fun invokeOnComputation(task: () -> Unit) = task.invoke()
    private fun logComputationError(e: Throwable) = LogUtils.e(e.message)

    fun scheduleOnIo(task: () -> Unit): b_2 {
        return g9.f_2.g(task)
            .h(ea.a_2.c())
            .n({ invokeOnIo(it) }) { logIoError(it) }
    }

    private fun invokeOnIo(task: () -> Unit) = task.invoke()
    private fun logIoError(e: Throwable) = LogUtils.e(e.message)

    fun scheduleOnMain(task: () -> Unit): b_2 {
        return g9.f_2.g(task)
            .h(i9.a_2.a())
            .n({ invokeOnMain(it) }) { logMainError(it) }
    }

    private fun invokeOnMain(task: () -> Unit) = task.invoke()
    private fun logMainError(e: Throwable) = LogUtils.e(e.message)

    /**
     * True only when called on the thread of the main Looper.
     */
    fun isMainThread(): Boolean = Thread.currentThread() == Looper.getMainLooper().thread

    fun pollInterval(
        initialDelay: Long,
        interval: Long,
        unit: TimeUnit,
        consumer: f_2<Long>,
        errorConsumer: f_2<Throwable> = SimpleErrorConsumer()
    ): b_2 {
        // Periodic emissions after the initial delay, delivered on the main thread.
        return g9.f_2.e(initialDelay, interval, unit)
            .h(i9.a_2.a())
            .n(consumer, errorConsumer)
    }

    /**
     * Logs a fixed message and ignores the throwable, including a null one.
     */
    class SimpleErrorConsumer : f_2<Throwable> {
        override fun accept(e: Throwable?) {
            Log.i("SimpleErrorConsumer", "轮询报错");
        }
    }
}
