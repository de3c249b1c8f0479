/*
 * Drives a one-to-one chat screen on top of BaseChatActivity: it shows a cached copy of the peer's
 * page info first, then loads the fresh copy, history, menu and banner data, and repaints the
 * toolbar, input bar and list from whatever imPageInfo currently holds. Results come back through
 * apiDataViewModel LiveData observers, RequestBack callbacks from RequestManagerNew, and onBack,
 * which switches on the request code passed to ChatPageEventManager with this activity as
 * callback. EventBus subscribers and a shared tick counter feed in outside changes and periodic
 * work. Intimacy tips, the move view and picture-exchange status each keep small pieces of state
 * here, and release undoes the global flags and registrations the page sets.
 */
package zyxd.fish.chat.ui

import app.util.CommonUtils
import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.activity.result.ActivityResult
import app.message.MessageTypeAdapter
import app.theme.ThemeUtil
import android.animation.AnimatorListenerAdapter as AnimatorEndListener
import app.util.AppConfig
import app.util.AppConfig3
import app.util.AppLog
import app.util.FamilyConfigCache
import app.util.JsonUtil
import app.util.MmkvStore
import app.util.SvgaUtils
import app.util.TickCounter
import app.util.ToastUtils2
import app.util.UserInfo2
import app.util.VideoPlayerHelper
import com.blankj.utilcode.util.ThreadUtils
import chat.helper.showRoomLink
import chat.helper.addUserVideoLayout
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMManager
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.PictureStatusReq
import com.jaltavel.baselibrary.bean.PictureStatusRsp
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.bean.TrueWordRequest
import com.jaltavel.baselibrary.bean.UserCoReportReq
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.bean.WishInfo
import com.jaltavel.baselibrary.event.ChatSweetSpace
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.event.UserInfoCallClick
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import io.reactivex.disposables.Disposable
import java.util.concurrent.LinkedBlockingQueue
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.ui.dipToPx
import app.ui.isNotEmptyOrNull
import app.ui.orDefault
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.chat2.ChatPageEventManager
import app.chat2.MessageBackListener
import app.atinfo.MessageSender
import app.atinfo.MessageFactory
import ui.dialog.SweetSpaceDialog
import dialog.CommonDialogFactory
import dialog.AppStateHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.ConversationLoadFinishEvent
import zyxd.fish.chat.data.bean.DeleteConversation
import zyxd.fish.chat.data.bean.ExchangePicturesSend
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.QA
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.gift.WishPanel
import zyxd.fish.chat.widget.ChatFaceLayout
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.ChatMessageLayout
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.ChatOperationLayout
import zyxd.fish.chat.widget.ChatToolBar
import zyxd.fish.chat.widget.FloatOperationLayout
import zyxd.fish.chat.widget.MoveView
import zyxd.fish.chat.widget.QuickHelloLayout

/**
 * Also serves as SweetSpaceDialog's SpaceListener, so a click inside that dialog comes back
 * through onSpaceClick to onIntimacyClick.
 */
class SingleChatActivity : BaseChatActivity(), SweetSpaceDialog.SpaceListener {
    /**
     * Set only by onBack case 46; onOperationClick does nothing until it holds a value.
     */
    private var conversation: Conversation? = null
    /**
     * Written when a move-view fade ends: true after a fade-in, false after a fade-out.
     */
    var animationEnabled = true
    /**
     * Threshold from the last intimacy load; it stays 0 until one arrives, so any positive score
     * passed to addIntimacy before then triggers a reload.
     */
    private var nextIntimacy: Long = 0
    /**
     * Config delivered by onBack case 16; the first quick-hello entry sends it, and while it is
     * null sendHelloContent sends nothing.
     */
    private var helloCfg: MyHelloContentCfg? = null
    /**
     * Set in setupQuickHello so the quick-hello strip is built at most once per page, although
     * handleChatInfoLoaded calls showQuickHello on every load.
     */
    private var isQuickHelloShown = false

    /**
     * Read from the launching intent in initViews and cleared the first time intimacy info
     * arrives, so the dialog opens on its own at most once.
     */
    private var showSweetSpace = false
    /**
     * Created on first use; initViews gives it the listener and user id before any intimacy data
     * is bound to it.
     */
    private val presenter by lazy { SweetSpaceDialog(this) }

    var moveView: MoveView? = null
    var videoView: FixedTextureVideoView? = null
    /**
     * Owns playback for videoView; onPause, onResume and release pass the view to it or act on it
     * directly.
     */
    val videoHelper = VideoPlayerHelper()


    /**
     * Example: with nextIntimacy at 100, a score of 80 only stores the score in imPageInfo.r and
     * refreshes the toolbar, while 120 also reloads intimacy info and the more-function menu 300
     * ms later. A score of 0 or below skips straight to the toolbar refresh.
     */
    override fun addIntimacy(score: Long) {
        if (score > 0) {
            imPageInfo?.r = score
            if (score >= nextIntimacy) {
                addDisposable(scheduleDelayed(300) {
                    onSpecialMessageAdded(0)
                    loadMoreFunction(MoreFunctionRequest(AppConfig3.mUserId, userId, null))
                })
            }
        }
        updateViewByUserInfoChange()
    }

    override fun onSpecialMessageAdded(type: Int) {
        // The type passed in is forwarded untouched to onIntimacyInfoLoaded and from there to
        // presenter.bind.
        apiDataViewModel.getIntimacy(userId)?.observe(this) { intimacy ->
            onIntimacyInfoLoaded(type, intimacy as IntimacyBean?)
        }
    }

    override fun updateViewByUserInfoChange() {
        findViewById<ChatToolBar>(R.id.toolbar)?.bindGuard(imPageInfo)
    }

    /**
     * The toolbar is bound even when info is null; everything after the null check needs real
     * data. The stored nextIntimacy becomes the threshold addIntimacy compares against, and a
     * non-empty bubbleTip joins the tip queue.
     */
    private fun onIntimacyInfoLoaded(type: Int, info: IntimacyBean?) {
        findViewById<ChatToolBar>(R.id.toolbar)?.bindIntimacy(info)
        if (info == null) return
        nextIntimacy = info.nextIntimacy
        AppConfig3.h5IntimateUrl = info.h5Url.orDefault()
        presenter.bind(info, type)
        // Consumes the intent flag so later loads, such as the one onResume starts each time, do
        // not reopen the dialog.
        if (showSweetSpace) {
            showSweetSpace = false
            presenter.showIfNeeded()
        }
        // Queueing and then calling showNextTip starts the display only when no tip is currently
        // on screen; otherwise the new tip waits for the running 10-second timer.
        if (info.bubbleTip.isNotEmptyOrNull()) {
            tipQueue.put(info.bubbleTip)
            showNextTip()
        }
    }

    override fun requestIntimacySign() {
        addDisposable(RequestManagerNew.intimacySign(userId) { code, msg ->
            onIntimacySignResult(code, msg)
        })
    }

    private fun onIntimacySignResult(code: Int, msg: String?) {
    }

    /**
     * Base handling runs first; only the report option adds anything here, passing the sender id,
     * the page's reportH5 value and a report type to showRoomLink.
     */
    override fun onMessageOption(
        msg: MsgBean,
        menuOption: MessageOptionItem,
        view: View?
    ) {
        super.onMessageOption(msg, menuOption, view)
        if (menuOption == MessageOptionItem.MessageOptionReport) {
            val uid = CommonUtils.parseLongSafe(msg.imMessage.sender)
            // Example: a msgType of 53 reports with type 5, 1 with type 4, and any other message
            // type with 0.
            val type = when (msg.msgType) {
                1 -> 4
                3, 53 -> 5
                else -> 0
            }
            showRoomLink(uid, imPageInfo?.reportH5, type)
        }
    }

    /**
     * Returns the tip pipeline to idle: empties the queue, hides the view, re-arms tipReady and
     * disposes the pending timer so it does not bring up another tip afterwards.
     */
    private fun clearTips() {
        tipQueue.clear()
        findViewById<TextView>(R.id.intimacyTipsTv).setGone()
        tipReady = true
        tipsTimer?.dispose()
    }

    private var tipsAnimator: ViewPropertyAnimator? = null
    private val tipQueue = LinkedBlockingQueue<String>()
    private var tipsTimer: Disposable? = null
    /**
     * Gate for showNextTip: false while a tip is displayed or fading out, true once the view is
     * idle.
     */
    private var tipReady = true

    /**
     * Shows tips one at a time from tipQueue. Each tip fades in over 500 ms and stays 10 s; the
     * timer then re-arms tipReady and calls this method again, which shows the next tip or, with
     * the queue empty, fades the view out. Example: two tips queued together show back to back for
     * 10 s each, and the view starts fading 20 s after the first appeared.
     */
    private fun showNextTip() {
        if (!tipReady) return

        tipReady = false
        if (tipQueue.size > 0) {
            // The size check above ensures take() has an element to return instead of blocking.
            val text = tipQueue.take()
            val tipsView = findViewById<TextView>(R.id.intimacyTipsTv)
            tipsView.setVisible()
            tipsView.setTextSafely(text)
            tipsView?.alpha = 1f
            addAnimator(ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).setDuration(500).also { it.start() })
            // Any earlier timer is disposed so only one countdown drives the next step.
            tipsTimer?.dispose()
            tipsTimer = scheduleDelayed(10000) {
                tipReady = true
                showNextTip()
            }
        } else {
            //隐藏
            tipsAnimator?.cancel()
            // The previous fade is cancelled before a new one is set, and tipReady returns to true
            // only in this fade's end listener.
            tipsAnimator = findViewById<TextView>(R.id.intimacyTipsTv)?.animate()?.alpha(0f)
                ?.setListener(object : AnimatorEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        tipReady = true
                        findViewById<TextView>(R.id.intimacyTipsTv).setGone()
                    }
                })?.setDuration(500)
            tipsAnimator?.start()
        }

    }

    /**
     * Opening a bottom panel fades the move view out and hides the operation layout's unread
     * indicator; onPanelDismissed reverses both and also closes the wish panel.
     */
    override fun onPanelShown() {
        super.onPanelShown()
        animateMoveView(false)
        findViewById<ChatFaceLayout>(R.id.faceView)?.refreshCurrentGif()
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.updateUnReadVisibility(false)
    }

    override fun onPanelDismissed() {
        super.onPanelDismissed()
        animateMoveView(true)
        findViewById<WishPanel>(R.id.mWishPanel)?.hidePanel()
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.updateUnReadVisibility(true)
    }

    /**
     * When the delay ends the whole adapter list is scanned, not only info, so every unresolved
     * exchange row is included in the status query.
     */
    override fun handleNewMessage(info: MsgBean) {
        super.handleNewMessage(info)
        //这里延时1.5秒查询信物消息状态
        addDisposable(scheduleDelayed(1500) {
            handleMessageList(findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data)
        })
    }

    /**
     * Keeps type-65 rows whose localCustomData is not "1" and passes them on; a null list does
     * nothing.
     */
    private fun handleMessageList(chatInfos: List<MsgBean>?) {
        if (chatInfos == null) return
        queryPictureStatus(chatInfos.filter {
            it.msgType == 65 && it.imMessage.localCustomData != "1"
        })
    }

    /**
     * Sends one request for all ids; rows without a non-empty uuid are skipped, and an empty id
     * list sends nothing. Each returned status is matched to its row by comparing msgId as a
     * string with the row's uuid, written into localCustomData, the row is redrawn, and the status
     * item is posted on EventBus for other listeners.
     */
    private fun queryPictureStatus(ary: List<MsgBean>) {
        val ids = ary.mapNotNull { it.msgCustomInfoBean.uuid?.takeIf { uuid -> uuid.isNotEmptyOrNull() } }

        if (ids.isEmpty()) return

        RequestManagerNew.getPictureMsgStatus(PictureStatusReq(ids), object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                // A payload that is not a list ends the callback without changes.
                val result = (data as? List<PictureStatusRsp>) ?: return
                for (item in result) {
                    val info =
                        ary.firstOrNull { it.msgCustomInfoBean.uuid == item.msgId.toString() }
                    // A row already marked "37" keeps that mark whatever status the server
                    // returns.
                    if (info?.imMessage?.localCustomData != "37")
                        info?.imMessage?.localCustomData = item.status.toString()
                    findViewById<ChatMessageLayout>(R.id.msgLayout).updateMessage(info)
                    EventBus.getDefault().post(item)
                }
            }
        })
    }

    private fun bringToolbarToFront() {
        findViewById<ChatToolBar>(R.id.toolbar)?.bringToFront()
    }

    /**
     * Posting defers bringToFront until this method and the base initViews have finished, so views
     * set up there do not end up above the toolbar.
     */
    override fun initViews() {
        findViewById<ChatToolBar>(R.id.toolbar)?.post {
            bringToolbarToFront()
        }
        super.initViews()
        updateToolbarState()
        // Registered here and unregistered in release; onTimeEvent reads this key's count.
        TickCounter.registerKey("key_time_message_check")
        inputHelper.addViews(findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout))
        presenter.setOnSpaceListener(this)
        presenter.setUserId(userId)
        findViewById<ChatToolBar>(R.id.toolbar)?.setOnIChatHandle(this)
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.apply {
            initViews()
            setOnIChatHandle(this@SingleChatActivity)
        }
        showSweetSpace = intent.getBooleanExtra("chat_show_sweet_space", false)
    }

    private fun updateToolbarState() {
        val toolbar = findViewById<ChatToolBar>(R.id.toolbar)
        if (ThemeUtil.isEnabled()) {
            toolbar?.applyLightStyle()
        }
    }

    /**
     * Cached info and the conversation query start even when userId is 0; history, avatars, the
     * menu, page info and the banner load only for a non-zero peer id.
     */
    override fun initData() {
        loadCachedUserInfo()
        queryConversation()
        findViewById<ChatMoreLayout>(R.id.moreLayout)?.setOnIChatHandle(this)
        if (userId == 0L) return
        // History goes through initMessageList, which also starts a status query for exchange rows
        // in it.
        messageLoader?.loadHistoryMessages(userId.toString(), listener = object : MessageBackListener {
            override fun onMessageBack(data: MutableList<MsgBean>?) {
                initMessageList(data)
            }
        })
        findViewById<ChatToolBar>(R.id.toolbar)?.loadAvatars(avatarUrl)
        loadMoreFunction(MoreFunctionRequest(AppConfig3.mUserId, userId, null))
        loadChatInfoData()
        loadActivityBannerData()
    }

    override fun initMessageList(data: List<MsgBean>?) {
        super.initMessageList(data)
        handleMessageList(data)
    }

    /**
     * Sent with this activity as callback; onBack's case 46 is where a Conversation result is
     * stored. The query is repeated on each ConversationLoadFinishEvent.
     */
    private fun queryConversation() {
        ChatPageEventManager.sendMsgWithCallback(
            46,
            userId.toString(),
            this
        )
    }

    /**
     * On success the list is bound to the more layout (null if the payload is not a list) and
     * onMoreFunctionLoaded is told; on failure the binding is skipped and onMoreFunctionLoaded
     * gets null. Called from initData and again by addIntimacy when the threshold is reached.
     */
    fun loadMoreFunction(req: MoreFunctionRequest) {
        addDisposable(RequestManagerNew.onMoreFunction(req, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                val ary = data as? MutableList<MoreFunctionConfig>
                findViewById<ChatMoreLayout>(R.id.moreLayout)?.bindMenuList(ary)
                onMoreFunctionLoaded(ary)
            }

            override fun onFail(msg: String?, code: Int, type: Int) {
                super.onFail(msg, code, type)
                onMoreFunctionLoaded(null)
            }
        }))
    }

    /**
     * 加载聊天信息
     */
    override fun loadChatInfoData() {
        // Each emitted value goes to handleChatInfoLoaded, which caches it and refreshes the page.
        apiDataViewModel.getChatPageInfo(userId)?.observe(this) { chatPageInfo ->
            handleChatInfoLoaded(chatPageInfo as ImPageInfo?)
        }
    }

    /**
     * Reads the stored page info on an IO pool thread so the page can show the last known data
     * before the network answer; refreshPageInfo then moves the view work to the UI thread. The
     * key joins the own and peer user ids and matches the one handleChatInfoLoaded writes.
     */
    private fun loadCachedUserInfo() {
        ThreadUtils.getIoPool().execute {
            val key =
                "key_user_info_data" + AppConfig3.mUserId + userId
            val json = MmkvStore.getString(key)
            if (json.isNotEmptyOrNull()) {
                imPageInfo = JsonUtil.fromJson(json, ImPageInfo::class.java)
                refreshPageInfo()
            }
        }
    }

    /**
     * A removed user ends the page: release runs and imPageInfo is left unchanged. Otherwise the
     * info is cached, the avatar and blurred background reload only when z differs from avatarUrl,
     * and imPageInfo is replaced, even by null, before the dependent views refresh.
     */
    private fun handleChatInfoLoaded(data: ImPageInfo?) {
        data?.also { info ->
            if (info.isRemoveUser) {
                if (info.r < 100) EventBus.getDefault().post(DeleteConversation(userId))
                showToast("对方已被永久封禁")
                release()
                return
            }
            findViewById<WishPanel>(R.id.mWishPanel)?.resetPanel(false)
            val key =
                "key_user_info_data" + AppConfig3.mUserId + userId
            MmkvStore.putString(key, JsonUtil.toJson(info))

            if (avatarUrl != info.z) {
                avatarUrl = info.z
                findViewById<ChatToolBar>(R.id.toolbar)?.loadAvatars(avatarUrl)
                iChatLoadBlurBackground(120.dipToPx())
            }
        }
        imPageInfo = data
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.refreshLayout()
        showQuickHello()
        refreshPageInfo()
        loadGuardData()
        if (intent.getBooleanExtra("chat_user_show_gift_dialog", false)) {
            onGiftClick(0)
        }
    }

    /**
     * Wrapped in runOnUiThread because loadCachedUserInfo calls it from an IO thread; called on
     * the UI thread it runs at once. Does nothing while imPageInfo is null.
     */
    private fun refreshPageInfo() {
        runOnUiThread {
            imPageInfo?.also {
                // Global flag, reset to false in release.
                AppConfig.isPayUserChat = userId == it.payUserId
                findViewById<ChatToolBar>(R.id.toolbar)?.bindInfo(
                    it,
                    userId
                )
                refreshExchangeMessage()
                findViewById<ChatInputLayout>(R.id.inputLayout)?.updateChatTags()
                // The QA bar follows j1.a only when j1 is present; a missing j1 leaves the bar as
                // it was.
                it.j1?.also { question ->
                    if (question.a) {
                        findViewById<ChatInputLayout>(R.id.inputLayout)?.showChatQA()
                    } else {
                        findViewById<ChatInputLayout>(R.id.inputLayout)?.hideChatQA()
                    }
                }

            }

        }

    }

    /**
     * Builds the quick-hello strip at most once and only when the page info has reply texts. When
     * AppConfig3.mSex is 0 the hello config is fetched first through request 16 and onBack's case
     * 16 builds the strip; otherwise it is built at once with no config.
     */
    private fun showQuickHello() {
        if (isQuickHelloShown) return
        if (imPageInfo?.quickReplyTextList.isNullOrEmpty()) return

        if (AppConfig3.mSex == 0) {
            ChatPageEventManager.sendRequest(
                16, this
            )
        } else {
            setupQuickHello()
        }
    }

    /**
     * Runs only when UserInfo2.mSex is 1 and hands each result to addUserVideoLayout; onResume
     * calls it on every resume.
     */
    private fun observeVideoShow() {
        if (UserInfo2.mSex == 1) {
            apiDataViewModel.getVideoShow(userId)?.observe(this) { videoShow ->
                addUserVideoLayout(videoShow as VideoShowRespond?)
            }
        }
    }

    /**
     * The leading entry is added only when AppConfig3.mSex is 0, and its text depends on whether
     * any of a1, b1 or c1 is non-empty; onQuickHelloClick compares position 0 against these exact
     * strings, so both places must change together. Example: a config with only b1 set gives the
     * send label followed by the reply texts.
     */
    private fun setupQuickHello(cfg: MyHelloContentCfg? = null) {
        isQuickHelloShown = true
        helloCfg = cfg
        val list = mutableListOf<String>()
        if (AppConfig3.mSex == 0) {
            val hasContent = cfg?.a1?.isNotEmpty() == true || cfg?.b1?.isNotEmpty() == true
                    || cfg?.c1?.isNotEmpty() == true
            list.add(if (hasContent) "发送快捷消息" else "添加快捷消息")
        }

        imPageInfo?.quickReplyTextList?.also { list.addAll(it) }
        findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout)?.setData(list)
        // Once expanded, the list scrolls to its newest message.
        findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout)?.expand {
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.scrollToLatest()
        }
        findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout).setOnIChatHandle(this)
    }

    /**
     * Dispatches results by the type code of the originating request. For 45 and 55 a code of 5
     * leads to onActionRequested(10) and any other non-zero code posts MsgSendDealErrorEvent; 45
     * also hides the QA bar on success.
     */
    override fun onBack(data: Any?, msg: String?, code: Int, type: Int) {
        super.onBack(data, msg, code, type)

        when (type) {
            4 -> {
                // The string form of data is used both to create the image message and, after
                // encodeFileToBase64, as the info sent with messageType 2.
                val url = data.toString()
                val fileUrl = CommonUtils.encodeFileToBase64(url)
                AppLog.logError("BaseChatActivitybase64：" + fileUrl)
                sendMessage(MsgBean.createMsg(V2TIMManager.getMessageManager().createImageMessage(url)), fileUrl, 2)
            }

            16 -> {
                if (code == 0) {
                    // The config can arrive after the page is no longer valid, in which case the
                    // strip is not built.
                    if (CommonUtils.isActivityInvalid(this)) return
                    setupQuickHello(data as MyHelloContentCfg?)
                } else {
                    EventBus.getDefault().post(MsgSendDealErrorEvent(code, msg))
                }
            }

            45 -> {
                if (code == 0) {
                    findViewById<ChatInputLayout>(R.id.inputLayout)?.hideChatQA()
                } else if (code == 5) {
                    onActionRequested(10)
                } else {
                    EventBus.getDefault().post(MsgSendDealErrorEvent(code, msg))
                }
            }

            55 -> {
                if (code != 0) {
                    if (code == 5) {
                        onActionRequested(10)
                    } else {
                        EventBus.getDefault().post(MsgSendDealErrorEvent(code, msg))
                    }
                }
            }

            46 -> {
                // Any other payload type is ignored and conversation keeps its previous value.
                if (data is Conversation) {
                    conversation = data
                    findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.showUnRead()
                }
            }

            // Code 22 is also the one sendImageCheck sends with this activity as callback.
            22 -> {
                onGiftClick(-1)
            }

            28 -> {
                openGiftPanel(0)
            }
        }

    }

    override fun onSpaceClick() {
        onIntimacyClick()
    }

    /**
     * Returns null while page info is missing, so no first message is built before info loads.
     */
    override fun createUserInfoData(): MsgBean? {
        return messageLoader?.createFirstMessage(imPageInfo ?: return null, userId)
    }

    /**
     * Fades the move view over 500 ms. Showing makes the view visible before the fade-in so it can
     * be seen; hiding sets it gone only after the fade-out ends.
     */
    private fun animateMoveView(isShow: Boolean) {
        val start: Float
        val end: Float
        if (isShow) {
            moveView.setVisible()
            start = 0f
            end = 1f
        } else {
            start = 1f
            end = 0f
        }
        moveView?.also {
            val moveAnimator = ObjectAnimator.ofFloat(it, "alpha", start, end)
            moveAnimator.addListener(object : AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // Written only at the end, so animationEnabled keeps the previous state while
                    // a fade runs.
                    animationEnabled = isShow
                    if (!isShow) {
                        it.setGone()
                    }
                }
            })
            moveAnimator.duration = 500
            moveAnimator.start()
        }
    }

    override fun onJoinRoom(roomId: String, type: Int) {
        ActionRouter.dispatchAction(type, userId.toString(), roomId)
    }

    override fun onWishListLoadSuccess(data: List<WishInfo>?) {
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.updateWishBanner(data)
    }

    override fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {
        findViewById<ChatToolBar>(R.id.toolbar)?.setBackgroundBitmap(bitmap)
    }

    /**
     * Posts OutChat before the base release, then undoes what this page set: tips, SVGA,
     * animators, the global current-chat id, time and pay-user flag, the video player and the
     * tick-counter key from initViews. Also called by handleChatInfoLoaded for a removed user and
     * by onOperationClick before switching chats.
     */
    override fun release() {
        EventBus.getDefault().post(OutChat(userId, groupId, true))
        super.release()
        clearTips()
        SvgaUtils.clearCurrent()
        clearAnimator()
        tipsAnimator?.cancel()
        tipsAnimator = null

        AppConfig.currentChatUid = ""
        AppConfig.currentChatTime = 0L
        videoHelper.release(videoView)
        TickCounter.unregisterKey("key_time_message_check")
        AppConfig.isPayUserChat = false
    }

    /**
     * Looks for the newest unfinished exchange row. If the own user sent it a toast is shown; if
     * the peer sent it a dialog is shown; with none pending the exchange page opens with true as
     * its second argument.
     */
    override fun onExchangePicturesClick() {
        val message = findPendingExchange()
        if (message != null) {
            if (message.imMessage.isSelf) {
                showToast("你还有未完成交换的图片，先让对方点击“以图换图”完成交换哦~")
            } else {
                showExchangeDialog()
            }
        } else {
            ActionRouter.openExchangePictures(false, true)
        }
    }

    /**
     * A row counts as pending while localCustomData is "0": sendExchangePicture starts new rows at
     * "0" and queryPictureStatus overwrites that with the server status.
     */
    fun findPendingExchange(): MsgBean? {
        return findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data?.lastOrNull {
            it.msgType == 65 && it.imMessage.localCustomData == "0"
        }
    }

    private fun showExchangeDialog() {
        val dialogBean = DialogBean().apply {
            this.layoutId = R.layout.tccl_dialog_exchange_pictures_tips
            this.confirmId = R.id.dialogSure
            this.cancelId = R.id.dialogCancel
        }
        AppStateHelper.get().showDialog(this, dialogBean) { opt ->
            handleExchangeDialogResult(opt)
        }
    }

    /**
     * Only option 2 opens the exchange page, with false for both arguments; other options do
     * nothing here.
     */
    private fun handleExchangeDialogResult(opt: Int) {
        if (opt == 2) {
            ActionRouter.openExchangePictures(false, false)
        }
    }


    /**
     * Unlike refreshPageInfo, this handler only shows the QA bar; a false j1.a leaves the bar as
     * it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQAEvent(e: QA) {
        imPageInfo?.j1 = e.j1
        val showQA = imPageInfo?.j1?.a == true
        if (showQA) {
            findViewById<ChatInputLayout>(R.id.inputLayout)?.showChatQA()
        }
    }


    override fun onGiftPanelShow() {
        animateMoveView(false)
    }

    override fun onGiftPanelHide() {
        animateMoveView(true)
    }

    /**
     * Compares imPageInfo.r with imPageInfo.u, taking missing info as 0. Example: r 30 and u 50
     * blocks; r 60 and u 50 allows; r 0 blocks even when u is 0. When blocked, request 22 is sent
     * with text built from u and this activity as callback, and false is returned.
     */
    override fun sendImageCheck(): Boolean {
        val sendMsgIntimacy = imPageInfo?.r ?: 0L
        val intimacy = imPageInfo?.u ?: 0
        if (sendMsgIntimacy < intimacy || sendMsgIntimacy == 0L) {
            // 亲密度不足
            val content =
                "亲密度达" + intimacy + "°C解锁发图片功能哦,  快去和ta聊天或送礼物增加亲密度吧"
            ChatPageEventManager.sendMsgWithCallback(
                22,
                content,
                this
            )
            return false
        }
        return true
    }

    /**
     * Shows the message in the list first, which also schedules the 1.5 s picture-status check,
     * then queues the actual send with MessageSender together with the current page info. A null
     * message is dropped before either step.
     */
    override fun sendMessage(msg: MsgBean?, info: String?, messageType: Int) {
        if (msg == null) {
            return
        }
        handleNewMessage(msg) //显示自己发的消息
        MessageSender.enqueue(
            SendMessageBean(
                msg, userId, info, messageType, imPageInfo
            )
        )
    }

    /** Keeps the first row (the peer's info card) clear of the floating area over the list. */
    private fun updateContentPaddingTop() {
        // The height is 0 before the floating layout has been measured, and a missing layout also
        // gives 0.
        val top = findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.height ?: 0
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.setPadding(0, top, 0, 0)
    }

    /**
     * Only touches the first list row, and only when its type resolves to 11: its localCustomData
     * is rebuilt from page info, the row is redrawn and the top padding recomputed. Without page
     * info it returns before changing anything.
     */
    private fun refreshExchangeMessage() {
        val message = findViewById<ChatMessageLayout>(R.id.msgLayout)?.getMessageAt(0)?.imMessage
        if (MessageTypeAdapter.resolveMessageType(message) == 11) {
            message?.localCustomData = messageLoader?.buildExtraData(imPageInfo ?: return, userId)
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.notifyItemChanged(0)
            updateContentPaddingTop()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangePicturesSend(event: ExchangePicturesSend) {
        sendExchangePicture(event.path)
    }

    /**
     * Builds a custom JSON message with the peer id and picture path, marks it "0" so
     * findPendingExchange and the periodic status check treat it as pending, and sends it with
     * messageType 5 and the resolved web URL.
     */
    private fun sendExchangePicture(picPath: String?) {
        val customMsg = JSONObject()
        customMsg.put("businessID", "Custom_Exchange_Pictures")
        customMsg.put("requestUser", userId)
        customMsg.put("pic_path", picPath)
        val message =
            MessageFactory.createCustomMessage(customMsg.toString())
        message.localCustomData = "0"
        sendMessage(MsgBean.createMsg(message), CommonUtils.resolveWebUrl(picPath), 5)
    }

    /**
     * Result code 274 carries the picture path under key_bundle_data; other results only get the
     * base handling.
     */
    override fun result(activityResult: ActivityResult) {
        super.result(activityResult)
        if (activityResult.resultCode == 274) {
            activityResult.data?.also {
                sendExchangePicture(it.getStringExtra("key_bundle_data"))
            }
        }
    }

    /**
     * A familyId of 0 from the cached entrance stops with a toast and sends nothing. Otherwise a
     * loading dialog covers the invite request and is hidden on both success and failure; only
     * failure shows the server message.
     */
    override fun onFamilyInviteClick() {
        val bean = FamilyConfigCache.getFamilyGroupEntrance()
        if (bean.familyId == 0.toLong()) {
            ToastUtils2.showMessage("你还没有加入任何家族哦~")
        } else {
            showLoadingDialog()
            addDisposable(
                RequestManagerNew.sendFamilyInvite(
                    SendInviteRequest(
                        AppConfig3.mUserId,
                        bean.familyId,
                        listOf(userId),
                        null
                    ),
                    object : RequestBack() {
                        override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                            super.onSuccess(data, msg, code, type)
                            hideLoadingDialog()
                        }

                        override fun onFail(msg: String?, code: Int, type: Int) {
                            super.onFail(msg, code, type)
                            hideLoadingDialog()
                            ToastUtils2.showMessage(msg)
                        }
                    })
            )
        }
    }

    /**
     * Success shows the server message. Failure code 1 opens a confirm dialog whose choice 1
     * dispatches action 0 for toUid; other failures post MsgSendDealErrorEvent. The request itself
     * uses userId, and toUid only feeds the dialog action.
     */
    override fun onMorePersonalityTest(toUid: String?) {
        addDisposable(RequestManagerNew.personalityTestInvite(
            UserCoReportReq(AppConfig3.mUserId, userId), object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                    super.onSuccess(data, msg, code, type)
                    showToast(msg)
                }

                override fun onFail(msg: String?, code: Int, type: Int) {
                    super.onFail(msg, code, type)
                    if (code == 1) {
                        CommonDialogFactory.get()
                            .showConfirm(this@SingleChatActivity, msg, "晚点再测", "去测试") {
                                if (it == 1) {
                                    ActionRouter.dispatchSimpleAction(0, toUid)
                                }
                            }
                    } else {
                        EventBus.getDefault().post(MsgSendDealErrorEvent(code, msg))
                    }
                }
            })
        )
    }

    /**
     * Switches to the chat held in conversation: panels are hidden and this page released before
     * the new chat opens with the conversation's C2C user id and face URL.
     */
    override fun onOperationClick() {
        conversation?.also {
            hidePanel()
            release()
            ChatViewHelper.openSingleChat(CommonUtils.parseLongSafe(it.c2cUserID), it.c2cFaceUrl)
            overridePendingTransition(R.anim.chat_page_next_in, R.anim.chat_page_next_out)
        }
    }


    fun loadActivityBannerData() {
        ChatPageEventManager.sendRequest(
            15, this
        )
    }

    /**
     * Starts a fresh intimacy load, drops queued tips and asks the dialog to show itself if
     * needed. Also reached through onSpaceClick and ChatSweetSpace events.
     */
    override fun onIntimacyClick() {
        onSpecialMessageAdded(0)
        clearTips()
        presenter.showIfNeeded()
    }

    override fun onMoreClick() {
        ChatPageEventManager.sendEvent(
            11, imPageInfo, userId.toString()
        )
    }

    /**
     * Clicks that CommonUtils.isTimerAllowed(500) rejects are ignored. At position 0 the label
     * picks the action; any other text, including a reply text at position 0 when no label was
     * added, is sent as a plain text message.
     */
    override fun onQuickHelloClick(msg: String, position: Int) {
        if (!CommonUtils.isTimerAllowed(500))
            return
        if (position == 0) {
            if (msg == "添加快捷消息") {
                onActionRequested(17)
            } else if (msg == "发送快捷消息") {
                sendHelloContent(helloCfg)
            } else {
                sendTextMessage(msg, null)
            }
        } else {
            sendTextMessage(msg, null)
        }
    }

    private fun sendHelloContent(cfg: MyHelloContentCfg?) {
        if (cfg == null) return
        ChatPageEventManager.sendEvent(
            18, cfg, userId.toString()
        )
    }

    /**
     * onBack's case 55 reacts only to non-zero codes for this request.
     */
    override fun onTruthSend() {
        ChatPageEventManager.sendRequestWithData(
            55,
            TrueWordRequest(AppConfig3.mUserId, userId, 1, "", ""),
            this
        )
    }

    /**
     * Uses j1's c, b and d values and the peer id parsed from AppConfig.currentChatUid; nothing is
     * sent without j1. onBack's case 45 hides the QA bar on success.
     */
    override fun onQAClick() {
        imPageInfo?.j1?.also {
            val req = ImQuestionRequest(
                AppConfig3.mUserId,
                CommonUtils.parseLongSafe(AppConfig.currentChatUid),
                it.c,
                it.b,
                "",
                it.d
            )
            ChatPageEventManager.sendRequestWithData(
                45, req, this
            )
        }
    }

    override fun onWishClick() {
        findViewById<WishPanel>(R.id.mWishPanel)?.showPanel()
    }

    override fun onMemorialWallClick() {
        ChatPageEventManager.sendEvent(
            62, userId
        )
    }

    override fun onUserAvatarClick() {
        sendChatPageEvent(7, userId.toString())
    }

    override fun updateMsgAllRead() {
        sendChatPageEvent(19, userId.toString())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(e: LikeEvent) {
        imPageInfo?.i1 = e.like
    }

    override fun onShowMessageReply() {
    }

    override fun onHideMessageReply() {
    }


    /**
     * Back closes the wish panel first, then the gift panel, consuming the key each time; only
     * with both closed does back reach the base handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WishPanel>(R.id.mWishPanel)?.isPanelShowing == true) {
                findViewById<WishPanel>(R.id.mWishPanel)?.hidePanel()
                return true
            }
            if (findViewById<GiftPanel>(R.id.mGiftPanel)?.isShow == true) {
                findViewById<GiftPanel>(R.id.mGiftPanel)?.hidePanel()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    /**
     * Each resume re-observes the video show, sends request 54, resumes video, reloads intimacy
     * info and closes the wish panel; onPause only pauses the video.
     */
    override fun onResume() {
        super.onResume()
        observeVideoShow()
        ChatPageEventManager.sendRequest(
            54,
            this
        )
        videoView?.resume()
        onSpecialMessageAdded(0)
        findViewById<WishPanel>(R.id.mWishPanel)?.hidePanel()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadFinishEvent(e: ConversationLoadFinishEvent) {
        queryConversation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoCallClick(unused: UserInfoCallClick?) {
        onCallClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatSweetSpaceEvent(unused: ChatSweetSpace?) {
        onIntimacyClick()
    }

    /**
     * Reads the count for the key registered in initViews. Every 5th count refreshes message
     * times, and every 20th also rechecks exchange rows still marked "0". Example: count 20 does
     * both, 15 only the refresh, 7 neither.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(unused: TimeEvent) {
        val count = TickCounter.getCount("key_time_message_check")
        if (count % 5 == 0) {
            findViewById<ChatMessageLayout>(R.id.msgLayout).refreshMessageTime()
        }
        if (count % 20 == 0) {
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data?.let { data ->
                val messageStatusList =
                    data.filter {
                        it.msgType == 65 &&
                                it.imMessage.localCustomData == "0"
                    }
                queryPictureStatus(messageStatusList)
            }
        }
    }

    /**
     * 加载守护数据
     */
    fun loadGuardData() {
        // Called at the end of each handleChatInfoLoaded after imPageInfo is replaced, so the
        // event carries the latest info.
        ChatPageEventManager.sendEvent(
            8, imPageInfo, userId.toString(), 0
        )
    }

}
