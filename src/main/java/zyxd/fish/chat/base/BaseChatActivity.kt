/*
 * Base activity for one-to-one and family chats. The isFamilyChatEnabled override picks between a
 * peer keyed by userId and a group keyed by groupId and groupIdTx, and that choice drives loading,
 * filtering of incoming messages, gifts and sending. initViews reads the intent extras, registers
 * with MessageListenerHub, wires the message list, input bar, face panel, more panel and gift
 * panel back to this activity, starts the gift request and the keyboard controller, and then calls
 * the subclass's initData. Every route that produces a message (text, mentions, GIFs, voice,
 * picked pictures, events) ends in the abstract sendMessage. Incoming IM messages and send results
 * arrive over EventBus on the main thread. release() and onDestroy both let go of the keyboard
 * controller and the loader's listener.
 */
package zyxd.fish.chat.base

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.atinfo.MessageListenerHub
import app.atinfo.MessageLoader
import app.atinfo.MessageRecallHelper
import app.atinfo.MessageFactory
import app.chat.helper.BlurHelper
import app.chat.helper.ChatKeyboardController
import app.chat.helper.ChatViewHelper
import app.chat2.ChatPageEventManager
import app.chat2.FamilyChatPageListener
import app.chat2.GiftPanelListener
import app.chat2.MessageBackListener
import app.chat2.MessageListener
import app.chat2.ExtendedSendCallback
import app.atinfo.GiftMessageSender
import app.chat.helper.AudioPlayer
import app.util.CommonUtils
import com.jaltavel.baselibrary.event.ChatPageEventRsp
import com.luck.picture.lib.basic.PictureSelector
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.relationship.UserInfo
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import app.message.MessageParser
import app.ui.AbstractImageLoadCallback
import app.ui.preloadBitmap
import app.util.AppConfig
import app.util.MmkvStore
import chat.helper.showGifFaceCollect
import com.blankj.utilcode.util.ClipboardUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import app.util.AppConfig3
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.MessageOptionData
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.RoomInfo
import com.jaltavel.baselibrary.callback.IMRequestBack2
import org.json.JSONObject
import ui.dialog.GifSearchDialog
import zyxd.fish.chat.R
import zyxd.fish.chat.data.ApiDataViewModel
import zyxd.fish.chat.data.bean.GifCollectEvent
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.fish.chat.data.bean.SendMessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.SpeakEvent
import zyxd.fish.chat.dialog.SpeakDialog
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.ChatFaceLayout
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.ChatMessageLayout
import zyxd.fish.chat.widget.ChatMoreLayout

/**
 * Shared chat page: the message list, the input bar with its face / more panels, the gift panel,
 * and paging of the history. SingleChatActivity and FamilyChatActivity add what is their own.
 */
abstract class BaseChatActivity : BaseSimpleActivity(), FamilyChatPageListener, GiftPanelListener,
    IMRequestBack2, MessageBackListener, ChatKeyboardController.KeyboardPanelListener, MessageListener {

    /**
     * The peer's id in single chats, 0 when the extra is absent. groupId is the family's numeric
     * id and groupIdTx its IM group id, which is used for group messages and filtering.
     */
    var userId = 0L
    var groupId = 0L
    var groupIdTx = ""
    var imPageInfo: ImPageInfo? = null
    var avatarUrl: String? = null
    /**
     * Created in initViews; pages of history come back through onMessageBack.
     */
    var messageLoader: MessageLoader? = null
    /**
     * Lazy, so the view model is made on first use and scoped to this activity.
     */
    val apiDataViewModel by lazy { ViewModelProvider(this).get(ApiDataViewModel::class.java) }
    private var keyboardController: ChatKeyboardController? = null
    private var speakDialog: SpeakDialog? = null
    /**
     * Lazy, so it is only built when a recall option is chosen.
     */
    private val recallHelper by lazy { MessageRecallHelper(this) }

    /**
     * messageLoader is built once with this answer, while the other branches ask again on each
     * call, so an answer that changed would mix the two modes.
     */
    open fun isFamilyChatEnabled() = false

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_chat

    override fun initViews() {
        userId = intent.getLongExtra("chat_user_id", 0L)
        avatarUrl = intent.getStringExtra("chat_user_avatar")
        groupId = intent.getLongExtra("chat_group_id", 0L)
        groupIdTx = intent.getStringExtra("chat_group_id_tx") ?: ""
        // Only single chats record the open peer and the time of opening in AppConfig; family
        // chats leave both alone.
        if (!isFamilyChatEnabled()) {
            AppConfig.currentChatUid = userId.toString()
            AppConfig.currentChatTime = System.currentTimeMillis()
        }
        messageLoader = MessageLoader(isFamilyChatEnabled())
        // Removed only in onDestroy, not in release.
        MessageListenerHub.addListener(this)
        // Views are looked up by id on every use with ?., so a layout that lacks one skips that
        // step instead of failing.
        val msgLayout = findViewById<ChatMessageLayout>(R.id.msgLayout)
        msgLayout?.bindListener(this)
        val inputLayout = findViewById<ChatInputLayout>(R.id.inputLayout)
        inputLayout?.setOnIChatHandle(this)
        findViewById<ChatFaceLayout>(R.id.faceView)?.apply {
            setOnIChatHandle(this@BaseChatActivity)
            setupFaces(this@BaseChatActivity)
        }
        findViewById<ChatMoreLayout>(R.id.moreLayout)?.setOnIChatHandle(this)
        findViewById<GiftPanel>(R.id.mGiftPanel)?.apply {
            setOnIChatHandle(this@BaseChatActivity)
            // The gift panel targets either the family or the peer.
            if (isFamilyChatEnabled()) setFamilyGiftMode(groupId) else setTargetUserId(userId)
        }
        // Requested before initData; whenever the result comes, it fills the panel.
        loadGifts()
        keyboardController = ChatKeyboardController(
            this, findViewById(R.id.chatPanelLayout), findViewById<EditText>(R.id.inputEt),
            findViewById<ConstraintLayout>(R.id.chatBottomLayout), msgLayout, findViewById(R.id.inputVoiceIv)
        ).apply {
            setOnKeyboardPanelListener(this@BaseChatActivity)
            init()
        }
        // Called last, so the subclass finds every view and helper ready.
        initData()
    }

    abstract fun initData()

    /** Shows the first page of the history, below the peer's info card when there is one. */
    open fun initMessageList(data: List<MsgBean>?) {
        val list = mutableListOf<MsgBean>()
        createUserInfoData()?.let { list.add(it) }
        // Each page is reversed before it is shown, so a page given newest first appears oldest
        // first below the info card.
        data?.let { list.addAll(it.reversed()) }
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.setMessages(list)
        // Marks the chat read once the first page shows; the base version does nothing.
        updateMsgAllRead()
    }

    /** A page of older messages arrived (onMoreMessageLoad). */
    override fun onMessageBack(data: List<MsgBean>?) {
        // A null or empty page adds nothing.
        if (data.isNullOrEmpty()) return
        // Reversed like the first page, then added as older messages.
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.addOlderMessages(data.reversed())
    }

    override fun onMoreMessageLoad() {
        if (isFamilyChatEnabled()) {
            // Family chats page through the IM group id and single chats through the peer's id as
            // text; both answer onMessageBack through this listener.
            messageLoader?.loadLatestGroupMessages(groupIdTx, this)
        } else {
            messageLoader?.loadHistoryMessages(userId.toString(), listener = this)
        }
    }

    open fun handleNewMessage(info: MsgBean) {
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.addMessage(info)
        // A type 64 message with getRedResponse set goes to onRedPacketForwarded with its uuId as
        // text.
        if (info.msgType == 64) info.getRedResponse?.let { onRedPacketForwarded(it.uuId.toString(), info) }
        val intimacy = ChatViewHelper.getMessageIntimacy(info)
        // Intimacy above zero is added; zero or less changes nothing.
        if (intimacy > 0) addIntimacy(intimacy)
        // Types 5 and 7 are passed to onSpecialMessageAdded with their type.
        if (info.msgType == 5 || info.msgType == 7) onSpecialMessageAdded(info.msgType)
    }

    abstract fun sendMessage(msg: MsgBean?, info: String?, messageType: Int)

    fun sendTextMessage(text: String, replyData: ReplyData?) {
        // Built in the page's mode and sent as type 1 with the plain text as info.
        val msg = MessageFactory.factory.createMessage(text, isFamilyChatEnabled())
        msg.msgCustomInfoBean.replayData = replyData
        sendMessage(msg, text, 1)
    }

    fun sendTextWithMentions(text: String, mentions: List<FamilyMentionInfo>, replyData: ReplyData? = null) {
        // Always built in group mode, whatever the page.
        val msg = MessageFactory.factory.createMessage(text, true)
        msg.msgCustomInfoBean.replayData = replyData
        // Names and ids are mapped separately. A mention without a name drops out of the name list
        // but keeps its id, and an id that isn't a number becomes 0, so the two lists can differ
        // in length.
        msg.msgCustomInfoBean.atUserNameList = mentions.mapNotNull { it.name }
        msg.msgCustomInfoBean.tagUserIdList = mentions.map { it.userId.toLongOrNull() ?: 0L }
        sendMessage(msg, text, 1)
    }

    override fun onSendMessageEvent(event: SendMessageEvent?) {
        event ?: return
        // The event's message, content and type pass through unchanged.
        sendMessage(event.imMessage, event.content, event.msgType)
    }

    /** A message from the IM, or a tip the app posts (MessageNotifier): shown when it is of this chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onNewMessage(message: V2TIMMessage?) {
        val timMessage = MessageUtils.getMessage(message) ?: return
        // A family page takes messages of its IM group. A single page takes messages with no group
        // whose sender or receiver is the peer, so messages sent to the peer match too.
        val ofThisChat = if (isFamilyChatEnabled()) timMessage.groupID == groupIdTx
        else timMessage.groupID.isNullOrEmpty() && userId.toString() in listOf(timMessage.senderUserID, timMessage.receiverUserID)
        // Messages of other chats are dropped here.
        if (ofThisChat) handleNewMessage(MsgBean.createMsg(message!!, isFamilyChatEnabled()))
    }

    /** The IM has marked the message revoked; its row is drawn again. */
    override fun onMessageRevoked(msgID: String?, operateUser: UserInfo?, reason: String?) {
        // Redraws the whole list, not just the revoked row.
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.refreshMessages()
    }

    /** MessageSender's result for a message of this page: its row shows the new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(event: SendMessageCallback) {
        // There is no chat filter here: every SendMessageCallback reaches updateMessage.
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.updateMessage(event.message)
    }

    override fun onSendClick(text: String, mentionList: List<FamilyMentionInfo>, replyData: ReplyData?) {
        // An empty mention list sends plain text; any mention sends the mention form, which is
        // always built in group mode.
        if (mentionList.isEmpty()) sendTextMessage(text, replyData)
        else sendTextWithMentions(text, mentionList, replyData)
    }

    override fun onMoreFuncSend(functionData: MoreFunctionData) {
        // Both GIF paths wrap the object as Gson JSON under data with businessID Custom_GIF and
        // send it as type 53, with the JSON text as info.
        val json = JSONObject().put("businessID", "Custom_GIF").put("data", JSONObject(com.google.gson.Gson().toJson(functionData)))
        sendMessage(MsgBean.createMsg(MessageFactory.createCustomMessage(json.toString()), isFamilyChatEnabled()), json.toString(), 53)
    }

    override fun onFaceGifSend(data: EmoteHotImgData?) {
        // A null GIF sends nothing.
        data ?: return
        val json = JSONObject().put("businessID", "Custom_GIF").put("data", JSONObject(com.google.gson.Gson().toJson(data)))
        sendMessage(MsgBean.createMsg(MessageFactory.createCustomMessage(json.toString()), isFamilyChatEnabled()), json.toString(), 53)
    }

    override fun onFaceClick(face: String) {
        findViewById<ChatInputLayout>(R.id.inputLayout)?.appendInputText(face)
    }

    override fun onFaceDelete() {
        findViewById<ChatInputLayout>(R.id.inputLayout)?.deleteBackward()
    }

    override fun onFaceSearchClick() {
        GifSearchDialog(this).show()
    }

    override fun onFaceGifLongClick(url: String?, view: View?) {
        showGifFaceCollect(url, view, false)
    }

    /** Opens the picture picker; the picture picked comes back in onActivityResult. */
    override fun onImageClick() {
        // sendImageCheck lets a subclass block pictures; the base always allows them.
        if (sendImageCheck()) CommonUtils.openPicker(this, false)
    }

    /** The picked picture goes to ChatEventHandler to be compressed (event 4); onBack sends the file. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 188 with RESULT_OK is handled, and only the first picked item is used.
        if (requestCode != 188 || resultCode != RESULT_OK) return
        val picture = PictureSelector.obtainSelectorList(data).firstOrNull() ?: return
        ChatPageEventManager.sendMsgWithCallback(4, picture.availablePath, this)
    }

    /** The answers to this page's chat-page requests reach the callbacks kept for them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatPageEventRsp(event: ChatPageEventRsp) {
        ChatPageEventManager.onEventReceived(event)
    }

    /**
     * Hold to talk: recording runs while the finger is down; on release the dialog ends it and the
     * clip is sent unless the finger slid away or it was shorter than a second.
     */
    override fun onVoiceTouch(isVoiceStart: Boolean, event: SpeakEvent) {
        if (isVoiceStart) {
            AudioPlayer.instance.startRecording(null, 60_000L)
            speakDialog = SpeakDialog.newInstance(event).also { it.show(supportFragmentManager, "speak") }
        } else {
            // With no dialog there was no recording started here, so the release is ignored.
            val dialog = speakDialog ?: return
            // Cleared first, so a repeated release does nothing.
            speakDialog = null
            val path = dialog.finishRecording()
            val duration = AudioPlayer.instance.duration
            dialog.dismissAllowingStateLoss()
            // Example: a 3 s clip without a slide-away is sent as a sound message of type 3 with
            // empty info; cancelSend or a duration of 0 drops it.
            if (!dialog.cancelSend && duration >= 1) {
                val msg = MsgBean.createMsg(V2TIMManager.getMessageManager().createSoundMessage(path, duration), isFamilyChatEnabled())
                sendMessage(msg, "", 3)
            }
        }
    }

    override fun onBottomPanelClick(type: Int) {
        // Type 0 shows the face panel and 1 the more panel; any other value hides both before the
        // keyboard controller runs.
        findViewById<View>(R.id.faceView)?.visibility = if (type == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.moreLayout)?.visibility = if (type == 1) View.VISIBLE else View.GONE
        keyboardController?.showSoftKeyboardOrBottomView()
    }

    override fun hidePanel() {
        keyboardController?.hideSoftKeyboardOrBottomView()
        // Hides the keyboard or bottom panel and the gift panel together.
        findViewById<GiftPanel>(R.id.mGiftPanel)?.hidePanel()
    }

    override fun showInput() {
        findViewById<EditText>(R.id.inputEt)?.requestFocus()
    }

    override fun onGiftClick(type: Int) {
        openGiftPanel(type)
    }

    fun openGiftPanel(tab: Int) {
        // Other panels close first, so only the gift panel shows; a negative tab opens it on its
        // default tab.
        hidePanel()
        findViewById<GiftPanel>(R.id.mGiftPanel)?.apply {
            if (tab >= 0) showAtTab(tab) else showPanel()
        }
    }

    /** The gift panel's tabs for this chat's peer (or family); the "chat_default_gift" extra is selected. */
    private fun loadGifts() {
        // Only success is overridden; any other outcome leaves the panel as it was.
        val back = object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                findViewById<GiftPanel>(R.id.mGiftPanel)?.apply {
                    // A result that isn't a GiftWithTab is passed on as null.
                    setGiftWithTab(data as? GiftWithTab)
                    // The default gift id is 0 when the extra is absent.
                    setupGiftPanel(null, intent.getLongExtra("chat_default_gift", 0L))
                }
            }
        }
        // Family gifts load by group id. Single chats post the user's own id and the peer's, and
        // the request is kept for disposal.
        if (isFamilyChatEnabled()) RequestManagerNew.requestGiftListWithTab(0, groupId, back)
        else addDisposable(RequestManagerNew.postData(RetrofitHelper.service().requestGiftListWithTab(RequestUserInfo(AppConfig3.mUserId, userId)), back))
    }

    /** The server took the coins: the gift goes to the peer (or family) as a gift message, shown here too. */
    override fun onGiftSendSuccess(data: Gold?, gift: Gift?, count: Int) {
        val family = isFamilyChatEnabled()
        // A null Gold sends nothing. The receiver is either the peer id or the IM group id, with
        // the other left empty.
        GiftMessageSender.sendGift(data ?: return, gift, count, if (family) "" else userId.toString(),
            if (family) groupIdTx else "", imPageInfo?.tName, object : ExtendedSendCallback {
                // The sent message goes through onNewMessage, so it shows here under the same
                // filter as received messages.
                override fun onSuccess(msg: V2TIMMessage?) = onNewMessage(msg)
            })
    }

    override fun onToolbarBackClick() {
        // Back leaves through release, so a subclass's own clean-up runs first.
        release()
    }

    override fun onCallClick() {
        // Event 14, with the peer's id as text.
        ChatPageEventManager.sendMsg(14, userId.toString())
    }

    override fun sendChatPageEvent(flag: Int, msg: String) {
        ChatPageEventManager.sendMsg(flag, msg)
    }

    /**
     * The "more" functions arrived: the menu button shows when there are any, with a badge while
     * a new one has not been opened yet.
     */
    fun onMoreFunctionLoaded(list: List<*>?, showGif: Boolean = false) {
        // Items that aren't configs are dropped; null gives an empty list, which hides the button.
        val configs = list?.filterIsInstance<MoreFunctionConfig>().orEmpty()
        val inputLayout = findViewById<ChatInputLayout>(R.id.inputLayout)
        inputLayout?.setMoreMenuVisible(configs.any { it.show })
        // The badge needs a config marked new whose MmkvStore flag under its cache key is true.
        inputLayout?.setMoreMenuBadgeVisible(configs.any { it.new && MmkvStore.getBoolean(it.getCacheKey()) })
    }

    override fun showMoreMenuBadge(messageOptionData: List<MessageOptionData>?, showGif: Boolean) {
        onMoreFunctionLoaded(messageOptionData, showGif)
    }

    fun onActionRequested(type: Int) {
        ChatPageEventManager.sendEvent(type)
    }

    override fun onMessageMenuClick(msg: MsgBean, menuOption: MessageOptionItem, view: View?) {
        onMessageOption(msg, menuOption, view)
    }

    open fun onMessageOption(msg: MsgBean, menuOption: MessageOptionItem, view: View?) {
        // Options not listed here do nothing in the base.
        when (menuOption) {
            MessageOptionItem.MessageOptionCopy ->
                ClipboardUtils.copyText(MessageParser.getMessageText(msg.imMessage))
            MessageOptionItem.MessageOptionReply ->
                findViewById<ChatInputLayout>(R.id.inputLayout)?.showReply(msg, isFamilyChatEnabled())
            // Both recalls pass groupId, which is 0 in a single chat.
            MessageOptionItem.MessageOptionRecall -> recallHelper.recallMessage(msg, groupId)
            MessageOptionItem.MessageOptionForceRecall -> recallHelper.forceRecall(msg, groupId)
            MessageOptionItem.MessageOptionAddEmotion -> msg.emoteHotImgData?.let { gif ->
                apiDataViewModel.collectGifFace(gif.id, false).observe(this) { if (it) EventBus.getDefault().post(GifCollectEvent(gif.id, false)) }
            }
            else -> {}
        }
    }

    override fun onRoomClick(roomId: String, position: Int) {
        onJoinRoom(roomId, position)
    }

    /** A red packet message was tapped. */
    override fun onMessageCopied(uuid: String, imMsg: MsgBean) {
        // Handed to onRedPacketClicked, which does nothing in the base.
        onRedPacketClicked(uuid, imMsg)
    }

    open fun onRedPacketClicked(uuId: String, imMsg: MsgBean) {}

    /** A red packet message arrived in the list. */
    open fun onRedPacketForwarded(uuId: String, redInfo: MsgBean) {}

    /** The voice room state of the page changed; info is the room now known, if any. */
    open fun openRoomPage(info: RoomInfo?) {}

    /** "Give again" / "give back" on a gift message. */
    override fun onGiftMessageRetry(data: GiftMsg?, position: Int) {
        onGiftPending(data, position)
    }

    open fun onGiftPending(giftMsg: GiftMsg?, num: Int) {
        // The base ignores the message and count and opens the panel on its default tab.
        openGiftPanel(-1)
    }

    /** Sends the gift of a gift message once more. */
    override fun onGiftSelected(gift: Gift, giftCount: Int) {
        findViewById<GiftPanel>(R.id.mGiftPanel)?.sendGiftRequest(gift, giftCount)
    }

    /** The clock-in of a sweet space message was tapped. */
    override fun onMessageCleared() {
        requestIntimacySign()
    }

    /** A quoted message was tapped: the list scrolls to it. */
    override fun onMessageDeleted(msgId: String) {
        val layout = findViewById<ChatMessageLayout>(R.id.msgLayout) ?: return
        // -1 when the layout has no adapter or no row matches, and then the list doesn't move.
        val index = layout.adapter?.data?.indexOfFirst { it.imMessage.msgID == msgId } ?: -1
        if (index >= 0) layout.scrollToPosition(index)
    }

    /**
     * Allowed only in family chats; single chats answer false unless a subclass overrides this.
     */
    override fun isGiftAllowed(): Boolean = isFamilyChatEnabled()

    open fun onJoinRoom(roomId: String, type: Int) {}

    override fun onBack(data: Any?, msg: String?, code: Int, type: Int) {}

    /** Loads the peer's avatar blurred and hands it to onBlurBitmapLoadSuccess. */
    fun iChatLoadBlurBackground(height: Int) {
        preloadBitmap(this, avatarUrl, object : AbstractImageLoadCallback() {
            override fun onSuccess(bitmap: Bitmap?) {
                bitmap ?: return
                // A null bitmap stops here; otherwise BlurHelper blurs it with 25f before the
                // subclass gets it.
                onBlurBitmapLoadSuccess(BlurHelper.blur(bitmap, 25f))
            }
        })
    }

    fun setChatIcon(url: String?) {
        // Only stored; the next iChatLoadBlurBackground loads it.
        avatarUrl = url
    }

    /** Puts the page back on the system density after a screen that changed it. */
    fun adaptDensity() {
        // Copies the system's display metrics over this page's resources, undoing any density
        // change made to them.
        resources.displayMetrics.setTo(Resources.getSystem().displayMetrics)
    }

    override fun onPanelShown() {}
    override fun onPanelDismissed() {}
    override fun onHeightChanged(state: Int) {}
    override fun onStatusHidden(state: Int) {}

    open fun createUserInfoData(): MsgBean? = null
    open fun sendImageCheck(): Boolean = true
    open fun addIntimacy(score: Long) {}
    open fun updateViewByUserInfoChange() {}
    open fun requestIntimacySign() {}
    open fun onSpecialMessageAdded(type: Int) {}
    open fun loadChatInfoData() {}
    open fun updateMsgAllRead() {}

    /** Closes the page; subclasses drop their own state first. */
    open fun release() {
        // The same steps as onDestroy, which runs them again after finish.
        keyboardController?.release()
        messageLoader?.clearListener()
        finish()
    }

    override fun onDestroy() {
        // Matches the addListener in initViews; release leaves the registration in place.
        MessageListenerHub.removeListener(this)
        keyboardController?.release()
        messageLoader?.clearListener()
        super.onDestroy()
    }
}
