/*
 * Binds plain-text chat messages into a shared message layout and adds copy and reply to the
 * long-press options. convertBody fills the bubble through applyTextAndStatus, which chooses the
 * text to show, cuts off failure markers and swaps in violation text for the sender. It then hands
 * the text to setRichText for emoji images and @mentions, and the status it returns drives the
 * layout's send state. Side-dependent extras follow: sender or receiver tips, a reply preview
 * whose taps ReplyClickListener debounces, and a top tag with matching padding. Tapping the
 * failure flag rebuilds the message from its text and sends it again through the callback.
 */
package chat.message.holder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import app.atinfo.MessageFactory
import app.chat.helper.ChatHelper
import app.chat.helper.MentionSpan
import app.chat2.GiftPanelListener
import app.ui.dipToPx
import app.ui.getAppContext
import app.ui.getTagLong
import app.ui.isNotEmptyOrNull
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setTagLong
import app.ui.toggleGone
import app.ui.toggleVisible
import app.ui.orDefault as withDefault
import app.util.ClickDebouncer
import app.util.JsonUtil
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import java.util.regex.Pattern
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgCustomInfoBean
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SendMessageEvent

class ChatTextHolder(
    callback: GiftPanelListener?
) : MessageOptionProvider(callback) {
    private val viewType = 0x01

    override val itemViewType: Int get() = viewType

    protected override fun getExtraOptions(item: MsgBean): List<MessageOptionItem> {
        return listOf(MessageOptionItem.MessageOptionCopy, MessageOptionItem.MessageOptionReply)
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        convertBody(helper, item as MsgBean)
    }

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val imMessage = item.imMessage
        val messageLayout = createMessageLayout(helper)
        messageLayout.bindMessage(item)
        messageLayout.setContentLayout(R.layout.tccl_holder_item_chat_text)
        val time = messageLayout.findView<TextView>(R.id.chatTimeTv)
        loadTime(time, helper.absoluteAdapterPosition, imMessage, item.isVoice)
        val tv = messageLayout.findView<TextView>(R.id.chatTextTv)
        bindLongClick(helper, item, tv)
        val llStateFail = messageLayout.findView<View>(R.id.stateLayout)
        val errorFlagV = messageLayout.findView<View>(R.id.chatMsgSendStateFail)
        // This is the resend path. After debouncing, it builds a new message from the original
        // text and keeps the shortcut ID. It reports the message with this holder's view type 1.
        // Nothing is sent when the text is null or empty.
        errorFlagV?.setOnClickListener {
            if (ClickDebouncer.isFastClick()) {
                return@setOnClickListener
            }
            imMessage.textElem?.text?.takeIf { it.isNotEmptyOrNull() }?.let { sendText ->
                val newMessage = MessageFactory.factory.createMessage(sendText, item.isFamily)

                // 设置短语ID到发送消息中
                newMessage?.msgCustomInfoBean?.shortcutId = item.msgCustomInfoBean.shortcutId

                callback?.onSendMessageEvent(SendMessageEvent(
                    imMessage = newMessage,
                    content = sendText,
                    msgType = itemViewType
                ))
            }
        }

        if (item.isVoice) {
            tv?.textSize = 13f
        }
        // The send-state block is hidden for received messages.
        llStateFail.toggleGone(imMessage.isSelf == false)
        // Cleared first because applyTextAndStatus returns without writing when the text is empty,
        // which would otherwise leave a reused view's old text showing.
        tv?.text = ""

        val sendStatus = tv.applyTextAndStatus(imMessage)
        messageLayout.updateSendState(sendStatus)
        setBubbleBackground(tv, item)
        updateAccostViews(messageLayout, item)
        val replayLayout = messageLayout.findView<FrameLayout>(R.id.replayLayout)
        replayLayout.setInvisible()

        val extInfoTv = messageLayout.findView<TextView>(R.id.extInfoTv)
        extInfoTv.setGone()
        val custom = item.msgCustomInfoBean

        // Own messages show the sender tips and links, and other messages show the receiver ones.
        // With no tips body, the extra info line stays gone.
        custom.extInfoTips?.body?.let { body ->
            val tips: String?
            val hrefs: List<TipsHrefListBean>?
            if (imMessage.isSelf) {
                tips = body.senderTips
                hrefs = body.senderTipsHrefList
            } else {
                tips = body.receiverTips
                hrefs = body.receiverTipsHrefList
            }
            customTipsContent(extInfoTv, hrefs, tips, isReplyContent = item.isVoice)
        }

        val replayData = custom.replayData
        replayData?.let {
            addReplyView(it, replayLayout, item)
            // The click listener is attached only when the layout exists, while the reply preview
            // is added either way.
            if (replayLayout != null) {
                replayLayout.setOnClickListener(
                    ReplyClickListener(
                        replayLayout,
                        800L,
                        replyData = it,
                        holder = this
                    )
                )
            }
        }

        val isTop = custom.isTop
        val topTag = messageLayout.findView<View>(R.id.topTagIv)
        topTag.toggleVisible(isTop)
        val layoutParams = topTag?.layoutParams as? FrameLayout.LayoutParams

        if (imMessage.isSelf) {
            // 8388611 and 8388613 are Gravity.START and Gravity.END, so the top tag sits at the
            // start of own bubbles and at the end of others.
            layoutParams?.gravity = 8388611
        } else {
            layoutParams?.gravity = 8388613
        }
        topTag?.layoutParams = layoutParams

        // 置顶消息在标记所在一侧留出更大的内边距
        val padding = dipToPx(10)
        // On own top messages the 20 dp goes on the left, and on others it goes on the right.
        // Every other message gets 10 dp on all sides.
        if (isTop) {
            val topMessagePadding = dipToPx(20)
            if (imMessage.isSelf) {
                tv?.setPadding(topMessagePadding, padding, padding, padding)
            } else {
                tv?.setPadding(padding, padding, topMessagePadding, padding)
            }
        } else {
            tv?.setPadding(padding, padding, padding, padding)
        }
    }

    /**
     * 内部类：回复点击监听器
     */
    private class ReplyClickListener(
        private val replyLayout: View,
        private val debounceMs: Long,
        private val holder: ChatTextHolder,
        private val replyData: ReplyData
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            val last = replyLayout.getTagLong()

            // A tap passes when more than debounceMs has passed since the time stored in the
            // view's tag, and it always passes for a Checkable view. For example, with 800 ms and
            // a stored 1000, a tap at 1500 is ignored, while a tap at 1900 goes through and stores
            // 1900.
            if (now - last > debounceMs || replyLayout is Checkable) {
                replyLayout.setTagLong(now)
                try {
                    // A layout that is not a FrameLayout throws here; the error is logged and
                    // onMessageDeleted is never reached.
                    replyLayout as FrameLayout
                    holder.callback?.onMessageDeleted(replyData.messageId)
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    /**
     * 应用文本和发送状态
     */
    private fun TextView?.applyTextAndStatus(msg: V2TIMMessage): Int {
        // Status 0 is returned when there is no view to fill.
        if (this == null) {
            return 0
        }
        var text = msg.textElem?.text
        var status = msg.status

        // 本地标记为 "37" 的消息按发送失败(3)处理
        if (msg.localCustomData == "37") {
            status = 3
        }
        if (TextUtils.isEmpty(text)) {
            return status
        }

        // 只保留 &FailMsg 之前的内容
        if (text != null && text.contains("&FailMsg")) {
            // For example, "hi&FailMsg42" becomes "hi". Text that starts with the marker becomes
            // empty and returns just below without setting anything.
            text = Regex("&FailMsg").split(text, 0).toTypedArray()[0]
        }
        if (TextUtils.isEmpty(text)) {
            return status
        }

        // For own messages, a non-empty violationContent in the cloud custom data replaces the
        // text. If the JSON is malformed, the error is printed and the original text is kept.
        try {
            val cloudCustomData: String = msg.cloudCustomData
            if (!TextUtils.isEmpty(cloudCustomData)) {
                val bean = JsonUtil.fromJson(cloudCustomData, MsgCustomInfoBean::class.java)
                val violationContent = bean.violationContent
                if (msg.isSelf && !TextUtils.isEmpty(violationContent)) {
                    text = violationContent
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.setRichText(message = msg, content = text)

        return status
    }

    /**
     * 获取违规文本
     */
    private fun getViolationText(msg: V2TIMMessage): String {
        // Returns an empty string for received messages, for empty cloud data or on a parse error,
        // so setRichText falls back to its content argument.
        if (!msg.isSelf) {
            return ""
        }
        val cloud = msg.cloudCustomData.takeIf { !TextUtils.isEmpty(it) } ?: return ""
        if (cloud.contains("ViolationContent")) {
            return ""
        }

        val violationContent = try {
            val gson = Gson()
            val msgCustomInfoBean = gson.fromJson(cloud, MsgCustomInfoBean::class.java)
            msgCustomInfoBean.violationContent
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return violationContent.withDefault()
    }

    /**
     * 设置富文本（表情、@高亮、违规内容）
     */
    private fun TextView.setRichText(message: V2TIMMessage, content: String?) {
        if (content == null) {
            return
        }
        val violationText = getViolationText(message)
        val displayText = violationText.takeIf { it.isNotEmpty() } ?: content
        val spannable = SpannableStringBuilder(displayText)
        // 1. 处理表情
        val pattern = Pattern.compile("\\[(\\S+?)\\]")
        val matcher = pattern.matcher(content)
        while (matcher.find()) {
            val emoticonStr = matcher.group()
            ChatHelper.createEmojiBitmap(getAppContext(), emoticonStr)?.let { bitmap ->
                ChatHelper.scaleBitmap(bitmap, 70, 70)?.let { scaledBitmap ->
                    spannable.setSpan(
                        ImageSpan(getAppContext(), scaledBitmap),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // 2. 处理 @信息
        val v2MessageAtUserResult = message.groupAtUserList
        val cloudCustomData = message.cloudCustomData
        // Mentions are styled only when the message has group @ targets and cloud custom data to
        // read atUserNameList from.
        if (v2MessageAtUserResult.isNotEmpty() && cloudCustomData.isNotEmptyOrNull()) {
            // Any exception in this block is swallowed, so a bad atUserNameList leaves the emoji
            // spans in place but adds no mentions.
            try {
                val extensionMap = JsonUtil.fromJson(cloudCustomData, HashMap::class.java)
                val atUserNameArr = extensionMap["atUserNameList"].takeIf { !extensionMap.isNullOrEmpty() }
                    ?.let { arr ->
                        (arr as? List<*>)?.mapNotNull { item ->
                            (item as? String)
                        }
                    } ?: emptyList()
                val atMatcher = Pattern.compile("@[^\\s]+").matcher(content)
                // 按顺序将 @文本 与 groupAtUserList 中的条目对应
                var index = 0
                // The index advances only when a token's name, without the @, is in
                // atUserNameList. An unlisted token therefore leaves the next token paired with
                // the same entry. The loop stops when either the tokens or the entries run out.
                while (atMatcher.find() && index < v2MessageAtUserResult.size) {
                    val matchedUserName = atMatcher.group()
                    v2MessageAtUserResult.getOrNull(index).takeIf { !TextUtils.isEmpty(it) }
                        ?.let { groupNickname ->
                            val atName = matchedUserName.substring(1)
                            if (atUserNameArr.contains(atName)) {
                                spannable.setSpan(
                                    MentionSpan(
                                        FamilyMentionInfo(
                                            groupNickname.withDefault(),
                                            matchedUserName.substring(1)
                                        ), true
                                    ),
                                    atMatcher.start(),
                                    atMatcher.end(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                index++
                            }
                        }
                }
            } catch (e: Exception) {
            }
        }

        this.text = spannable
        // Lets any clickable spans in the text receive taps.
        this.movementMethod = LinkMovementMethod.getInstance()
    }
}
