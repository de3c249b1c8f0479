/*
 * Tells single from double taps by finger lifts alone: the first lift arms a single click delayed
 * by debounceMillis, and a second lift before it fires cancels it and reports a double click
 * instead. The flag and the pending task are per-instance state, shared by every view bound to the
 * same detector.
 */
package app.util

import android.view.MotionEvent
import android.view.View
import app.ui.scheduleDelayed
import com.jaltavel.baselibrary.callback.CallbackClick
import io.reactivex.disposables.Disposable

/**
 * 区分单击与双击：抬起后延迟判断，期间再次抬起算双击
 */
class ClickDetector {
    private val debounceMillis = 300L
    private var expectingSingleTap = true
    private var pendingClick: Disposable? = null

    fun bindClick(view: View?, listener: CallbackClick?) {
        view?.setOnTouchListener { v, event -> onTouch(listener, v, event) }
    }

    private fun onTouch(listener: CallbackClick?, v: View, event: MotionEvent): Boolean {
        v.performClick()
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Dropping the armed task here is what keeps a double tap from also reporting a
                // single click.
                pendingClick?.dispose()
                if (expectingSingleTap) {
                    this.expectingSingleTap = false
                    pendingClick = scheduleDelayed(debounceMillis) {
                        setExpectingSingleTap(true)
                        listener?.onSingleClick()
                    }
                } else {
                    this.expectingSingleTap = true
                    listener?.onDoubleClick()
                }
            }
        }
        return true
    }

    private fun setExpectingSingleTap(expectingSingleTap: Boolean) {
        this.expectingSingleTap = expectingSingleTap
    }
}
