/*
 * Keeps a process-wide set of named counters that a repeating timer task raises by one each
 * second, posting a TimeEvent on the default EventBus after every tick. start replaces any running
 * task, restartIfIdle uses the time of the last tick to restart a timer that has gone quiet, and
 * stop cancels the task and drops every counter.
 */
package app.util

import com.jaltavel.baselibrary.event.TimeEvent
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

object TickCounter {
    private val counts = ConcurrentHashMap<String, Int>()
    private var tickTask: TimerTask? = null
    private var stopped = false
    private var lastTickTime: Long = 0

    private fun setLastTickTime(lastTickTime: Long) {
        this.lastTickTime = lastTickTime
    }

    private fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }

    /**
     * 检测间隔
     */
    @JvmStatic
    fun restartIfIdle() {
        val now = System.currentTimeMillis()
        // With the last tick at 10000 ms and now at 13500 ms, the 3500 ms gap starts a fresh task;
        // lastTickTime begins at 0, so the first call starts one.
        if (now - lastTickTime > 3000L) { // 超过3秒就重启
            start()
        }
    }

    /**
     * 注册一个key（只有key，没有start时间）
     */
    fun registerKey(key: String) {
        counts[key] = 0
    }

    /**
     * 停止计时器
     */
    fun stop() {
        tickTask?.cancel()
        counts.clear()
        stopped = true
    }

    /**
     * 获取某个key的计时
     */
    fun getCount(key: String): Int {
        return counts[key] ?: -1
    }

    /**
     * 移除某个key
     */
    fun unregisterKey(key: String) {
        counts.remove(key)
    }

    /**
     * 启动计时器（每秒+1）
     */
    fun start() {
        synchronized(this) {
            tickTask?.cancel()
            stopped = true
            tickTask = TickTask()
            val timer = Timer()
            timer.scheduleAtFixedRate(tickTask, 0, 1000)
        }
    }

    private class TickTask : TimerTask() {
        override fun run() {
            for ((key, value) in counts.entries) {
                counts[key] = value + 1
            }
            setStopped(false)
            setLastTickTime(System.currentTimeMillis())
            EventBus.getDefault().post(TimeEvent())
        }
    }
}
