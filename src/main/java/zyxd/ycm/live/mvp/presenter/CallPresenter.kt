/*
 * Drives the outgoing video call flow: following a user, requesting a call room, checking whether
 * a call may start and sending gifts, each through CallModel. Every request passes through
 * retryWhen(RetryWithDelay()) and its subscription is handed to addDisposable. The result handlers
 * then report to the attached CallListener: a nonzero code becomes an error, and code 0 casts data
 * to the expected bean and calls the matching success method. Non-empty tipText in a follow, gift
 * or room response opens a VipCenterManager dialog. callUser shares state through AppConfig: it
 * clears lastRoomId and lastActiveTime before the request, and onRoomIdResult fills them from the
 * returned RoomConfig.
 */
package zyxd.ycm.live.mvp.presenter

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import app.chat.VipCenterManager
import listener.CallListener
import app.tracking.DeviceInfo
import app.util.ActivityStack
import app.util.AppConfig
import app.util.AppLog
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.FollowResult
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RoomConfig
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.CallUserRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.CallModel

class CallPresenter() : BasePresenter2<CallListener>(), Parcelable {

    /**
     * Created on first use, so the model is not built until the first request is made.
     */
    private val model: CallModel by lazy { CallModel() }

    /**
     * Reads nothing from the parcel and delegates to the no-argument constructor, matching
     * writeToParcel, which writes nothing.
     */
    constructor(parcel: Parcel) : this()
    
    /**
     * 赠送礼物
     */
    private fun onSendGiftResult(result: HttpResult<*>) {
        // Without an attached view the result is dropped entirely, including the tip dialog.
        if (null != view) {
            if (0 != result.code) {
                view?.showError(result.code, result.msgCode, result.msg)
            } else {
                // data is cast as nullable, so a code 0 response without a body passes null to
                // sendGiftSuccess.
                view?.sendGiftSuccess((result.data as Gold?))
                if (!TextUtils.isEmpty((result.data as Gold?)?.tipText)) {
                    // The dialog goes on whichever FragmentActivity ActivityStack reports when the
                    // response arrives.
                    VipCenterManager().showCancelHideDialog(ActivityStack.getFragmentActivity(), (result.data as Gold?)?.tipText!!)
                }
            }
        }
    }

    private fun onSendGiftError(e: Throwable) {
        // Transport failures use 0 for both code and msgCode; a null message turns into the text
        // "null" through toString.
        view?.showError(0, 0, e.message.toString() + "")
    }

    private fun onFollowResult(result: HttpResult<*>) {
        if (null != view) {
            if (0 != result.code) {
                view?.showError(result.code, result.msgCode, result.msg)
            } else {
                view?.followSuccess()
                if ((result.data as FollowResult?)?.code!! > 0 && !TextUtils.isEmpty((result.data as FollowResult?)?.message)) {

                }
                if (!TextUtils.isEmpty((result.data as FollowResult?)?.tipText)) {
                    VipCenterManager().showCancelHideDialog(ActivityStack.getFragmentActivity(), (result.data as FollowResult?)?.tipText!!)
                }
            }
        }
    }

    private fun onFollowError(e: Throwable) {
        view?.showError(0, 0, e.message.toString() + "")
    }


    /**
     * Sends a follow request, and onFollowResult or onFollowError handles the outcome.
     */
    fun followUser(follow: Follow) {
        val disposable = model.follow(follow)
            .retryWhen(RetryWithDelay())
            .subscribe({ result -> onFollowResult(result as HttpResult<*>) }, { e -> onFollowError(e as Throwable) })
        addDisposable(disposable)
    }

    /**
     * 拨打请求
     */
    fun callUser(videoCall: CallUserRequest) {
        // The loading indicator opened here is closed by onRoomIdResult or onRoomIdError, and both
        // close it only while a view is attached.
        LoadingManager.getInstance().show(ActivityStack.getFragmentActivity())
        // Both values are reset so a failed request does not leave the previous call's room in
        // AppConfig; only a successful RoomConfig sets them again.
        AppConfig.lastActiveTime = 0
        AppConfig.lastRoomId = 0
        AppLog.logFlow("CallActivity_拨打进房参数：$videoCall")
        val disposable = model.callUser(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result -> onRoomIdResult(result as HttpResult<*>) }, { e -> onRoomIdError(e as Throwable) })
        addDisposable(disposable)
    }

    private fun onRoomIdResult(result: HttpResult<*>) {
        if (null != view) {
            AppLog.logFlow("CallActivity_拨打进房结果$result")
            Log.e("yuebuzu", "$result")
            if (0 != result.code) {
                // A failed room request goes to showServerError with no msgCode, unlike the other
                // handlers, which pass msgCode through showError.
                view?.showServerError(result.code, result.msg)
            } else {
                // msgCode is passed along with the room config, so the view gets the server's
                // sub-code even on success.
                view?.getRoomIdSuccess((result.data as RoomConfig?), result.msgCode)
                (result.data as RoomConfig?)?.let {
                    // Readers of AppConfig see the new room id and active time only after the view
                    // has been told of success.
                    AppConfig.lastRoomId = it.roomId
                    AppConfig.lastActiveTime = it.lastActiveTime
                    if (!TextUtils.isEmpty(it.tipText)) {
                        VipCenterManager().showCancelHideDialog(ActivityStack.getFragmentActivity(), it.tipText!!)
                    }
                }

            }

            // Reached after either branch, so the loading indicator closes whether the code is 0
            // or not.
            LoadingManager.getInstance().dismiss()
        }
    }

    private fun onRoomIdError(e: Throwable) {
        if (null != view) {
            // Besides the on-screen error, the failure is uploaded through
            // DeviceInfo.createCustomException under "core/callToUser" with code 0.
            LoadingManager.getInstance().dismiss()
            view?.showError(0, 0, e.message.toString() + "")
            //上传异常
            DeviceInfo.createCustomException(ActivityStack.getApplication(), "core/callToUser",
                "请求视频通话配置信息失败", e.message.toString(), 0)
        }
    }

    /**
     * 检测拨打请求
     */
    fun checkVideoCall(videoCall: Spjc) {
        // Asks the server whether the call may go ahead; the answer reaches the view as a
        // CallVideoJP.
        Log.i("getRoomId", videoCall.toString())
        val disposable = model.checkVideoCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ result -> onCheckVideoCallResult(result as HttpResult<*>) }, { e -> onCheckVideoCallError(e as Throwable) })
        addDisposable(disposable)
    }

    private fun onCheckVideoCallResult(result: HttpResult<*>) {
        if (null != view) {
            Log.i("getRoomId", result.toString())
            if (0 != result.code) {
                view?.showError(result.code, result.msgCode, result.msg)
            } else {
                // A code 0 response without data passes null to getcheckVideoCallSuccess.
                view?.getcheckVideoCallSuccess((result.data as CallVideoJP?))
            }

        }
    }

    private fun onCheckVideoCallError(e: Throwable) {
        if (null != view) {
            // This handler reports 99 as code and msgCode, and uploads 99 as well, where the other
            // transport error handlers use 0.
            view?.showError(99, 99, e.message.toString())
            //上传异常
            DeviceInfo.createCustomException(ActivityStack.getApplication(), "core/checkVideoCall",
                "视频通话检测失败", e.message.toString(), 99)
        }
    }

    /**
     * Gift outcomes go to onSendGiftResult, which opens the tip dialog when the response carries
     * tipText.
     */
    fun sendGift(sendGift: SendGift) {
        Log.i("sendGift", sendGift.toString())
        val disposable = model.sendGift(sendGift)
            .retryWhen(RetryWithDelay())
            .subscribe({ result -> onSendGiftResult(result as HttpResult<*>) }, { e -> onSendGiftError(e as Throwable) })
        addDisposable(disposable)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * The CREATOR companion lets Android rebuild the presenter, and createFromParcel goes through
     * the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CallPresenter> {
        override fun createFromParcel(parcel: Parcel): CallPresenter {
            return CallPresenter(parcel)
        }

        override fun newArray(size: Int): Array<CallPresenter?> {
            // Returns an array of nulls with the requested size, as Parcelable.Creator requires.
            return arrayOfNulls(size)
        }
    }
}
