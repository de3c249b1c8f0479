/*
 * Builds and manages one reward dialog at a time in three layouts: a plain gold notice, a task
 * reward popup that closes by itself, and a daily red packet that plays an SVGA opening animation
 * while a coin request runs. Each show method first calls prepareDialog, which stops the pending
 * close timer and dismisses any previous dialog. The new dialog then goes into the shared dialog
 * field. In the daily flow, tapping the open button starts the animation and receiveCoins. The
 * request success, or the animation end once data is present, calls showResult, which swaps the
 * open area for the reward text and arms the 5000 ms close.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.dialog.CommonDialog
import app.manager.DialogManager
import app.ui.orDefault
import app.ui.toggleGone
import app.util.ActivityStack
import app.util.AppConfig3
import app.util.AppLog
import app.util.ImageLoader
import app.util.ToastUtils2
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GlobalPopupWindowMessageBody
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import app.callback.RequestCallback2
import app.callback.UpdateCallback
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.utils.AppUtil

class RewardBagDialog : SVGACallback {
    private val title = "每日奖励任务红包弹框"
    private var dialog: CommonDialog? = null
    private var taskInfo: TaskInfoResponds? = null
    private var callback: UpdateCallback? = null
    private var activity: Activity? = null
    /**
     * Holds the one pending delayed close so it can be removed from the main handler later; it is
     * null when nothing is scheduled.
     */
    private var closeTask: Runnable? = null

    private fun cancelClose() {
        closeTask?.let { ActivityStack.mainHandler.removeCallbacks(it) }
        closeTask = null
    }

    private fun scheduleClose(update: () -> Unit) {
        // Removing the previous task first means a repeated call replaces the pending close
        // instead of adding a second one.
        cancelClose()
        val task = Runnable {
            // The task dismisses before it invokes update, so the callback runs after the dialog
            // has been closed.
            dismiss()
            update()
        }
        closeTask = task
        ActivityStack.mainHandler.postDelayed(task, 5000)
    }

    /**
     * 领取金币
     * @param coins Int?
     */
    private fun receiveCoins(coins: Int?) {
        // A null amount returns before any request, so taskInfo stays null and onFinished will not
        // show a result.
        if (coins == null) return
        // activity is only set by showGoldDialog and showDailyRewardDialog; while it is null, no
        // request is sent.
        activity?.let { activity ->
            FindPresenter().sendTask(
                activity,
                TaskInfoRequest(AppConfig3.mUserId, coins),
                object : RequestCallback2 {
                    override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                        obj?.let {
                            // The cast assumes the presenter returns a TaskInfoResponds. Storing
                            // it lets onFinished show the result if the animation ends after the
                            // response arrives.
                            taskInfo = it as TaskInfoResponds
                            AppLog.logDebugTagged(title, "领取金币成功:$it")
                            showResult("领取结果回来弹")
                        }
                    }

                    override fun onFail(msg: String?, code: Int, any: Int) {
                        AppLog.logDebugTagged(title, "取金币失败:$msg")
                        ToastUtils2.showMessage(msg)
                        // On failure the dialog closes without calling the update callback.
                        dismiss()
                    }
                })
        }
    }

    /**
     * 准备弹出弹框前的清理
     * @param activity Activity?
     * @return Boolean 是否可以继续弹框
     */
    private fun prepareDialog(activity: Activity?): Boolean {
        // Stopping the timer first keeps a close scheduled for the old dialog from dismissing the
        // new one.
        cancelClose()
        try {
            dialog?.apply {
                if (this.isShowing) {
                    DialogManager.getInstance().dismissDialog(this)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Callers return null when this is false, so no dialog is built for an activity that is
        // not running.
        return AppUtil.isActivityRunning(activity)
    }

    /**
     * 结果设置
     * @param source String 触发来源
     */
    private fun showResult(source: String) {
        AppLog.logFlow("$title--结果设置--$source")
        // When no dialog is held, no views change, but the close below is still scheduled.
        dialog?.apply {
            findView<FrameLayout>(R.id.rewardBagKaiLl)?.setVisibility(View.GONE)
            val tvUnit = findView<TextView>(R.id.rewardBagUnit)
            val tvGold = findView<TextView>(R.id.rewardBagGold)
            val tvTip = findView<TextView>(R.id.rewardBagTip)
            tvGold?.setVisibility(View.VISIBLE)
            tvTip?.setVisibility(View.VISIBLE)
            tvUnit?.setVisibility(View.VISIBLE)
            tvGold?.text = "${taskInfo?.b?.c}"
            tvUnit?.text = taskInfo?.b?.b
            tvTip?.text = let {
                // mSex equal to 1 picks the gold string and any other value picks the diamond one;
                // both are formatted with the same unit value.
                if (AppConfig3.mSex == 1) {
                    activity?.getString(R.string.reward_bag_gold, taskInfo?.b?.b)
                } else {
                    activity?.getString(R.string.reward_bag_diamond, taskInfo?.b?.b)
                }
            }
        }
        // Fires 5000 ms after the result is shown. Only one close is pending at a time, and it is
        // removed when a new dialog is prepared.
        scheduleClose { callback?.onUpdate(1) }
    }

    /**
     * 取消弹窗
     */
    fun dismiss() {
        // Dismisses through DialogManager and then stops the opening animation. The dialog field
        // is kept, so isDialogShowing and getDialog still refer to it.
        DialogManager.getInstance().dismissDialog(dialog)
        dialog?.apply {
            findView<SVGAImageView>(R.id.rewardBagKaiSvg)?.stopAnimation()
        }
    }

    /**
     * 隐藏窗口
     */
    fun hideDialog() {
        // Unlike dismiss, this leaves any animation running and does not touch the timer.
        DialogManager.getInstance().dismissDialog(dialog)
    }

    fun getDialog(): CommonDialog? {
        return dialog
    }

    /**
     * 每日红包领取金币
     * @param activity Activity?
     * @param unit String? 单位
     * @param num Int? 红包数额
     * @return CommonDialog?
     */
    fun showGoldDialog(activity: Activity?, unit: String?, num: Int?): CommonDialog? {
        // If any of the three is null, it logs and returns null without touching the current
        // dialog.
        if (activity == null || unit == null || num == null) {
            AppLog.logDebug("$title" + "任务中心领取奖励--context为null")
            return null
        }
        if (!prepareDialog(activity)) {
            return null
        }
        this.activity = activity
        AppLog.logDebugTagged(title, "红包数额：$num--单位= $unit")
        // The amount is written as decimal text, for example 50 becomes "50". This layout gets no
        // close timer, so only its button closes it.
        val view = CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_daily_reward2)
            .setText(R.id.rewardBagGold2, "$num")
            .setText(R.id.rewardBagUnit2, unit)
            .setCancelable(false)
            .applyDefaults()
            .build()
        view.setOnClickListener(R.id.rewardBagBtn2) {
            AppLog.logDebugTagged(title, "点击开心收下按钮")
            dismiss()
        }
        this.dialog = view
        return view
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * 显示每日奖励弹框
     * @param activity Activity?
     * @param bean GlobalPopupWindowMessageBody? 弹框内容
     * @param callback UpdateCallback?
     * @return CommonDialog?
     */
    fun showTaskRewardDialog(
        activity: Activity?,
        bean: GlobalPopupWindowMessageBody?,
        callback: UpdateCallback? = null
    ): CommonDialog? {
        if (activity == null) {
            AppLog.logDebug("${title}红包奖励--context为null")
            return null
        }
        if (!prepareDialog(activity)) {
            return null
        }
        AppLog.logDebugTagged(title, "任务名称：" + bean)
        val view = CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_daily_reward3)
            .setText(R.id.titleTv, bean?.title.orDefault("恭喜获得"))
            .setText(R.id.bagTitle, bean?.subTitle.orDefault("红包"))
            .setText(R.id.bagCoins, "x${bean?.itemNum.orDefault("0")}")
            .setCancelable(false)
            .applyDefaults()
            .build()
        view.findView<ImageView>(R.id.coinsIv).also {
            ImageLoader.load(it, bean?.itemIcon)
            // toggleGone receives true when the icon URL is null or empty.
            toggleGone(it, bean?.itemIcon.isNullOrEmpty())
        }
        // This uses the callback parameter, not the stored field, and stops the pending timer.
        view.setOnClickListener(R.id.bagGetBtn) {
            cancelClose()
            hideDialog()
            callback?.onUpdate(1)
        }
        // The timer starts as soon as the dialog is built and is stopped by a tap. It invokes the
        // callback passed in.
        scheduleClose { callback?.onUpdate(1) }
        dialog = view
        return view
    }

    /**
     * 显示每日奖励弹框
     * @param activity Activity?
     * @param coins Int? 数量
     * @param unit String? 单位
     * @param callback UpdateCallback?
     * @return CommonDialog?
     */
    fun showDailyRewardDialog(
        activity: Activity?,
        coins: Int?,
        unit: String?,
        callback: UpdateCallback?
    ): CommonDialog? {
        if (activity == null) {
            AppLog.logDebug("${title}红包奖励--context为null")
            return null
        }
        if (!prepareDialog(activity)) {
            return null
        }
        // The close button, receiveCoins and showResult read these stored values later. Clearing
        // taskInfo keeps onFinished from showing a previous result.
        this.callback = callback
        this.activity = activity
        taskInfo = null
        AppLog.logDebugTagged(title, "任务名称：" + unit)
        val view = CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_daily_reward)
            .setText(R.id.rewardBagTitle, unit)
            .setCancelable(false)
            .applyDefaults()
            .build()
        // Stops any pending close, then dismisses the dialog and notifies the stored callback once
        // with 1.
        view.setOnClickListener(R.id.rewardBagClose) {
            cancelClose()
            dismiss()
            this.callback?.onUpdate(1)
        }
        view.setOnClickListener(R.id.rewardBagKai) {
            AppLog.logDebugTagged(title, "点击开按钮")
            view.findView<SVGAImageView>(R.id.rewardBagKaiSvg)?.apply {
                setVisibility(View.VISIBLE)
                startAnimation()
                // Registering this object as the SVGA callback is what routes the animation end to
                // onFinished.
                setCallback(this@RewardBagDialog)
            }
            // Hiding the open button keeps a second tap from sending another request.
            view.findView<ImageView>(R.id.rewardBagKai)?.setVisibility(View.GONE)
            receiveCoins(coins)
        }
        // The container starts visible, and showResult hides it when the reward is shown.
        view.findView<FrameLayout>(R.id.rewardBagKaiLl)?.setVisibility(View.VISIBLE)
        dialog = view
        return view
    }

    /**
     * Frame progress is ignored; only onFinished acts on the animation.
     */
    override fun onStep(frame: Int, percentage: Double) {

    }

    /**
     * The result can be shown twice, once here when the animation ends and once from the request
     * success. showResult only fills the views again and restarts the single delayed dismiss.
     */
    override fun onFinished() {
        AppLog.logDebugTagged(title, "领取金币动画结束")
        // Needs both the response's nested value and a stored activity. If the animation ends
        // before the request succeeds, taskInfo is still null and nothing happens here.
        if (taskInfo?.b != null && activity != null) {
            showResult("金币动画结束弹")
        }
    }

    override fun onPause() {

    }

    override fun onRepeat() {

    }
}
