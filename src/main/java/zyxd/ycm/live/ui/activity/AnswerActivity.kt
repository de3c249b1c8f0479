/*
 * Runs the callee's side of a one-to-one call. initData takes the caller's id, and start asks the
 * server for the call's room through requestCallInfo. Accept sends notifyAccept, and
 * connectSuccess then enters the room. Reject and hang-up only tell the server and CallFlowManager
 * and leave closing to endPage. connected decides whether back is allowed, whether a server error
 * ends the call and whether the end page opens; ended makes teardown run once.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import app.chat.CallFloatWindow
import app.listener.CallEventListener
import app.listener.CallRoomCallback
import app.manager.VoiceMediaManager
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ToastUtils2
import call.signaling.CallFlowManager
import call.signaling.CallHeartbeat
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.eventbus.EventCalling
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.v2.V2TIMManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.App
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.ExitRoomListener
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.UploadUtils
import java.io.File
import java.io.FileOutputStream
import java.util.TimerTask

/**
 * Incoming one-to-one call: rings until accepted or rejected, then runs the call. CallFlowManager,
 * CallComing and AppUtil open it with the caller's extras; the floating window reopens it without.
 */
class AnswerActivity : BaseActivity(), CallEventListener, CallRoomCallback, ExitRoomListener {
    val mPresenter by lazy(AnswerActivityPresenterFactory)
    private val mChatEndPresenter by lazy(AnswerActivityChatEndPresenterFactory)
    private val mDialogHelper by lazy(AnswerActivityDialogHelperFactory)
    val mGiftUtils by lazy(AnswerActivityGiftUtilsFactory)
    private val mTimer by lazy(AnswerActivityTimerFactory)

    var userId = ""
    var str_roomid = ""
    var callType = 0
    var payMoney = 0
    var lastFreeTime = 0
    var balanceTime = 0
    var isclosePay = false
    var second = 0
    var consumeTime = 0
    var showFloat = false
    private var connected = false
    private var ended = false

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_answer

    override fun useEventBus(): Boolean = true

    override fun initView() {
        intent.getStringExtra("user_nick")?.let { findViewById<TextView>(R.id.tv_anchor_nick).text = it }
        intent.getStringExtra("user_avatar")?.let { ImageLoader.load(findViewById(R.id.iv_anchor_avatar), it) }
        findViewById<View>(R.id.btn_accept).setOnClickListener {
            // str_roomid is still empty if getCallInfoSuccess has not come back, and it is sent as
            // it is.
            mPresenter.notifyAccept(VideoCall(CacheData.mUserId, CommonUtils.parseLongSafe(userId), callType, str_roomid))
        }
        findViewById<View>(R.id.btn_reject).setOnClickListener {
            mChatEndPresenter.rejectCall(VideoCall(CacheData.mUserId, CommonUtils.parseLongSafe(userId), callType, str_roomid))
            // The signaling invite is rejected only when CallFlowManager holds an invite id.
            CallFlowManager.inviterId?.let { V2TIMManager.getSignalingManager().reject(it, "", null) }
            CallFlowManager.endCall()
        }
        findViewById<View>(R.id.btn_hang).setOnClickListener {
            mDialogHelper.showCloseOneToOneRoom(this, "确定要挂断吗？", "再聊聊", "挂断", this)
        }
    }

    override fun initData() {
        // The user id arrives as a String from signaling and as a number from other callers.
        val id = intent.extras?.get("user_id") ?: return
        // A Long 42 and a String "42" both become "42"; parseLongSafe turns it back into a number
        // for each request.
        userId = id.toString()
        callType = intent.getIntExtra("video_type", 0)
        CacheData.isanswer = true
    }

    override fun start() {
        // No id means the page was reopened for a running call, and a room id means the request
        // was already made; either way no second request is sent.
        if (userId.isEmpty() || str_roomid.isNotEmpty()) return
        mPresenter.attachView(this)
        mChatEndPresenter.attachView(this)
        // The room id is sent empty; getCallInfoSuccess fills it in.
        mPresenter.requestCallInfo(VideoCall(CacheData.mUserId, CommonUtils.parseLongSafe(userId), callType, ""))
    }

    override fun getCallInfoSuccess(roomSig: RoomSig?) {
        roomSig ?: return
        str_roomid = roomSig.roomId.toString()
        // The server's nick and avatar replace whatever the extras showed.
        findViewById<TextView>(R.id.tv_anchor_nick).text = roomSig.anchorNick
        ImageLoader.load(findViewById(R.id.iv_anchor_avatar), roomSig.anchorAvatar)
    }

    override fun connectSuccess(id: String?) {
        connected = true
        VoiceMediaManager.getInstance().stopRinging()
        // The signaling accept is sent only if an invite id is held.
        CallFlowManager.inviterId?.let { V2TIMManager.getSignalingManager().accept(it, "", null) }
        findViewById<View>(R.id.layout_accept).visibility = View.GONE
        findViewById<View>(R.id.btn_hang).visibility = View.VISIBLE
        val voice = callType == 1 || callType == 3
        findViewById<TextView>(R.id.tv_sound_time).visibility = if (voice) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_time).visibility = if (voice) View.GONE else View.VISIBLE
        App.Companion.getChatManager().enterRoom(str_roomid)
        App.Companion.getChatManager().startRemoteView(userId, findViewById(R.id.answer_VideoView))
        CallHeartbeat.start(CommonUtils.parseLongSafe(userId), callType)
        val task = AnswerActivityTimerTask(this)
        // run executes on the timer's thread, not the UI thread, so both the tick and the
        // screenshot are posted with runOnUiThread. The first tick comes after one second, then
        // one every second.
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread(task)
                // One screenshot of a video call goes to the server's content check.
                if (!voice && second == 10) runOnUiThread { uploadScreenshot() }
            }
        }, 1000, 1000)
    }

    private fun uploadScreenshot() {
        val root = window.decorView
        // A decor view with no size before layout gets no screenshot, since createBitmap would
        // throw on a zero dimension.
        if (root.width <= 0 || root.height <= 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.RGB_565)
        root.draw(Canvas(bitmap))
        val fileName = "${CacheData.mUserId}_${System.currentTimeMillis()}.jpg"
        val file = File(cacheDir, fileName)
        // use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        UploadUtils.upload("client/public/videoCallScreen/", fileName, file.absolutePath, 1, AnswerActivityScreenshotUpload(this), this, CacheData.mUserId)
    }

    override fun getcheckVideoCallSuccess(result: CallVideoJP?) {
    }

    override fun followSuccess() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEnd(event: EventCalling) {
        if (event.actionType == 6) endPage()
    }

    override fun sureExitRoom() {
        // Hanging up only notifies the server and CallFlowManager; the page closes when an
        // EventCalling with actionType 6 reaches endPage.
        mChatEndPresenter.hangUp(VideoCall(CacheData.mUserId, CommonUtils.parseLongSafe(userId), callType, str_roomid))
        CallFlowManager.endCall()
    }

    private fun endPage() {
        if (ended) return
        ended = true
        mTimer.cancel()
        CallHeartbeat.stopHeartbeat()
        VoiceMediaManager.getInstance().stopRinging()
        App.Companion.getChatManager().stopRemoteView(userId)
        App.Companion.getChatManager().exitRoom()
        CallFloatWindow.removeFloatView()
        CallFlowManager.onExit()
        CacheData.isanswer = false
        // The end page opens only after a connected call; a rejected or unanswered call just
        // closes.
        if (connected) MFGT.gotoVideoEndAt(this, str_roomid)
        finish()
    }

    override fun onBackPressed() {
        // A ringing call can only be accepted or rejected; a running one moves to the floating window.
        if (!connected) return
        showFloat = true
        CallFloatWindow.showFloat(this, this, callType, CommonUtils.parseLongSafe(userId), false, false)
        moveTaskToBack(true)
    }

    override fun onResume() {
        super.onResume()
        if (showFloat) {
            showFloat = false
            CallFloatWindow.hideFloatView()
        }
    }

    override fun onPause() {
        super.onPause()
        AnswerActivityBack()
    }

    override fun onDestroy() {
        // Teardown of the call itself lives in endPage; only the presenters and the dialog are
        // released here.
        mPresenter.detachView()
        mChatEndPresenter.detachView()
        mDialogHelper.release()
        super.onDestroy()
    }

    override fun showError(errorType: Int, errorCode: Int, msg: String?) {
        ToastUtils2.showMessage(msg)
    }

    override fun showServerError(errorCode: Int, msg: String?) {
        // A refused accept ends the call.
        ToastUtils2.showMessage(msg)
        // Unlike ActivityCall, this does not close the page directly; it only ends the call
        // through CallFlowManager.
        if (!connected) CallFlowManager.endCall()
    }

    override fun hideLoading() {
    }
}
