/*
 * Ends a call by sending a hang-up, cancel or reject request through ChatEndModel. Each request is
 * retried through RetryWithDelay, and its subscription is handed to addDisposable. The handlers
 * write outcomes to AppLog and never call the CallRoomCallback view. The only effect they have in
 * the UI is in onHangUpResult, which passes the response's tipsMsg to DialogUtil.remindNoIncome
 * while a view is attached. The cancel and reject handlers log only while a view is attached, but
 * the hang-up handlers log whether or not one is attached.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.listener.CallRoomCallback
import app.util.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ModifyUserInfoRes
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ChatEndModel
import zyxd.ycm.live.utils.DialogUtil

class ChatEndPresenter : BasePresenter<CallRoomCallback>() {
    /**
     * Created lazily on the first call-ending request.
     */
    private val model : ChatEndModel by lazy { ChatEndModel() }

    private fun onHangUpResult(result: HttpResult<*>) {
        // Logged before the view check, so the outcome is recorded even after the screen has
        // detached.
        AppLog.logDebug("挂断成功:${result.msg}")
        if (null != view) {
            // tipsMsg is passed for every result code, because this runs before the code check.
            DialogUtil.remindNoIncome(result.tipsMsg)
            if (result.code == 0) {
                val modifyUserInfo = result.data as ModifyUserInfoRes?
                if (modifyUserInfo?.code!! > 0 && !TextUtils.isEmpty(modifyUserInfo?.message)) {
                }
            }
        }
    }
    private fun onHangUpError(e: Throwable) {
        // A failed hang-up is only logged; the view is never told.
        AppLog.logDebug("挂断失败:${e.message}")
    }


    private fun onCancelError(e: Throwable) {
        if (null != view) {
            AppLog.logDebug("取消失败:${e.message}")
        }
    }

    private fun onCancelResult(result: HttpResult<*>) {
        if (null != view) {
            AppLog.logDebug("取消成功:${result.msg}")
        }
    }

    private fun onRejectResult(result: HttpResult<*>) {
        if (null != view) {
            AppLog.logDebug("拒绝成功:${result.msg}")
        }
    }

    private fun onRejectError(e: Throwable) {
        if (null != view) {
            AppLog.logDebug("拒绝失败:${e.message}")
        }
    }

    /**
     * 挂断电话
     */
    fun hangUp(videoCall: VideoCall) {
        // All three call-ending methods log the same "disconnectCall" prefix, so only the request
        // body shows which one ran.
        AppLog.logDebug("disconnectCall:$videoCall")
        val disposable = model.hangUp(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onHangUpResult(result as HttpResult<*>) }
            ) { e -> onHangUpError(e as Throwable) }
        addDisposable(disposable)
    }

    /**
     * 取消电话
     */
    fun cancelCall(videoCall: VideoCall) {
        AppLog.logDebug("disconnectCall:$videoCall")
        val disposable = model.cancelCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onCancelResult(result as HttpResult<*>) }
            ) { e -> onCancelError(e as Throwable) }
        addDisposable(disposable)
    }

    /**
     * 拒绝电话
     */
    fun rejectCall(videoCall: VideoCall) {
        AppLog.logDebug("disconnectCall:$videoCall")
        // Reject also writes a flow log entry, which hang-up and cancel do not.
        AppLog.logFlow("电话拒接：aaaaa")
        val disposable = model.rejectCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onRejectResult(result as HttpResult<*>) }
            ) { e -> onRejectError(e as Throwable) }
        addDisposable(disposable)
    }
}
