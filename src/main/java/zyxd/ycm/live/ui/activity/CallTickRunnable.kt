/*
 * Runs one tick of an active call on the UI thread. It counts down the balance time, advances the
 * elapsed-seconds counter and copies it into AppConfig, then redraws the call timer and the cost
 * hint. CallTimerTask posts it through runOnUiThread, so its reads and writes of ActivityCall
 * fields and views all happen on the main thread.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import app.chat.CallFloatWindow
import app.chat.FloatingCallWindow
import app.manager.PhoneRingPlayer
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils

import zyxd.ycm.live.R

internal class CallTickRunnable(private val activity: ActivityCall) : Runnable {
    override fun run() {
        activity.acceptView()
        CallFloatWindow.resumeAnswerPage(activity, 1)
        // While balance remains it drops by one each tick, so 30 becomes 29 and the label reads
        // 29s. isclosePay picks which of the two balance views shows that value.
        if (activity.balanceTime > 0) {
            activity.balanceTime = activity.balanceTime - 1
            if (activity.isclosePay) {
                activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.VISIBLE
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
                activity.findViewById<TextView>(R.id.call_pay_icon).text = activity.balanceTime.toString() + "s"
            } else {
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
                activity.findViewById<TextView>(R.id.call_balance_time).text = activity.balanceTime.toString() + "s"
                CommonUtils.reportEventWithContext(activity, "pop_bzyfztk_InVedioCall")
            }
        } else {
            // At zero both balance views are hidden, so the countdown disappears once it runs out.
            activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
            activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
        }
        PhoneRingPlayer.getInstance().resetRinging()
        // second is the elapsed call time. It is copied to AppConfig.callSeconds and consumeTime
        // so that other code sees the same count.
        activity.second++
        AppLog.logFlow("通话计时开始了啊：" + activity.second)
        AppConfig.callActive = true
        AppConfig.callSeconds = activity.second
        activity.consumeTime = activity.second
        // videoType 1 or 3 writes the time to tv_sound_time, and also to the floating window when
        // showFloat is set. Other types use tv_time.
        if (activity.videoType == 1 || activity.videoType == 3) {
            if (activity.showFloat) {
                FloatingCallWindow.updateTime(activity.second)
            }
            activity.findViewById<TextView>(R.id.tv_sound_time).text = activity.mGiftUtils.formatTime(activity.second)
        } else {
            activity.findViewById<TextView>(R.id.tv_time).text = activity.mGiftUtils.formatTime(activity.second)
        }
        // refresh the cost hint once every full minute
        if (activity.second % 60 == 0) {
            // At seconds 60, 120 and so on, the hint shows zero cost while lastFreeTime is
            // positive and soundnum per minute otherwise. The null check skips layouts that lack
            // the hint view.
            if (activity.lastFreeTime > 0) {
                val remindView = activity.findViewById<TextView>(R.id.connect_pay_remind_call)
                if (remindView != null) {
                    remindView.text = "视频通话消耗0金币/分钟"
                }
            } else {
                val remind = "视频通话消耗" + activity.soundnum + "金币/分钟"
                val remindView = activity.findViewById<TextView>(R.id.connect_pay_remind_call)
                if (remindView != null) {
                    remindView.text = remind
                }
            }
        }
    }
}
