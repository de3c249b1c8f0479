/*
 * Sends four call-related requests through AcceptModel: call info, video check, accept and follow.
 * Each request is retried with RetryWithDelay and its Disposable is registered with addDisposable.
 * Every handler does nothing when no view is attached. Otherwise a nonzero code goes to an error
 * method on the CallEventListener view, and a zero code casts the data to its expected type for a
 * success callback. requestCallInfo shows a loading dialog that its two handlers dismiss. Failures
 * of call info, accept and video check are also reported through DeviceInfo.createCustomException,
 * but follow failures are not.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.FollowResult
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.IdT
import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import app.chat.VipCenterManager

import app.listener.CallEventListener

import app.loading.LoadingManager

import app.tracking.DeviceInfo

import app.util.ActivityStack
import app.util.AppConfig

import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.AcceptModel

class AcceptPresenter : BasePresenter2<CallEventListener>() {
    /**
     * AcceptModel is created on the first request that touches model.
     */
    private val modelLazy = lazy { AcceptModel() }
    private val model by modelLazy

    fun requestCallInfo(videoCall: VideoCall) {
        LoadingManager.getInstance().show(ActivityStack.getFragmentActivity())
        Log.i("getRoomSig", "${videoCall}")
        // These are reset before the request because handleRoomSigResult writes them only when a
        // RoomSig arrives. After a failed or empty response they therefore read 0 rather than a
        // previous call's values.
        AppConfig.roomSigP = 0
        AppConfig.roomSigN = 0
        // Because of retryWhen, the error handler runs only once RetryWithDelay stops
        // resubscribing.
        val disposable = model.getCallInfo(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ handleRoomSigResult(it) }, { handleCallInfoError(it) })
        addDisposable(disposable)
    }

    fun checkVideoCall(videoCall: Spjc) {
        Log.i("answerjietu", "${videoCall}")
        val disposable = model.checkVideoCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ handleCheckVideoResult(it) }, { handleCheckVideoError(it) })
        addDisposable(disposable)
    }

    fun notifyAccept(videoCall: VideoCall) {
        val disposable = model.connectCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ handleAcceptResult(it) }, { handleAcceptError(it) })
        addDisposable(disposable)
    }

    fun follow(follow: Follow) {
        val disposable = model.follow(follow)
            .retryWhen(RetryWithDelay())
            .subscribe({ handleFollowResult(it) }, { handleFollowError(it) })
        addDisposable(disposable)
    }

    private fun handleAcceptResult(result: HttpResult<*>) {
        val view = view
        if (view != null) {
            Log.i("notifyAccept", result.toString())
            if (result.getCode() != 0) {
                // When msgCode is 5 it replaces the code in showServerError, so the view can tell that
                // case apart from a plain nonzero code.
                if (result.getMsgCode() == 5) {
                    view.showServerError(result.getMsgCode(), result.getMsg())
                } else {
                    view.showServerError(result.getCode(), result.getMsg())
                }
            } else {
                // Only the a field of the IdT payload reaches connectSuccess.
                view.connectSuccess((result.getData() as IdT).a)
            }
        }
    }

    private fun handleAcceptError(e: Throwable) {
        val view = view
        if (view != null) {
            Log.i("notifyAccept", "失败了")
            // Transport failures here pass 0 for both codes, while handleCheckVideoError passes 99
            // for both, so the view receives different numbers for the two failures.
            view.showError(0, 0, e.message.toString())
            DeviceInfo.createCustomException(
                ActivityStack.getApplication(),
                "core/connectCall",
                "获取同意通话邀请失败",
                e.message.toString(),
                0
            )
        }
    }

    private fun handleCheckVideoResult(result: HttpResult<*>) {
        val view = view
        if (view != null) {
            Log.i("answerjietu2", result.toString())
            if (result.getCode() != 0) {
                // Unlike handleAcceptResult, both the code and the msgCode go to the view
                // unchanged.
                view.showError(result.getCode(), result.getMsgCode(), result.getMsg())
            } else {
                view.getcheckVideoCallSuccess(result.getData() as CallVideoJP)
            }
        }
    }

    private fun handleCheckVideoError(e: Throwable) {
        val view = view
        if (view != null) {
            Log.i("answerjietu3", "截图失败")
            view.showError(99, 99, e.message.toString())
            DeviceInfo.createCustomException(
                ActivityStack.getApplication(),
                "core/checkVideoCall",
                "视频通话检测失败",
                e.message.toString(),
                99
            )
        }
    }

    private fun handleFollowResult(result: HttpResult<*>) {
        val view = view
        if (view != null) {
            if (result.getCode() != 0) {
                view.showError(result.getCode(), result.getMsgCode(), result.getMsg())
            } else {
                view.followSuccess()
                // code!! throws if the data or its code field is null on a successful follow; the
                // inner branch for code > 0 does nothing.
                if ((result.getData() as FollowResult?)?.code!! > 0) {
                    if (!TextUtils.isEmpty((result.getData() as FollowResult).message)) {
                    }
                }
                // A non-empty tipText is shown in the VIP dialog; an empty or null one shows
                // nothing.
                if (!TextUtils.isEmpty((result.getData() as FollowResult).tipText)) {
                    VipCenterManager().showCancelHideDialog(
                        ActivityStack.getFragmentActivity(),
                        (result.getData() as FollowResult).tipText
                    )
                }
            }
        }
    }

    private fun handleFollowError(e: Throwable) {
        val view = view
        if (view != null) {
            // Only the view is told; nothing is reported to DeviceInfo.
            view.showError(0, 0, e.message.toString())
        }
    }

    private fun handleRoomSigResult(result: HttpResult<*>) {
        val view = view
        if (view != null) {
            Log.i("getRoomSig", result.toString())
            if (result.getCode() != 0) {
                view.showError(result.getCode(), result.getMsgCode(), result.getMsg())
            } else {
                // The values are stored only for a non-null RoomSig. The view is still called with
                // a null payload, and the values keep the 0 set by requestCallInfo.
                if ((result.getData() as RoomSig?) != null) {
                    AppConfig.roomSigN = (result.getData() as RoomSig).n
                    AppConfig.roomSigP = (result.getData() as RoomSig).p
                }
                view.getCallInfoSuccess(result.getData() as RoomSig?)
            }
            // The dialog is dismissed after both success and error codes, but only while a view is
            // attached.
            LoadingManager.getInstance().dismiss()
        }
    }

    private fun handleCallInfoError(e: Throwable) {
        val view = view
        if (view != null) {
            // The dialog is dismissed before the error is shown, and only while a view is
            // attached.
            LoadingManager.getInstance().dismiss()
            view.showError(0, 0, e.message.toString())
            DeviceInfo.createCustomException(
                ActivityStack.getApplication(),
                "core/getCallInfo",
                "获取进入视频通话配置信息失败",
                e.message.toString(),
                0
            )
        }
    }

}
