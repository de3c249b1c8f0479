/*
 * Timer callback that moves each tick onto the UI thread by posting a new CallTickRunnable.
 */
package zyxd.ycm.live.ui.activity

import app.util.AppLog

import java.util.TimerTask

class CallTimerTask(private val activity: ActivityCall) : TimerTask() {
    override fun run() {
        AppLog.logFlow("通话计时开始了啊xx：" + activity.second)
        activity.runOnUiThread(CallTickRunnable(activity))
    }
}
