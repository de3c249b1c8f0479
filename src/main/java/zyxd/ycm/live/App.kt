/*
 * Prepares the process in onCreate by registering the application with the shared holders and
 * starting the utility, storage, logging and screen helpers. The companion then exposes three
 * process-wide objects. ChatManager keeps AppConfig.isInCall and drives the shared TRTCCloud
 * instance. CallManager sends call states as IM custom messages, and MessageStore keeps game moves
 * in memory.
 */
package zyxd.ycm.live

import android.app.Application
import android.content.Context
import app.util.ActivityStack
import app.util.AppConfig
import app.util.AppContextHolder
import app.util.CommonUtils
import app.util.LogSetup
import app.util.ScreenMetrics
import call.signaling.CallFlowManager
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.CallBaseInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSignalingListener
import com.tencent.mmkv.MMKV
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.StatisticActivityLifecycleCallback

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first: getContext and every TRTCCloud.sharedInstance call in ChatManager read
        // appContext, and reading this lateinit before it is assigned throws.
        appContext = this
        AppContextHolder.context = this
        AppContextHolder.application = this
        ActivityStack.setApplication(this)
        CommonUtils.setApplication(this)
        Utils.init(this)
        MMKV.initialize(this)
        LogSetup.initXlog(this)
        ScreenMetrics.initialize(this)
        registerActivityLifecycleCallbacks(StatisticActivityLifecycleCallback())
    }

    companion object {
        lateinit var appContext: Context

        /**
         * Created once with the companion and shared by the whole process, but ChatManager's TRTC
         * calls still need onCreate to have run.
         */
        private val chatManager = ChatManager()
        private val callManager = CallManager()
        private val messageStore = MessageStore()

        fun getContext(): Context = appContext

        fun getChatManager() = chatManager

        fun getCallManager() = callManager

        fun getMessageStore() = messageStore
    }
}

/**
 * The 1-to-1 call on this side: the in-call flag, the call's TRTC room and remote video, and the signalling
 * events that CallFlowManager passes on once it has handled them; an invitation that ends the call clears the flag.
 */
class ChatManager : V2TIMSignalingListener() {
    /** The peer leaving the call's room ends the call here too. */
    private val roomListener = object : TRTCCloudListener() {
        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) = CallFlowManager.onRemoteUserLeave(userId)
    }

    fun markInCall() {
        AppConfig.isInCall = true
    }

    fun release() {
        AppConfig.isInCall = false
    }

    /**
     * The listener is attached before entering, so a peer leaving this room reaches
     * CallFlowManager. The user id is read from CacheData.mUserId at call time.
     */
    fun enterRoom(roomId: String) = TRTCCloud.sharedInstance(App.appContext).run {
        setListener(roomListener)
        enterRoom(TRTCCloudDef.TRTCParams(0, CacheData.mUserId.toString(), "", roomId, "", ""), TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    /**
     * Every method here reaches the same TRTCCloud.sharedInstance, so this leaves the room entered
     * above.
     */
    fun exitRoom() = TRTCCloud.sharedInstance(App.appContext).exitRoom()

    fun startRemoteView(userId: String, view: TXCloudVideoView?) =
        TRTCCloud.sharedInstance(App.appContext).startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)

    fun stopRemoteView(userId: String) =
        TRTCCloud.sharedInstance(App.appContext).stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)

    /**
     * The rejection is sent by inviteID with no callback, so its outcome is not observed here.
     */
    fun declineInvitation(inviter: String?, inviteID: String?) =
        V2TIMManager.getSignalingManager().reject(inviteID, "", null)

    fun clearInvitation() = release()

    /**
     * Cancellation, timeout and rejection all clear the in-call flag; signalling callbacks not
     * overridden here leave the flag as it is.
     */
    override fun onInvitationCancelled(inviteID: String?, inviter: String?, data: String?) = release()

    override fun onInvitationTimeout(inviteID: String?, inviteeList: MutableList<String>?) = release()

    override fun onInviteeRejected(inviteID: String?, invitee: String?, data: String?) = release()
}

/** Call states sent to the peer as IM custom messages (read back by CallComing), and invitations announced by push. */
class CallManager {
    fun onInviteReceived(inviteId: String?, userId: String?) {
        CallFlowManager.inviterId = inviteId
    }

    fun sendCallState(userId: String, actionType: Int, callType: Int) {
        val manager = V2TIMManager.getMessageManager()
        // CallBaseInfo takes callType before actionType, the reverse of this method's parameter
        // order.
        val message = manager.createCustomMessage(Gson().toJson(CallBaseInfo(callType, actionType)).toByteArray())
        // Sent as a one-to-one message to userId, not limited to online users, with no push info
        // and no callback.
        manager.sendMessage(message, userId, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null)
    }
}

/** The finger-guessing move of each of this user's game messages, by message id, for the app's run. */
class MessageStore {
    private val gestures = HashMap<Long, Int>()

    /**
     * A second gesture for the same message id replaces the first.
     */
    fun updateGameGesture(messageId: Long, gesture: Int) {
        gestures[messageId] = gesture
    }
}
