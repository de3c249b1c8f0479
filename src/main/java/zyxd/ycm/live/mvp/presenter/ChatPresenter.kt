/*
 * Backs the private chat screen: it loads IM page info, sends gifts and sends IM messages through
 * ChatModel, and reports each outcome to the attached GiftSendListener. Every request is retried
 * through RetryWithDelay, and its subscription is handed to addDisposable. The page info response
 * also stores the opponent's tagVersion in the GameRoomManager singleton, so other code sees it
 * through that shared instance. Transport failures reach the view as showError with code and
 * msgCode both 0.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import android.util.Log
import app.chat.GameRoomManager
import app.chat.VipCenterManager
import app.listener.GiftSendListener
import app.util.ActivityStack
import app.util.AppLog
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendImMessageRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.ChatModel

class ChatPresenter : BasePresenter2<GiftSendListener>() {
    /**
     * Created on first use by any of the three requests.
     */
    private val model : ChatModel by lazy { ChatModel() }

    /**
     * 私聊送礼物
     */
    private fun onSendGiftResult(result: HttpResult<*>) {
        if (view != null) {
            if (0 != result.code) {
                // Gift failures in private chat use showServerError, while CallPresenter sends them to
                // showError with msgCode.
                view?.showServerError(result.code, result.msg)
            } else {
                // A code 0 response without a body passes null to sendGiftSuccess.
                view?.sendGiftSuccess(result.data as Gold?)
                if (!TextUtils.isEmpty(
                        (result.data as Gold?)?.tipText
                    )
                ) {
                    // The tip dialog opens on the FragmentActivity that ActivityStack reports when
                    // the response arrives.
                    VipCenterManager().showCancelHideDialog(
                        ActivityStack.getFragmentActivity(),
                        (result.data as Gold?)?.tipText!!
                    )
                }
            }
        }
    }

    private fun onSendGiftError(e: Throwable) {
        // The safe call makes this a no-op when no view is attached.
        view?.showError(0, 0, e.message.toString() + "")
    }

    /**
     * 用户私聊
     */
    private fun onSendImMessageError(e: Throwable) {
        if (null != view) {
            // Both message and localizedMessage are logged, since a Throwable subclass may give
            // them different text.
            AppLog.logDebugTagged("sendImMessageV2: ", e.message + "     " + e.localizedMessage)
            view?.showError(0, 0, e.message.toString() + "")
        }
    }

    //sendImMessageV2
    private fun onSendImMessageResult(result: HttpResult<*>) {
        if (null != view) {
            // The raw result is logged before any branch, so failures with code 2 and other codes
            // are recorded too.
            AppLog.logDebugTagged("sendImMessageV2: ", result.toString())
            if (0 != result.code) {
                // Code 2 keeps msgCode and goes to showError. Every other failure passes msgCode
                // in place of code to showServerError.
                if (result.code == 2) {
                    view?.showError(result.code, result.msgCode, result.msg)
                } else {
                    view?.showServerError(result.msgCode, result.msg)
                }
            } else {
                // The sent message comes back as a LiveAct, which may be null if the response has
                // no data.
                view?.sendImMessageV2Success(result.data as LiveAct?)
            }
        }
    }

    private fun onImPageInfoResult(result: HttpResult<*>) {
        if (view != null) {
            AppLog.logDebugTagged("getImpageinfo", result.toString())
            // Nonzero codes are neither shown to the user nor passed to the view; they only end
            // the loading state below.
            if (result.code == 0) {
                if (result.data != null) {
                    // The opponent's tagVersion is saved only when data is present, but
                    // getImpageinfoSuccess is still called with null when it is not.
                    GameRoomManager.getInstance()
                        .setOpponentVersion((result.data as ImPageInfo).tagVersion)
                }
                view?.getImpageinfoSuccess(result.data as ImPageInfo?)
            }
            // hideLoading runs for any result code, and onImPageInfoError also calls it on error.
            view?.hideLoading()
        }
    }

    private fun onImPageInfoError(error: Throwable) {
        // Page info failures are reported to the view and end the loading state.
        if (view != null) {
            view?.showError(0, 0, error.message.toString() + "")
            view?.hideLoading()
        }
    }

    fun getImPageInfo(
        videoCall: QuickTipsRequest
    ) {
        // The request body is logged under the same tag as its result, so each request and its
        // response appear together.
        AppLog.logDebugTagged("getImpageinfo", videoCall.toString())
        val disposable = model.getImPageInfo(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onImPageInfoResult(result as HttpResult<*>) }
            ) { throwable -> onImPageInfoError(throwable as Throwable) }
        addDisposable(disposable)
    }

    fun sendGift(sendGift: SendGift) {
        // Gift outcomes are handled by onSendGiftResult, which reports failures through
        // showServerError.
        Log.i("sendGift", sendGift.toString())
        val disposable = model.sendGift(sendGift)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onSendGiftResult(result as HttpResult<*>) }
            ) { e -> onSendGiftError(e as Throwable) }
        addDisposable(disposable)
    }

    /**
     * 用户私聊
     */
    fun sendImMessage(userVideoInfo: SendImMessageRequest) {
        // Unlike the other two requests, this one is sent without logging its body first.
        val disposable = model.sendImMessage(userVideoInfo)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> onSendImMessageResult(result as HttpResult<*>) }
            ) { e -> onSendImMessageError(e as Throwable) }
        addDisposable(disposable)
    }

}
