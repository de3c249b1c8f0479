/*
 * Fetches a family's task list, shows it in a FamilyTaskBottomDialog, and turns the dialog's
 * TaskListener callbacks into actions. Those actions are toasts for finished tasks, sign-in
 * requests, host calls through FamilyChatPageListener, or reward claims. show stores challengeMode
 * and the dialog, and the listener and loadTaskDetail read them later, so the mode from the last
 * show call decides what a task tap does. A successful claim fetches the task info again and
 * refreshes the dialog only while it is still held and started. Every request is registered with
 * the activity through addDisposable.
 */
package app.chat3

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.bean.FamilyTask
import com.jaltavel.baselibrary.bean.FamilyTaskInfo
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.chat2.FamilyChatPageListener
import app.util.AppConfig3
import app.util.ToastUtils2
import zyxd.fish.chat.dialog.FamilyTaskBottomDialog

/**
 * 家族任务相关逻辑封装。
 *
 * @param activity    宿主 BaseSimpleActivity
 */
class FamilyTaskHelper(val activity: BaseSimpleActivity) {

    /**
     * Set by show and cleared by dismissDialog; loadTaskDetail refreshes only this instance.
     */
    private var dialog: FamilyTaskBottomDialog? = null
    private var challengeMode: Boolean = false

    // ── TaskListener 实现 ───────────────────────────────────────

    private val listener = object : TaskListener {
        // Status 1 shows a toast and stops, and status 0 closes the dialog first. Any other status
        // skips both and still reaches the mode branch. There, challenge mode does nothing because
        // handleTaskAction needs status 0, while normal mode still asks the host to apply.
        override fun onTaskCompleted(taskId: Long, task: FamilyTask) {
            when (task.status) {
                0 -> {
                    // 未完成：关闭 dialog，根据 mode 决定后续动作
                    dismissDialog()
                }
                1 -> {
                    // 已完成
                    showTaskToast(task)
                    return
                }
            }
            if (challengeMode) {
                // 礼物挑战：触发对应任务操作（签到/去送礼等）
                handleTaskAction(task)
            } else {
                // 普通模式：通知宿主触发申请
                (activity as? FamilyChatPageListener)?.onFamilyApplyClick()
            }
        }

        // A zero task id or a zero reward index is treated as no claim.
        override fun onClaimRequested(taskId: Long, rewardIndex: Int) {
            if (taskId == 0L || rewardIndex == 0) return
            claimReward(taskId, rewardIndex)
        }

        override fun onChallengeTaskClicked(taskId: Long, task: FamilyChallengeTasks) {
            when (task.status) {
                0 -> dismissDialog()
                // The challenge task's own taskId is passed as the reward index, so a challenge
                // task whose taskId is 0 claims nothing.
                1 -> onClaimRequested(taskId, task.taskId)
            }
        }

    }

    // ── 对外：展示弹窗 ──────────────────────────────────────────

    /**
     * 展示家族任务弹窗
     *
     * @param challengeMode true = 礼物挑战，false = 普通申请加入
     * @param campId        传入的 id，0 表示忽略
     */
    fun show(challengeMode: Boolean, campId: Long) {
        if (campId == 0L) return
        this.challengeMode = challengeMode

        // Only one task dialog is shown at a time: if a fragment already has this tag, the call
        // ends before any loading or request.
        if (activity.supportFragmentManager.findFragmentByTag("FamilyTaskBottomDialog") != null) return

        activity.showLoadingDialog()

        dialog = FamilyTaskBottomDialog().also {
            it.setTaskListener(listener)
        }

        activity.addDisposable(
            RequestManagerNew.getFamilyTask(campId, 0, object : RequestBack() {
                override fun onFail(msg: String?, code: Int, id: Int) {
                    super.onFail(msg, code, id)
                    activity.hideLoadingDialog()
                }

                override fun onSuccess(data: Any, msg: String, code: Int, id: Int) {
                    super.onSuccess(data, msg, code, id)
                    // The catch swallows a failed cast of data or a failed show, which leaves no
                    // dialog and no message.
                    try {
                        activity.hideLoadingDialog()
                        // Activity 可能已在等待网络期间被销毁，提前守护防止 show 时崩溃
                        if (activity.isFinishing || activity.isDestroyed) return
                        dialog?.setTaskData(data as FamilyTaskInfo, campId, challengeMode)
                        dialog?.showSafely(activity.supportFragmentManager)
                    } catch (_: Exception) {
                    }
                }
            })
        )
    }

    // ── 对外：关闭弹窗 ──────────────────────────────────────────

    fun dismissDialog() {
        // Clearing the reference stops later loadTaskDetail results from refreshing a dismissed
        // dialog.
        dialog?.dismiss()
        dialog = null
    }

    // ── 任务提示/操作 ────────────────────────────────────────────

    private fun showTaskToast(task: FamilyTask) {
        // Only status 1 shows a toast. Task ids 1 and 5 both report today's sign-in, and ids
        // outside 1 to 7 show nothing.
        when (task.status) {
            1 -> when (task.taskId) {
                1L -> ToastUtils2.showMessage("今日已签到")
                2L -> ToastUtils2.showMessage("已完成${task.title}")
                3L -> ToastUtils2.showMessage("已完成${task.title}")
                4L -> ToastUtils2.showMessage("已完成${task.title}")
                5L -> ToastUtils2.showMessage("今日已签到")
                6L -> ToastUtils2.showMessage("已完成${task.title}")
                7L -> ToastUtils2.showMessage("已完成${task.title}")
            }
            else -> {}
        }
    }

    /**
     * 礼物挑战模式下，根据 taskId 执行对应操作
     */
    private fun handleTaskAction(task: FamilyTask) {
        // Runs only for unfinished tasks while the activity is alive. Ids 1 and 5 sign in, 3 and 7
        // call onGiftClick(-1), 4 calls onRedPacketClick and 6 calls onMoreClick, while 2 has no
        // action. The host calls do nothing unless the activity implements FamilyChatPageListener.
        if (activity.isFinishing || activity.isDestroyed) return
        if (task.status != 0) return
        when (task.taskId) {
            1L -> signIn()
            2L -> {}
            3L -> (activity as? FamilyChatPageListener)?.onGiftClick(-1)
            4L -> (activity as? FamilyChatPageListener)?.onRedPacketClick()
            5L -> signIn()
            6L -> (activity as? FamilyChatPageListener)?.onMoreClick()
            7L -> (activity as? FamilyChatPageListener)?.onGiftClick(-1)
        }
    }

    /** 签到（taskId=1 / 5） */
    private fun signIn() {
        // Both callbacks return without touching the activity if it is finishing or destroyed.
        // Otherwise they hide the loading dialog and show the server message as a toast.
        if (activity.isFinishing || activity.isDestroyed) return
        activity.showLoadingDialog()
        val params = UserIdReq(AppConfig3.mUserId)
        activity.addDisposable(
            RequestManagerNew.familySign(params, object : RequestBack() {
                override fun onFail(msg: String?, code: Int, id: Int) {
                    super.onFail(msg, code, id)
                    if (activity.isFinishing || activity.isDestroyed) return
                    activity.hideLoadingDialog()
                    ToastUtils2.showMessage(msg)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, id: Int) {
                    super.onSuccess(data, msg, code, id)
                    if (activity.isFinishing || activity.isDestroyed) return
                    activity.hideLoadingDialog()
                    ToastUtils2.showMessage(msg)
                }
            })
        )
    }

    /**
     * On success, task info for taskId is fetched again through loadTaskDetail so that an open
     * dialog shows the new state. A failure only shows the message as a toast.
     */
    fun claimReward(taskId: Long, index: Int) {
        activity.addDisposable(
            RequestManagerNew.getFamilyTaskReward(taskId, index, object : RequestBack() {
                override fun onFail(msg: String?, code: Int, id: Int) {
                    super.onFail(msg, code, id)
                    ToastUtils2.showMessage("领取奖励失败：$msg")
                }

                override fun onSuccess(data: Any, msg: String, code: Int, id: Int) {
                    super.onSuccess(data, msg, code, id)
                    data.toString()
                    // 刷新弹窗数据，让任务状态同步更新
                   loadTaskDetail(taskId, RewardRequestBack())
                }
            })
        )
    }


    /**
     * 重新拉一次任务详情，如果弹窗已经展示着就刷新 UI
     */
    fun loadTaskDetail(taskId: Long, back: RequestBack) {
        // A zero id returns at once, so back receives neither callback.
        if (taskId == 0L) return

        activity.addDisposable(
            RequestManagerNew.getFamilyTask(taskId, 0, object : RequestBack() {
                override fun onFail(msg: String?, code: Int, id: Int) {
                    super.onFail(msg, code, id)
                    back.onFail(msg, code, id)
                }

                override fun onSuccess(data: Any, msg: String, code: Int, id: Int) {
                    super.onSuccess(data, msg, code, id)
                    // 如果当前 dialog 还开着，刷新它的数据
                    val taskDialog = dialog
                    if (taskDialog != null) {
                        // Activity 存活且 fragment 状态允许才刷新 UI
                        if (!activity.isFinishing && !activity.isDestroyed && taskDialog.isStarted()) {
                            taskDialog.refreshTaskInfo(data as FamilyTaskInfo)
                        }
                    }

                    // 不管弹窗开不开着，调用方都会收到回调
                    back.onSuccess(data, msg, code, id)
                }
            })
        )
    }

    /**
     * Adds nothing to RequestBack's own onSuccess; claimReward passes it when no follow-up is
     * needed after the refresh.
     */
    class RewardRequestBack : RequestBack() {
        override fun onSuccess(data: Any, msg: String, code: Int, id: Int) {
            super.onSuccess(data, msg, code, id)

        }
    }

    /**
     * Callbacks the dialog receives through setTaskListener; the implementation used here is the
     * helper's private listener.
     */
    interface TaskListener {
        fun onTaskCompleted(taskId: Long, task: FamilyTask)

        fun onClaimRequested(taskId: Long, rewardIndex: Int)

        fun onChallengeTaskClicked(taskId: Long, task: FamilyChallengeTasks)
    }
}
