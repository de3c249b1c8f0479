/*
 * Bottom input bar of a chat page. It inflates its layout into itself, wires its buttons, text
 * field and hold-to-speak bar to listeners, and forwards user actions to a FamilyChatPageListener
 * given through setOnIChatHandle. Until that setter runs, chatHandle is null and taps only change
 * local views. Text in inputEt carries MentionSpan ranges that the watcher keeps consistent while
 * typing; on send, those spans become FamilyMentionInfo entries passed with the text and
 * buildReplyData() to onSendClick. The voiceMode flag switches between text field and speak bar,
 * and replyMessageContent, from BaseInputPanel, holds the quoted message shown in clReply until
 * clearReply.
 */
package zyxd.fish.chat.widget

import app.util.CommonUtils
import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import app.util.AppConfig
import app.util.AppConfig3
import app.util.NetworkChecker
import app.util.SimpleTextWatcher
import app.util.ToastUtils2
import app.util.ViewIconHelper
import app.util.CommonUtils.isLikeAllowed
import app.util.CommonUtils.isPressAllowed

import app.chat.helper.BusinessStats
import app.chat.helper.EmojiCache
import app.chat.helper.MentionSpan

import app.chat2.ChatPageEventManager
import app.chat2.FamilyChatPageListener

import app.chat3.LiveAudioRoomManager

import user.isCurrentUser

import app.manager.LayoutManagers

import app.ui.dipToPx
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleGone
import app.ui.toggleVisible

import chat.helper.EmoteHotImgAdapter

import chat.reply.EmoteReplyViewFactory
import chat.reply.ImageReplyViewFactory
import chat.reply.TextReplyViewFactory
import chat.reply.VoiceReplyViewFactory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.ImPageInfo

import java.util.ArrayList

import kotlinx.android.synthetic.main.tccl_chat_layout_input.view.*

import org.greenrobot.eventbus.EventBus

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SpeakEvent
import zyxd.fish.chat.ui.SingleChatActivity

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML.
 */
class ChatInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseInputPanel(context, attrs, defStyleAttr) {

    /**
     * Receiver of the forwarded actions; the ?. calls make each forward a no-op while it is null.
     */
    private var chatHandle: FamilyChatPageListener? = null

    private var faceAdapter: EmoteHotImgAdapter? = null

    /**
     * True shows and enables the text field and hides speakTv; false shows the hold-to-speak bar.
     */
    private var voiceMode = false

    /**
     * Changed by setFree and by updateChatTags, read through isFree.
     */
    private var free = false

    /**
     * Coins per pinned message, shown in the hint by updateTopState.
     */
    private var pinnedPrice = 0

    init {
        // Attaching with true makes this view the parent; the root is kept in view so
        // findChildView can search it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.tccl_chat_layout_input, this, true)
        view = inflate
        // Listeners must be set after inflation, since they reference the inflated children.
        initListeners()
        voiceMode = true
        pinnedPrice = 20
    }

    private fun initListeners() {
        sendButton?.setOnClickListener {
            // Without a network only a toast appears and the text stays; empty text does nothing.
            if (NetworkChecker.isNetworkUp(context)) {
                if (inputEt.text == null || TextUtils.isEmpty(inputEt.text?.toString())) {
                    return@setOnClickListener
                }
                val spannable = inputEt.text
                val mentionList: MutableList<FamilyMentionInfo> = ArrayList()
                // Gathers mention info from all MentionSpans over the whole text; spans with null
                // info are skipped.
                val mentionSpans = spannable.getSpans(0, spannable.length, MentionSpan::class.java)
                mentionSpans.forEach { span ->
                    span.mentionInfo?.let {
                        mentionList.add(it)
                    }
                }
                if (isTopMessageSelected) {
                    // A pinned message longer than 60 chars is refused with a toast saying it may
                    // not exceed 60 characters, and the text is kept.
                    if (spannable.length > 60) {
                        ToastUtils2.showMessage("置顶消息不得超过60字")
                        return@setOnClickListener
                    }
                }

                chatHandle?.onSendClick(spannable.toString(), mentionList, buildReplyData())
                // The field and reply are cleared only after onSendClick has received its
                // arguments.
                inputEt?.setText("")
                clearReply()
            } else {
                ToastUtils2.showMessage("网络异常，请检查网络配置")
            }
        }

        inputVoiceIv?.setOnClickListener {
            voiceMode = !voiceMode
            applyInputMode()
        }

        imageSelectIv?.setOnClickListener { chatHandle?.onImageClick() }

        callPlayIv?.setOnClickListener { chatHandle?.onCallClick() }

        redPacketIv?.setOnClickListener {
            // onRedPacketClick runs only when isPressAllowed(500) passes.
            if (isPressAllowed(500)) {
                chatHandle?.onRedPacketClick()
            }
        }


        // Index 0 is the face panel and 1 the more panel, both through the same callback.
        inputFaceIv?.setOnClickListener { chatHandle?.onBottomPanelClick(0) }

        moreMenuIv?.setOnClickListener { chatHandle?.onBottomPanelClick(1) }

        giftSendIv?.setOnClickListener { chatHandle?.onGiftClick(-1) }

        chatPageQAView?.setOnClickListener {
            // The view hides itself first, so only showChatQA brings it back.
            chatPageQAView.setGone()
            chatHandle?.onQAClick()
        }

        truthSendIv?.setOnClickListener {
            // The pending check runs on each tap; onTruthSend needs both isLikeAllowed(1000) and
            // no pending request.
            val pendingRequest = ChatPageEventManager.hasPendingRequest()
            if (isLikeAllowed(1000) && !pendingRequest) {
                chatHandle?.onTruthSend()
            }
        }

        setTopIv?.setOnClickListener {
            it.isSelected = !it.isSelected
            updateTopState()
        }

        inputEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Opens the mention page only when one char, '@', is typed: before 0 and count 1.
                // Pasting "@a" gives count 2 and does not trigger.
                if (isMentionTrigger(s, start, before, count)) {
                    chatHandle?.gotoMentionFamilyMemberPage()
                }
                handleMentionDelete(start, before, count)
                handleMentionInsert(start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                // While a reply is shown, text changes are not reported; showReply reports an
                // empty input itself.
                if (replyMessageContent == null) {
                    chatHandle?.onInputChange(inputEt?.text?.toString()?.trim() ?: "", 0)
                }
            }
        })


        // onSpeakTouch always returns true, so this view consumes every touch sequence.
        speakTv.setOnTouchListener { view, event ->
            onSpeakTouch(view, event)
        }
        clReply?.setOnClickListener(ReplyClickListener())
        ivClearRef?.setOnClickListener { clearReply() }
    }

    class ReplyClickListener : OnClickListener {
        override fun onClick(v: View) {
        }
    }

    private fun onSpeakTouch(v: View, ev: MotionEvent): Boolean {
        // Blocked during a call or while hosting the audio room; returning true still consumes the
        // gesture but posts nothing.
        if (AppConfig.isInCall) {
            ToastUtils2.showMessage("正在通话中，请稍后重试")
            return true
        }
        if (LiveAudioRoomManager.getInstance().isHost()) {
            ToastUtils2.showMessage("正在聊天室麦位上，请下麦后重试")
            return true
        }
        v.performClick()
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val x = ev.x
        // y is measured upward from the screen bottom: screen height 2000, view top 1800 and touch
        // 50 inside give y = 2000 - 1800 - 50 = 150.
        val y = ViewIconHelper.getScreenHeight() - (location.getOrNull(1) ?: 0) - ev.y
        val event = SpeakEvent(x, y, ev.action)
        // Every action, MOVE and CANCEL included, goes to the EventBus, while the handler hears
        // only DOWN and UP.
        EventBus.getDefault().post(event)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> chatHandle?.onVoiceTouch(true, event)
            MotionEvent.ACTION_UP -> chatHandle?.onVoiceTouch(false, event)
        }
        return true
    }

    /**
     * Null when the context is not a SingleChatActivity; updateChatTags then skips the free check
     * and tag image.
     */
    private val chatPageInfo: ImPageInfo?
        get() {
            val chatActivity = context as? SingleChatActivity
            return chatActivity?.imPageInfo
        }


    private fun updateTopState() {
        if (setTopIv.isSelected) {
            // With pinnedPrice 20 the hint reads 置顶消息，20金币/条.
            inputEt?.hint = "置顶消息，" + pinnedPrice + "金币/条"
            setTopIv?.setImageResource(R.mipmap.tccl_chat_ic_family_top_yes)
        } else {
            inputEt?.hint = "请输入文字"
            setTopIv?.setImageResource(R.mipmap.tccl_chat_ic_family_top_no)
        }
    }

    private fun applyInputMode() {
        // Leaving text mode hides the keyboard and panel and also drops any reply.
        inputEt?.isEnabled = voiceMode
        if (voiceMode) {
            inputVoiceIv?.setImageResource(R.mipmap.tccl_chat_page_bottom_voice_icon)
            chatHandle?.showInput()
            inputView?.setVisible()
            speakTv?.setGone()
        } else {
            inputView?.setGone()
            speakTv?.setVisible()
            inputVoiceIv?.setImageResource(R.mipmap.tccl_chat_page_bottom_keyboard_icon)
            inputEt?.clearFocus()
            BusinessStats.hideKeyboard(context)
            chatHandle?.hidePanel()
            clearReply()
        }
    }

    private fun isMentionTrigger(sequence: CharSequence?, start: Int, before: Int, count: Int): Boolean {
        // With before 0 and count 1, sequence[start] is the single char just inserted.
        return sequence != null && before == 0 && count == 1 && sequence[start] == '@'
    }

    private fun handleMentionDelete(start: Int, before: Int, count: Int) {
        // Runs after the char is removed. If a span flagged INCLUSIVE_EXCLUSIVE now ends at start,
        // its last char was deleted, so the remaining name is removed too. If the deletion was
        // inside a span, only the span goes and the text stays. Only the first match is handled.
        if (before == 1 && count == 0) {
            val editText = inputEt ?: return
            val editable = editText.getText() ?: return
            val spansInRange = editable.getSpans(0, editable.length, MentionSpan::class.java)
            spansInRange.forEach { span ->
                if (editable.getSpanEnd(span) == start && editable.getSpanFlags(span) == Spanned.SPAN_INCLUSIVE_EXCLUSIVE) {
                    // This nested edit fires the watcher again with before equal to the removed
                    // length, so this branch does not rerun for it.
                    editable.delete(editable.getSpanStart(span), editable.getSpanEnd(span))
                    editable.removeSpan(span)
                    return
                }
                if (start >= editable.getSpanStart(span) && start < editable.getSpanEnd(span)) {
                    editable.removeSpan(span)
                    return
                }
            }
        }
    }

    private fun handleMentionInsert(start: Int, before: Int, count: Int) {
        // Typing inside a mention turns it into plain text. Typing at a span's start also counts,
        // because the inclusive start takes in the new chars; typing at its end lies outside
        // [start, end) and keeps it.
        if (before != 0 || count <= 0) return
        val editText = inputEt ?: return
        val editable = editText.getText() ?: return

        val spansInRange = editable.getSpans(0, editable.length, MentionSpan::class.java)
        spansInRange.forEach { span ->
            if (start >= editable.getSpanStart(span) && start < editable.getSpanEnd(span)) {
                editable.removeSpan(span)
                return
            }
        }
    }


    private fun initFaceList() {
        // The adapter and layout manager are created once; later calls only reuse them.
        if (faceAdapter == null) {
            faceAdapter = EmoteHotImgAdapter(R.layout.tccl_holder_item_face_gif2).apply {
                setOnItemClickListener { adapter, view, position ->
                    onFaceItemClick(adapter, view, position)
                }
            }
            faceListView?.layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
            faceListView?.adapter = faceAdapter
        }
    }

    private fun onFaceItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Gated by isLikeAllowed(1000); after sending, the text field is emptied.
        if (isLikeAllowed(1000)) {
            val item = faceAdapter?.getItem(position)
            chatHandle?.onFaceGifSend(item)
            inputEt?.let {
                setTextSafely(it, "")
            }
        }
    }

    override fun findChildView(id: Int): View? {
        // The return inside getOrPut leaves the function with null without caching, so a missing
        // view is looked up again next time.
        return viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    }

    fun getPinnedPrice(): Int {
        return pinnedPrice
    }

    fun setPinnedPrice(pinnedPrice: Int) {
        this.pinnedPrice = pinnedPrice
    }

    fun resetTopMessage() {
        setTopIv?.isSelected = false
        updateTopState()
    }

    fun appendInputText(str: String?) {
        str?.let {
            // Emoji names become images sized 15dp and are appended at the end of the text.
            inputEt?.append(EmojiCache.toEmojiSpannable(it, 15.dipToPx()))
        }
    }

    fun isFree(): Boolean {
        return free
    }

    val isTopMessageSelected: Boolean
        get() = setTopIv?.isSelected ?: false

    /**
     * Sets text mode directly, without the handler callbacks or reply clearing done by
     * applyInputMode.
     */
    fun enterVoiceMode() {
        voiceMode = true
        inputEt?.isEnabled = voiceMode
        inputVoiceIv?.setImageResource(R.mipmap.tccl_chat_page_bottom_voice_icon)
        inputView?.setVisible()
        speakTv?.setGone()
    }

    fun setMoreMenuVisible(visible: Boolean) {
        moreMenu?.toggleVisible(visible)
    }

    fun setMoreMenuBadgeVisible(visible: Boolean) {
        moreMenuBadge?.toggleVisible(visible)
    }

    fun showChatQA() {
        chatPageQAView?.setVisible()
    }

    fun showReply(replyMessage: MsgBean, needAt: Boolean) {
        // enterVoiceMode followed by applyInputMode shows the text field and calls the handler's
        // showInput.
        enterVoiceMode()
        applyInputMode()
        val uid = CommonUtils.parseLongSafe(replyMessage.imMessage.sender)
        // The @ mention goes in only when needAt holds, the sender parses to a nonzero id and that
        // id is not the current user.
        if (needAt && uid != 0L) {
            if (!isCurrentUser(uid)) {
                insertMention(FamilyMentionInfo(replyMessage.imMessage.sender, replyMessage.imMessage.nickName), true)
            }
        }
        this.replyMessageContent = replyMessage
        clReply?.setVisible()
        // Any earlier quote view is removed before the new one is added.
        flReplyContent?.removeAllViews()
        flReplyContent?.addView(
            createReplyView(
                flReplyContent, replyMessage
            )
        )
        chatHandle?.onShowMessageReply()
        // Reported here because afterTextChanged stays quiet while a reply is set.
        chatHandle?.onInputChange("", 0)
    }

    fun updateChatTags() {
        val info = chatPageInfo
        // Free status is only recalculated when mSex is 1; otherwise the last set value stays.
        if (AppConfig3.mSex == 1 && info != null) {
            val e = info.e
            // Example: e = 100, freeVideoGold 50, freeVideoTime 0 gives limited true and free
            // false; e = 0 gives limited false, so free is true.
            val limited = e > 0 && AppConfig3.freeVideoGold < e
            free = AppConfig3.freeVideoTime > 0 || !limited
            freeIcon?.toggleGone(!free)
        }
        val imgList = info?.h1
        // The tag image is loaded only for a non-empty h1; otherwise the earlier image stays.
        if (imgList.isNotEmptyOrNull()) {
            chatMediaGiftTag?.loadWithCorners(imgList)
        }
    }

    fun updateReplyMessage(message: MsgBean?) {
        Log.d("updateReplyMessage", "replyMessageContent: ${replyMessageContent?.imMessage?.msgID}, message: ${message?.imMessage?.msgID}")
        replyMessageContent?.let { content ->
            if (message != null && content.imMessage.msgID == message.imMessage.msgID) {
                clearReply()
            }
        }
    }

    override fun insertMention(mentionInfo: FamilyMentionInfo, isAnswer: Boolean) {
        // A mention switches the hold-to-speak bar back to text input before it is inserted.
        if (!voiceMode) {
            voiceMode = !voiceMode
            applyInputMode()
        }
        super.insertMention(mentionInfo, isAnswer)
    }

    fun getFaceListView(): View? {
        return faceListView
    }


    fun deleteBackward() {
        // Removes the char before the cursor, or a whole emoji token. Example: "hi[smile]" with
        // cursor 9 scans back to '[' at 2 and deletes 2..9 when "[smile]" is among
        // EmojiCache.loadFilterNames; otherwise only ']' goes. Exceptions are printed.
        try {
            val editText = this.inputEt ?: return
            val cursorPosition = editText.getSelectionStart()
            // Covers the cursor at the start and a selection start below zero.
            if (cursorPosition <= 0) return
            val editable = editText.getText()
            if (editable[cursorPosition - 1] == ']') {
                for (j in cursorPosition - 2 downTo 0) {
                    if (editable[j] == '[') {
                        val text = editable.subSequence(j, cursorPosition).toString()
                        val emojiNames = EmojiCache.loadFilterNames()
                        if (emojiNames != null && emojiNames.contains(text)) {
                            editable.delete(j, cursorPosition)
                            return
                        }
                        // Only the nearest '[' is tried; an unknown token falls through to a
                        // one-char delete.
                        break
                    }
                }
            }
            editable.delete(cursorPosition - 1, cursorPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun createReplyView(parentView: ViewGroup, quoteMessage: MsgBean): View? {
        // Type 1 maps to text, 53 to image, 3 to voice and 4 to emote; any other type gets the
        // text view.
        val replyView = when (quoteMessage.msgType) {
            1 -> TextReplyViewFactory()
            53 -> ImageReplyViewFactory()
            3 -> VoiceReplyViewFactory()
            4 -> EmoteReplyViewFactory()

            else -> TextReplyViewFactory()
        }
        return replyView.createReceiveView(context, parentView, quoteMessage)
    }


    fun setFree(free: Boolean) {
        this.free = free
    }


    fun setOnIChatHandle(chatHandle: FamilyChatPageListener) {
        this.chatHandle = chatHandle
        // The task entrance gets the same handler.
        familyTaskEntrance?.setOnIChatHandle(chatHandle)
    }

    fun hideChatQA() {
        chatPageQAView?.setGone()
    }

    fun clearReply() {
        // Views are cleared only if the reply bar was visible, but the reply is always nulled and
        // onHideMessageReply always sent.
        clReply?.takeIf { it.visibility == View.VISIBLE }?.let {
            it.setGone()
            flReplyContent?.removeAllViews()
        }
        this.replyMessageContent = null
        chatHandle?.onHideMessageReply()
    }

    fun setFaceList(data: List<EmoteHotImgData>?) {
        initFaceList()
        faceAdapter?.setList(data)
        // Shown only with non-empty data and no active reply.
        faceListView?.toggleVisible(!data.isNullOrEmpty() && replyMessageContent == null)
    }


    fun updateFamilyControls() {
        // Family layout: pin, red packet and more menu appear, while call and truth buttons are
        // hidden.
        familyTaskEntrance.setVisible()

        setTopIv.setVisible()
        redPacketIv.setVisible()
        moreMenu.setVisible()
        moreMenuIv.setImageResource(R.drawable.tccl_base_family_chat_menu_selector)


        callPlayIv.setGone()
        truthSendIv.setGone()

    }

}
