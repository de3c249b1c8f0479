/*
 * Runs the caller's side of a one-to-one call. initData stores the callee from the extras, start
 * asks the server for a room, getRoomIdSuccess rings and sends a signaling invite, onCallEvent
 * connects when the callee's event arrives, and endPage tears everything down. connected decides
 * between cancelling and hanging up and keeps a repeated event from connecting twice; ended makes
 * teardown run once. Hanging up only notifies the server and CallFlowManager, and the page closes
 * when an EventCalling with actionType 6 or a server refusal reaches endPage.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.CallFloatWindow
import app.dynamic.event.CallEventMessage
import app.listener.CallRoomCallback
import app.manager.VoiceMediaManager
import app.util.ImageLoader
import app.util.ToastUtils2
import call.signaling.CallFlowManager
import call.signaling.CallHeartbeat
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.RoomConfig
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.bean.CallUserRequest
import com.jaltavel.baselibrary.eventbus.EventCalling
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.v2.V2TIMManager
import listener.CallListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import zyxd.ycm.live.App
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.ExitRoomListener
import zyxd.ycm.live.utils.UploadUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Outgoing one-to-one call. Opened from MFGT.gotoCallActivity with the callee's extras; the
 * floating window and CallFlowManager reopen it without extras, and the running call is kept.
 */
class ActivityCall : BaseActivity(), CallListener, CallRoomCallback, ExitRoomListener {
    val mPresenter by lazy(PresenterInit)
    private val mChatEndPresenter by lazy(ChatEndPresenterInit)
    private val mDialogHelper by lazy(DialogHelperInit)
    val mGiftUtils by lazy(GiftUtilsInit)
    private val mTimer by lazy(TimerInit)

    var anchorId = 0L
    var str_roomId = ""
    var videoType = 0
    var soundnum = 0L
    var lastFreeTime = 0
    var balanceTime = 0
    var isclosePay = false
    var second = 0
    var consumeTime = 0
    var showFloat = false
    /**
     * Set once in onCallEvent and never cleared; hang-up, cancel and server errors all branch on
     * it.
     */
    private var connected = false
    private var ended = false

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_call

    override fun useEventBus(): Boolean = true

    override fun initView() {
        intent.getStringExtra("user_nick")?.let { findViewById<TextView>(R.id.tv_anchor_nick).text = it }
        intent.getStringExtra("user_avatar")?.let { ImageLoader.load(findViewById(R.id.iv_anchor_avatar), it) }
        // Types 1 and 3 are voice calls: the background image stands in for the video.
        findViewById<ImageView>(R.id.sound_bg).visibility = if (videoType == 1 || videoType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_hang).setOnClickListener {
            // Before connection, hanging up needs no confirmation; after it, the dialog calls
            // sureExitRoom through this ExitRoomListener.
            if (connected) mDialogHelper.showCloseOneToOneRoom(this, "确定要挂断吗？", "再聊聊", "挂断", this) else sureExitRoom()
        }
    }

    override fun initData() {
        // Without user_id nothing is read, so the fields keep their current values.
        if (!intent.hasExtra("user_id")) return
        anchorId = intent.getLongExtra("user_id", 0)
        videoType = intent.getIntExtra("video_type", 0)
        soundnum = intent.getLongExtra("soundnum", 0)
        lastFreeTime = intent.getIntExtra("video_fee_time", 0)
        CacheData.iscall = true
        CallFlowManager.setCallingUser(anchorId.toString())
    }

    override fun start() {
        // Both guards keep a reopened page from placing a second call: no extras, or a room id
        // already obtained.
        if (!intent.hasExtra("user_id") || str_roomId.isNotEmpty()) return
        mPresenter.attachView(this)
        mChatEndPresenter.attachView(this)
        mPresenter.callUser(CallUserRequest(CacheData.mUserId, anchorId, videoType))
    }

    override fun getRoomIdSuccess(roomConfig: RoomConfig?, msgCode: Int) {
        roomConfig ?: return
        str_roomId = roomConfig.b
        VoiceMediaManager.getInstance().startRing()
        // The payload nests one JSON string in another. The outer object carries businessID and
        // call_type, and its data field holds the body as text, e.g.
        // {"cmd":"videoCall","startCallTime":…,"userIDs":["42"]} for callee 42.
        val body = JSONObject().put("cmd", "videoCall").put("startCallTime", System.currentTimeMillis())
            .put("userIDs", JSONArray().put(anchorId.toString()))
        val data = JSONObject().put("businessID", "av_call").put("call_type", videoType).put("data", body.toString())
        // The invite goes to online users only with a 30-second timeout; its returned id is kept
        // in CallFlowManager.inviterId, which sureExitRoom later uses to cancel it.
        CallFlowManager.inviterId = V2TIMManager.getSignalingManager().invite(anchorId.toString(), data.toString(), true, null, 30, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEvent(event: CallEventMessage) {
        // Events for any other user, and any after the first, are ignored, so the room is entered
        // and the timer started only once.
        if (event.userId != anchorId.toString() || connected) return
        connected = true
        acceptView()
        App.Companion.getChatManager().enterRoom(str_roomId)
        App.Companion.getChatManager().startRemoteView(anchorId.toString(), findViewById(R.id.call_VideoView))
        CallHeartbeat.start(anchorId, videoType)
        // The first tick comes one second after connecting, then one every second.
        mTimer.schedule(CallTimerTask(this), 1000, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEnd(event: EventCalling) {
        if (event.actionType == 6) endPage()
    }

    /**
     * Shows the in-call state; every tick calls it again, so it only sets views.
     */
    fun acceptView() {
        VoiceMediaManager.getInstance().stopRinging()
        val voice = videoType == 1 || videoType == 3
        findViewById<TextView>(R.id.tv_sound_time).visibility = if (voice) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_time).visibility = if (voice) View.GONE else View.VISIBLE
        // One screenshot of a video call goes to the server's content check.
        if (!voice && second == 10) uploadScreenshot()
    }

    private fun uploadScreenshot() {
        val root = window.decorView
        // Before layout the decor view has no size and createBitmap would throw, so no screenshot
        // is taken.
        if (root.width <= 0 || root.height <= 0) return
        // RGB_565 takes 2 bytes a pixel, so a 1080 × 2340 window needs 5,054,400 bytes before JPEG
        // compression at quality 80.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.RGB_565)
        root.draw(android.graphics.Canvas(bitmap))
        val fileName = "${CacheData.mUserId}_${System.currentTimeMillis()}.jpg"
        val file = File(cacheDir, fileName)
        // use closes the stream even if compress throws; the file stays in cacheDir named
        // userId_millis.jpg.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        UploadUtils.upload("client/public/videoCallScreen/", fileName, file.absolutePath, 1, ScreenshotUploadListener(this), this, CacheData.mUserId)
    }

    override fun sureExitRoom() {
        val videoCall = VideoCall(CacheData.mUserId, anchorId, videoType, str_roomId)
        // Before connection both the server call and the signaling invite are cancelled. inviterId
        // is null if the room never came back, and then only the server is told.
        if (connected) {
            mChatEndPresenter.hangUp(videoCall)
        } else {
            mChatEndPresenter.cancelCall(videoCall)
            CallFlowManager.inviterId?.let { V2TIMManager.getSignalingManager().cancel(it, "", null) }
        }
        CallFlowManager.endCall()
    }

    private fun endPage() {
        // A second end event or server error after the first does nothing.
        if (ended) return
        ended = true
        mTimer.cancel()
        // Ticks that CallTimerTask posted before the cancel run after this page ends and mark the call
        // active again: clear the flag behind them.
        android.os.Handler(android.os.Looper.getMainLooper()).post { app.util.AppConfig.callActive = false }
        CallHeartbeat.stopHeartbeat()
        VoiceMediaManager.getInstance().stopRinging()
        App.Companion.getChatManager().stopRemoteView(anchorId.toString())
        App.Companion.getChatManager().exitRoom()
        CallFloatWindow.removeFloatView()
        CallFlowManager.onExit()
        CacheData.iscall = false
        FinishPageAction()
        finish()
    }

    override fun onBackPressed() {
        // Back keeps the call and shows it in the floating window.
        showFloat = true
        CallFloatWindow.showFloat(this, this, videoType, anchorId, false, true)
        // super is not called, so the activity is not finished; the whole task goes to the
        // background, and onResume hides the window when the page returns.
        moveTaskToBack(true)
    }

    override fun onResume() {
        super.onResume()
        if (showFloat) {
            showFloat = false
            CallFloatWindow.hideFloatView()
        }
    }

    override fun onDestroy() {
        // Only the presenters and the dialog are released here; leaving the room and stopping the
        // heartbeat happen in endPage.
        mPresenter.detachView()
        mChatEndPresenter.detachView()
        mDialogHelper.release()
        super.onDestroy()
    }

    override fun getcheckVideoCallSuccess(result: CallVideoJP?) {
    }

    override fun sendGiftSuccess(gold: Gold?) {
    }

    override fun followSuccess() {
    }

    override fun showError(errorType: Int, errorCode: Int, msg: String?) {
        // Errors are only shown; they never end the call.
        ToastUtils2.showMessage(msg)
    }

    override fun showServerError(errorCode: Int, msg: String?) {
        // A refused room request ends the call before anyone was invited.
        ToastUtils2.showMessage(msg)
        if (!connected) endPage()
    }

    override fun hideLoading() {
    }
}
