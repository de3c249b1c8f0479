/*
 * Wraps RxHelper scheduling calls, network-gated execution and small value-selection helpers
 * behind plain top-level functions that take no-argument blocks.
 */
package app.ui

import androidx.constraintlayout.motion.widget.MotionLayout
import app.filter.RxHelper
import app.util.NetworkChecker
import app.util.ToastUtils2
import io.reactivex.disposables.Disposable

fun postForeground(func: () -> Unit) {
    RxHelper.scheduleOnComputation { func() }
}

fun postBackground(func: () -> Unit) {
    RxHelper.scheduleOnIo { func() }
}

fun postDelayed(func: () -> Unit) {
    RxHelper.scheduleOnMain { func() }
}

fun MotionLayout.getResourceName(id: Int): String =
    resources.getResourceEntryName(id)

fun <T> Boolean.selectValue(selectedV: T, unselectedV: T) = if (this) selectedV else unselectedV

@JvmName("selectValueOf")
fun <T> selectValue(condition: Boolean, selectedV: T, unselectedV: T) = condition.selectValue(selectedV, unselectedV)

/**
 * Runs available only when NetworkChecker reports a connection; otherwise the block is skipped and
 * a fixed toast message is shown. The Some branch only reads its Unit value.
 */
fun runIfNetworkAvailable(available: () -> Unit) {
    when (val result = if (NetworkChecker.isConnected()) {
        available()
        Some(Unit)
    } else {
        None
    }) {
        is Some -> result.value
        None -> ToastUtils2.showMessage("网络异常，请稍后重试！")
    }
}

fun postDefault(task: () -> Unit) {
    postDelayed { task() }
}

fun scheduleDelayed(time: Long, task: () -> Unit): Disposable =
    RxHelper.scheduleDelayed(time) { task() }

/**
 * The extension form is equivalent to the two-argument call: 500L.scheduleDelayed { } is the same
 * as scheduleDelayed(500L) { }.
 */
@JvmName("scheduleDelayedOf")
fun Long.scheduleDelayed(task: () -> Unit): Disposable = scheduleDelayed(this, task)
