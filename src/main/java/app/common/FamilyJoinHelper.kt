/*
 * Runs the client-side flow for joining or creating a family group. A pre-check request decides
 * whether to show an apply dialog, submit at once, or pass a server error code to a notice,
 * verification prompt, recommendation list or toast. joinFamily stores the caller's source and
 * runs checkJoinStatus; on code 0 it builds an input dialog whose confirm button submits through
 * sendApply. sendApply reports each response to the optional callback, tagged with that stored
 * source, then opens the group chat or refreshes the cached family entrance. The join dialog,
 * recommendation popup and keyboard timer live in fields so that dismissal and isDialogShowing can
 * reach them later.
 */
package app.common

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.util.FamilyConfigCache
import app.util.ToastUtils2
import com.blankj.utilcode.util.KeyboardUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyAddRequest
import com.jaltavel.baselibrary.bean.FamilyGroupEntrance
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.bean.FamilySquareTipsResponse
import com.jaltavel.baselibrary.bean.UserIdReq
import app.chat.helper.ChatViewHelper
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import io.reactivex.disposables.Disposable
import app.dialog.CommonDialog
import app.dialog.DialogBuilder
import app.dialog.DialogAction
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.orDefault
import app.ui.scheduleDelayed
import app.ui.setTextChangeCallback
import app.ui.setTextSafely
import app.chat2.FamilyListener
import app.manager.DialogManager
import dialog.FamilyApplyDialog
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.FamilyCreateActivity
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil

/**
 * 家族加入助手
 * 将所有加入家族相关的方法封装在一起，方便调用
 *
 * 使用方式：
 * 1. 在Activity/Fragment中创建 FamilyJoinHelper(activity, listener, callback)
 * 2. 调用工具方法执行加入家族、创建家族、申请等功能
 */
class FamilyJoinHelper(
    val activity: Activity?,
    val listener: FamilyListener? = null,
    val callback: ResultCallbackAdapter? = null
) {
    /**
     * Recommendation dialog built by showSquareTips; isDialogShowing reports only on this one, not
     * on the join dialog.
     */
    private var popup: FamilyApplyDialog? = null
    /**
     * Pending delayed keyboard task from the join dialog's show listener; disposed when that
     * dialog is dismissed.
     */
    private var disposable: Disposable? = null
    /**
     * Join dialog; showJoinDialog checks it to avoid stacking a second one, and sendApply
     * dismisses it once a submission succeeds.
     */
    private var dialog: CommonDialog? = null
    /**
     * Set only by joinFamily and passed to callback by sendApply, so direct sendApply or
     * applyToFamily calls report the last joinFamily source, or 0 if it was never called.
     */
    private var source = 0

    /**
     * 加入家族流程
     * @param familyId 家族ID
     * @param source 来源
     * @param isBlind 为 true 时显示“加入家族才能发言”提示
     */
    fun joinFamily(familyId: Long, source: Int = 0, isBlind: Boolean = false) {
        // Stored before the request because sendApply's callbacks read it later; each joinFamily
        // call overwrites it.
        this.source = source
        checkJoinStatus(familyId) {
            // preCheck通过后显示加入弹窗
            showJoinDialog(familyId, isBlind)
        }
    }

    /**
     * 预校验加入家族
     */
    fun checkJoinStatus(familyId: Long, success: () -> Unit) {
        val param = HashMap<String, Any>()
        param["userId"] = CacheData.mUserId
        // A familyId of 0 omits the family_group_id key, so the pre-check is sent with only the
        // user id.
        if (familyId != 0L) {
            param["family_group_id"] = familyId
        }
        ApiRequests.requestFamilyAddPre(param, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, source: Int) {
                super.onSuccess(data, msg, code, source)
                // Code 0 opens the apply dialog, code 1000 skips the dialog and submits with an
                // empty reason, and any other code goes to handleError.
                when (code) {
                    0 -> success.invoke()
                    1000 -> joinWithReason(familyId, "")
                    else -> handleError(msg, code)
                }
            }

            override fun onFail(msg: String?, code: Int, source: Int) {
                super.onFail(msg, code, source)
                // The same 1000 shortcut applies when the request fails, so that code submits
                // directly on either path.
                if (code == 1000) {
                    joinWithReason(familyId, "")
                } else {
                    handleError(msg, code)
                }
            }
        })
    }

    /**
     * 创建家族流程
     */
    fun createFamily() {
        val param = UserIdReq(CacheData.mUserId)
        ApiRequests.requestFamilyCreatePre(param, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, source: Int) {
                super.onSuccess(data, msg, code, source)
                // Only code 0 opens the create screen; every other code, including failures, is
                // routed through handleError.
                if (code == 0) {
                    activity?.startActivity(Intent(activity, FamilyCreateActivity::class.java))
                } else {
                    handleError(msg, code)
                }
            }

            override fun onFail(msg: String?, code: Int, source: Int) {
                super.onFail(msg, code, source)
                handleError(msg, code)
            }
        })
    }

    /**
     * 申请加入家族
     * @param familyId 家族ID
     * @param txGroupId 聊天群ID
     */
    fun applyToFamily(familyId: Long, txGroupId: String?) {
        sendApply(listOf(familyId), "", txGroupId)
    }

    /**
     * 发送加入家族申请
     */
    fun sendApply(familyGroupIdList: List<Long>, reason: String = "", txGroupId: String? = null) {
        if (familyGroupIdList.isEmpty()) {
            return
        }
        // The last flag is true only when a chat group id is given; joinWithReason never passes
        // one, so dialog submissions send false.
        val param = FamilyAddRequest(CacheData.mUserId, familyGroupIdList, reason, txGroupId != null)
        ApiRequests.familyGroupAdd(param, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, source: Int) {
                super.onSuccess(data, msg, code, source)
                if (code == 0) {
                    // With a chat group id the chat opens at once; otherwise requestFamilyHome
                    // looks up the family and may open its chat.
                    if (txGroupId != null) {
                        ChatViewHelper.openFamilyChat(familyGroupIdList.getOrNull(0) ?: 0L, txGroupId)
                    } else {
                        requestFamilyHome()
                        // A server message is shown unless it is empty or equals "success" in any
                        // letter case, so "SUCCESS" falls back to the default text.
                        if (msg.isNotEmptyOrNull() && msg?.lowercase() != "success") {
                            ToastUtils2.showMessage(msg)
                        } else {
                            ToastUtils2.showMessage("成功加入家族")
                        }
                    }
                }
                // The callback receives every response code, before error handling, tagged with
                // this helper's source rather than the response's source.
                callback?.onSuccess(familyGroupIdList, msg, code, this@FamilyJoinHelper.source)
                if (code != 0) {
                    handleError(msg, code)
                } else {
                    // The join dialog is closed only on success; on an error code it stays open
                    // while handleError shows its prompt.
                    DialogManager.getInstance().dismissDialog(dialog)
                }
            }

            override fun onFail(msg: String?, code: Int, source: Int) {
                super.onFail(msg, code, source)
                callback?.onFail(msg, code, this@FamilyJoinHelper.source)
                handleError(msg, code)
                if (code == 0) {
                    DialogManager.getInstance().dismissDialog(dialog)
                }
            }
        })
    }

    /**
     * 获取家族推荐列表
     * @param type 类型
     * @param listType 列表类型
     * @param text 提示文本
     * @param showTips 是否显示空提示
     */
    fun showSquareTips(type: Int, listType: Int, text: String? = null, showTips: Boolean = false) {
        val baseActivity = activity as? BaseSimpleActivity
        // Only the success path is handled here; a failed list request shows no popup and no
        // toast.
        ApiRequests.familyGroupAddList(listType, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, source: Int) {
                super.onSuccess(data, msg, code, source)
                val beanList = (data as? FamilySquareTipsResponse) ?: return
                if (activity == null) {
                    return
                }
                // An empty candidate list shows the level-mismatch toast only when showTips is
                // true, and never creates a popup.
                if (beanList.list.isEmpty()) {
                    if (showTips) {
                        ToastUtils2.showMessage("你的财富/魅力等级不符合要求，去看看其他家族吧~")
                    }
                    return
                }
                popup = FamilyApplyDialog(
                    activity,
                    type,
                    text.orDefault("${beanList.text}"),
                    beanList.list,
                    listener
                )
                // The popup is registered with the host before the running check, so it is
                // registered even when the activity has stopped and it is never shown.
                baseActivity?.addDialog(popup)
                if (!AppUtil.isActivityRunning(activity)) {
                    return
                }
                popup?.show()
            }
        })
    }

    /**
     * 显示提示对话框
     */
    private fun showNoticeDialog(text: String?) {
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        // Confirming this notice finishes the hosting activity, ending the screen that started the
        // flow.
        DialogBuilder().show(
            activity,
            "温馨提示",
            text.orDefault("你的账号存在不友善行为，不可创建家族"),
            "我知道了"
        ) { activity?.finish() }
    }

    /**
     * 显示加入确认对话框
     * @param familyId 家族ID
     * @param isBlind 为 true 时显示“加入家族才能发言”提示
     */
    private fun showJoinDialog(familyId: Long, isBlind: Boolean) {
        // A second pre-check success while the dialog is visible does nothing, so at most one join
        // dialog is shown from this helper.
        if (dialog?.isShowing == true) {
            return
        }
        val baseActivity = activity as? BaseSimpleActivity
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        dialog = CommonDialog.Builder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_family_join)
            .setCancelable(false)
            .setFullWidth()
            .build()
        if (isBlind) {
            dialog?.setText(R.id.titleTv, "温馨提示")
            dialog?.setText(R.id.hintTv, "加入家族才能发言哦")
        }
        val applyText = dialog?.getView(R.id.applyTextEt) as EditText?
        dialog?.setOnShowListener {
            // 延迟弹出软键盘并聚焦输入框
            disposable = scheduleDelayed(100L) {
                KeyboardUtils.showSoftInput(baseActivity)
                applyText?.requestFocus()
            }
        }
        applyText?.hint = "我是" + CacheData.mNick + "，希望能够加入你们的家族"
        val textTV: TextView? = dialog?.getView(R.id.inputCountTv) as TextView?
        val sb = java.lang.StringBuilder()
        applyText?.setTextChangeCallback { text ->
            sb.clear()
            val count = text?.length ?: 0
            sb.append(count).append("/100")
            textTV.setTextSafely(sb)
        }
        // Disposing the timer stops a pending keyboard show from firing after close; the input is
        // then disabled, the keyboard hidden, and the dialog unregistered.
        dialog?.setOnDismissListener {
            disposable?.dispose()
            baseActivity?.removeDialog(dialog)
            applyText?.isEnabled = false
            KeyboardUtils.hideSoftInput(baseActivity)
            applyText?.clearFocus()
        }
        dialog?.setOnClick(
            R.id.closeIv
        ) { DialogManager.getInstance().dismissDialog(dialog) }
        dialog?.setOnClick(R.id.okTv) {
            val inputText = "${applyText?.text}"
            // Empty input falls back to the hint sentence built from the user's nickname, so a
            // reason is always sent.
            val txt: String = if (inputText.isEmptyOrNull()) {
                "${applyText?.hint}"
            } else {
                inputText
            }
            // Submitting through joinWithReason passes no chat group id, so success takes the
            // requestFamilyHome path.
            joinWithReason(familyId, txt)
        }
        baseActivity?.addDialog(dialog)
        // The dialog is built and registered first, but it is only shown while the activity is
        // still running.
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        dialog?.show()
    }

    /**
     * 检查弹窗是否显示
     */
    fun isDialogShowing(): Boolean = popup?.isShowing == true

    /**
     * 刷新家族入口
     */
    private fun requestFamilyHome() {
        val param = HashMap<String, Any?>()
        param["userId"] = CacheData.mUserId
        ApiRequests.requestFamilyGroup(param, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, source: Int) {
                super.onSuccess(data, msg, code, source)
                try {
                    val info: FamilyHomeResponse = (data as? FamilyHomeResponse) ?: return
                    // A positive id means the user now belongs to a family; the cached entrance is
                    // updated before the chat opens, and any exception is only logged.
                    if (info.id > 0) {
                        val entrance: FamilyGroupEntrance = FamilyConfigCache.getFamilyGroupEntrance()
                        entrance.familyId = info.id
                        FamilyConfigCache.saveFamilyGroupEntrance(entrance)
                        ChatViewHelper.openFamilyChat(info.id, info.tx_group_id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 带原因加入家族
     */
    private fun joinWithReason(familyId: Long, reason: String) {
        // No chat group id is passed, so success refreshes the family home instead of opening a
        // chat directly.
        sendApply(listOf(familyId), reason)
    }

    /**
     * 统一错误处理
     */
    fun handleError(msg: String?, code: Int) {
        when (code) {
            // 101 shows a notice whose confirmation finishes the activity.
            101 -> {
                // 不友善行为
                showNoticeDialog(msg)
            }
            // 102 leads to real-person verification and 103 to real-name verification; only the
            // confirm action launches the matching screen.
            102, 103 -> {
                // 103 实名 102 真人
                val title = if (code == 102) "真人认证" else "实名认证"
                val builder = DialogBuilder()
                builder.setActionListener { type ->
                    if (type == DialogAction.CONFIRM) {
                        if (code == 102) {
                            AppLaunchHelper.launchRealAuth(activity)
                        } else {
                            AppLaunchHelper.launchRealNameAuth(activity)
                        }
                    }
                }
                builder.setCancelable(true)
                // The running check comes after the listener setup, so a stopped activity gets no
                // prompt.
                if (!AppUtil.isActivityRunning(activity)) {
                    return
                }
                builder.showLayout(R.layout.tccl_dialog_style_10_layout, "温馨提示", msg, title, "")
            }

            104 -> {
                // Shows recommended families with the server message; if none qualify, the
                // level-mismatch toast appears because showTips is true.
                showSquareTips(0, 2, msg, true)
            }

            1 -> {
                // 家族满员
                if (msg.orEmpty().contains("成员已满")) {
                    showSquareTips(0, 2, "这个家族已经满员了，去看看下面的家族吧~", false)
                } else {
                    ToastUtils2.showMessage(msg)
                }
            }

            else -> ToastUtils2.showMessage(msg)
        }
    }
}
