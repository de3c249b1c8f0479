/*
 * Holds at most one screen-bright wake lock for the app: acquireWakeLock creates and acquires it
 * only when none is held, and startReleaseTimer releases and drops it one second later. Both share
 * the timer, so an acquire cancels a pending release, and released records whether that release
 * ran.
 */
package app.util

import android.content.Context
import android.os.PowerManager
import io.reactivex.disposables.Disposable
import app.ui.getAppContext
import app.ui.scheduleDelayed

object WakeLockHelper {

    private var wakeLock: PowerManager.WakeLock? = null

    private var timer: Disposable? = null

    var released = false

    fun acquireWakeLock(timeout: Long) {
        try {
            timer?.dispose()
            // With a lock already held, the call only cancels the pending release and the earlier
            // timeout stays in force.
            if (wakeLock == null) {
                val powerManager = getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    getAppContext().javaClass.canonicalName,
                )
                // A timeout of 0 means one hour
                if (0L == timeout) {
                    wakeLock?.acquire(60 * 60 * 1000L)
                } else {
                    wakeLock?.acquire(timeout)
                }
                released = false
                // Not reference counted, so the single release in startReleaseTimer frees it
                // however many times it was acquired.
                wakeLock?.setReferenceCounted(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun acquireDefaultWakeLock() {
        acquireWakeLock(0L)
    }

    fun startReleaseTimer() {
        timer?.dispose()
        // Calling this again before the second passes replaces the pending release, restarting the
        // one-second delay.
        timer = scheduleDelayed(1000L) {
            released = true
            wakeLock?.release()
            wakeLock = null
        }
    }
}
