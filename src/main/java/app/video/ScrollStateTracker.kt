/*
 * Turns raw RecyclerView scroll-state callbacks into three listener events: start, drag-to-settle
 * and stop. It remembers the last accepted state and counts settling transitions. A stop that
 * follows more than one settling step is reported only after a one-second delay, and a new drag
 * cancels that pending report. Callers forward each onScrollStateChanged call to this tracker.
 */
package app.video

import androidx.recyclerview.widget.RecyclerView
import app.ui.scheduleDelayed
import app.util.AppLog

/**
 * RecyclerView 滚动状态追踪器
 *
 * 统一处理滚动状态转换，快速滚动停止时延迟 1 秒确认
 */
class ScrollStateTracker(
    private val listener: ScrollListener
) {
    interface ScrollListener {
        /** 开始滚动（从 IDLE 进入 DRAGGING） */
        fun onScrollStarted(recyclerView: RecyclerView, newState: Int)
        /** 停止滚动（快速滚动时延迟 1 秒后触发） */
        fun onScrollStopped(recyclerView: RecyclerView, newState: Int)
        /** 从 DRAGGING 进入 SETTLING */
        fun onScrollDragging(recyclerView: RecyclerView, newState: Int)
    }

    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var scrollCount = 0
    private var pendingFastScroll = false

    /** 转发 onScrollStateChanged 调用 */
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        AppLog.logDebugTagged("ScrollState", "ScrollState = $newState")
        // Only a change from IDLE to DRAGGING counts as a start. Clearing pendingFastScroll makes
        // any delayed stop callback that is already scheduled do nothing when it runs.
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState && RecyclerView.SCROLL_STATE_IDLE == scrollState) {
            pendingFastScroll = false
            scrollState = newState
            listener.onScrollStarted(recyclerView, newState)
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Example: the sequence DRAGGING, SETTLING, SETTLING, IDLE leaves scrollCount at 2, so
            // the stop waits. With a single SETTLING step the count is 1 and the stop fires at
            // once.
            if (RecyclerView.SCROLL_STATE_SETTLING == scrollState && scrollCount > 1) {
                // 快速滚动，延迟 1 秒确认
                if (!pendingFastScroll) {
                    pendingFastScroll = true
                    scheduleDelayed(1000) {
                        if (pendingFastScroll) {
                            scrollCount = 0
                            pendingFastScroll = false
                            AppLog.logDebugTagged("ScrollState", "DelayFastScroll onScrollStateChangedStopScroll")
                            listener.onScrollStopped(recyclerView, newState)
                        }
                    }
                }
            } else {
                scrollCount = 0
                pendingFastScroll = false
                AppLog.logDebugTagged("ScrollState", "IMM onScrollStateChangedStopScroll")
                listener.onScrollStopped(recyclerView, newState)
            }
            // scrollState becomes IDLE at once, even while the delayed stop is pending, so the
            // next DRAGGING is treated as a new start.
            scrollState = newState
        } else if (RecyclerView.SCROLL_STATE_DRAGGING == scrollState && RecyclerView.SCROLL_STATE_SETTLING == newState) {
            scrollCount++
            pendingFastScroll = false
            scrollState = newState
            listener.onScrollDragging(recyclerView, newState)
        } else if (RecyclerView.SCROLL_STATE_SETTLING == scrollState && RecyclerView.SCROLL_STATE_SETTLING == newState) {
            scrollCount++
        }
    }
}
