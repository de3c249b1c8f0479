/*
 * Advances the answer screen's elapsed-second counter and mirrors it into on-screen labels,
 * AppConfig counters and the floating call window. The balance countdown is shown in one of two
 * views chosen by isclosePay, and both views are hidden once the balance reaches zero. The task
 * reads and writes AnswerActivity fields directly and looks views up on every tick, so it has to
 * run on the UI thread.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import app.chat.CallFloatWindow
import app.chat.FloatingCallWindow
import app.manager.ActivityTracker
import zyxd.ycm.live.R

// Runs once per second during a call: updates call duration, remaining balance and pay hints.
class AnswerActivityTimerTask(private val activity: AnswerActivity) : Runnable {

    override fun run() {
        // The counter is incremented first, so consumeTime, okNum and every label below show the
        // tick that just ended.
        activity.second++

        if (activity.balanceTime > 0) {
            // The balance is decremented before it is displayed: a balance of 5 shows "4s" on this
            // tick, and a balance of 1 shows "0s", after which the next tick takes the else
            // branch.
            activity.balanceTime--
            if (activity.isclosePay) {
                // With isclosePay set, only the compact pay icon carries the countdown.
                activity. findViewById<TextView>(R.id.call_pay_icon).visibility = View.VISIBLE
                activity.  findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
                activity. findViewById<TextView>(R.id.call_pay_icon).text = (activity.balanceTime.toString() + "s")
            } else {
                // Otherwise the balance panel carries the countdown, and an analytics event is
                // reported on every tick while balance remains.
                activity.  findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.VISIBLE
                activity. findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
                activity. findViewById<TextView>(R.id.call_balance_time).text = (activity.balanceTime.toString() + "s")
                CommonUtils.reportEventWithContext(activity, "pop_bzyfztk_InVedioCall")
            }
        } else {
            // With no balance left, both countdown views are hidden.
            activity. findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
            activity. findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
        }

        CallFloatWindow.resumeAnswerPage(activity, 2)
        AppLog.logFlow("正在通话中：" + activity.second + "_" + ActivityTracker.isAppForeground())
        AppConfig.isFront = true

        // consumeTime and AppConfig.okNum both hold the elapsed seconds.
        activity.consumeTime = activity.second
        AppConfig.okNum = activity.second

        // Call types 1 and 3 write to tv_sound_time, and also to the floating window when
        // showFloat is set; any other type writes to tv_time.
        if (activity.callType == 1 || activity.callType == 3) {
            if (activity.showFloat) {
                FloatingCallWindow.updateTime(activity.second)
            }
            activity.findViewById<TextView>(R.id.tv_sound_time).text = activity.mGiftUtils.formatTime(activity.second)

        } else {
            activity.findViewById<TextView>(R.id.tv_time).text = activity.mGiftUtils.formatTime(activity.second)
        }

        // The hint is refreshed only at whole minutes (60, 120, …): it shows 0 coins while
        // lastFreeTime is positive and payMoney otherwise. The ?. lets a layout without
        // connect_pay_remind skip the update.
        if (activity.second % 60 == 0) {
            if (activity.lastFreeTime > 0) {
                activity.findViewById<TextView>(R.id.connect_pay_remind)?.text = "视频通话消耗0金币/分钟"
            } else {
                activity.findViewById<TextView>(R.id.connect_pay_remind)?.text = "视频通话消耗${activity.payMoney}金币/分钟"
            }
        }
    }
}
