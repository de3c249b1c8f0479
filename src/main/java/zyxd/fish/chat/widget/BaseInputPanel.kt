/*
 * Base class for chat input panels, which are FrameLayouts whose subclasses supply view lookup
 * through findChildView. It turns a chosen family member into a mention span in the inputEt field,
 * and it converts the message being replied to into ReplyData for sending. replyMessageContent is
 * the state shared between the two: callers set it, and buildReplyData reads it.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import app.chat.helper.MentionSpan
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.ReplyData

abstract class BaseInputPanel(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {
    var view: View? = null

    /**
     * Null means no reply is in progress, and buildReplyData then returns null.
     */
    var replyMessageContent: MsgBean? = null

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun insertMention(mentionInfo: FamilyMentionInfo, isManual: Boolean) {
        val span = buildMentionSpan(mentionInfo)
        var cursor = (findChildView(R.id.inputEt) as EditText?)?.selectionStart ?: 0
            // The span replaces either the space inserted here or the character typed before the cursor
            if (isManual) {
                (findChildView(R.id.inputEt) as EditText?)?.editableText?.insert(cursor, " ")
            } else if (cursor > 0) {
                cursor--
            }
            (findChildView(R.id.inputEt) as EditText?)?.editableText?.replace(cursor, cursor + 1, span)
    }

    /**
     * Message type 1 gives reply type 1 with the text, 3 gives 2 with the image path, 4 gives 3
     * with the sound duration in text form, and 53 gives 6 with the emote URL. Any other type
     * gives null. Nickname, sender id, message id, status and violation text are copied in every
     * case, with missing strings becoming "".
     */
    open fun buildReplyData(): ReplyData?{
        return when(replyMessageContent)
        {
            null -> {
                null
            }
            else -> {
                when(replyMessageContent!!.msgType){
                    1-> {
                        ReplyData(
                            replyType = 1,
                            content = replyMessageContent!!.imMessage.textElem?.text ?: "",
                            nickName = replyMessageContent!!.imMessage.nickName ?: "",
                            senderId = replyMessageContent!!.msgCustomInfoBean.sendUserId.toString(),
                            messageId = replyMessageContent!!.imMessage.msgID,
                            messageStatus = replyMessageContent!!.imMessage.status,
                            violationContent = replyMessageContent!!.msgCustomInfoBean.violationContent
                        )
                    }
                    3->{
                        ReplyData(
                            replyType = 2,
                            content = replyMessageContent!!.imMessage.imageElem?.path ?: "",
                            nickName = replyMessageContent!!.imMessage.nickName ?: "",
                            senderId = replyMessageContent!!.msgCustomInfoBean.sendUserId.toString(),
                            messageId = replyMessageContent!!.imMessage.msgID,
                            messageStatus = replyMessageContent!!.imMessage.status,
                            violationContent = replyMessageContent!!.msgCustomInfoBean.violationContent
                        )
                    }
                    4->{
                        ReplyData(
                            replyType = 3,
                            content = replyMessageContent!!.imMessage.soundElem.duration.toString(),
                            nickName = replyMessageContent!!.imMessage.nickName ?: "",
                            senderId = replyMessageContent!!.msgCustomInfoBean.sendUserId.toString(),
                            messageId = replyMessageContent!!.imMessage.msgID,
                            messageStatus = replyMessageContent!!.imMessage.status,
                            violationContent = replyMessageContent!!.msgCustomInfoBean.violationContent
                        )
                    }
                    53->
                    {
                        ReplyData(
                            replyType = 6,
                            content = replyMessageContent!!.emoteHotImgData?.url ?: "",
                            nickName = replyMessageContent!!.imMessage.nickName ?: "",
                            senderId = replyMessageContent!!.msgCustomInfoBean.sendUserId.toString(),
                            messageId = replyMessageContent!!.imMessage.msgID,
                            messageStatus = replyMessageContent!!.imMessage.status,
                            violationContent = replyMessageContent!!.msgCustomInfoBean.violationContent
                        )
                    }
                    else ->{
                        null
                    }
                }
            }
        }
    }

    open fun buildMentionSpan(selected: FamilyMentionInfo): SpannableString {
        val mentionText = "@${selected.name} "
        val limitedText = mentionText
        val spannable = SpannableString(limitedText)
        val span = MentionSpan(selected)
        spannable.setSpan(span, 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    abstract fun findChildView(id: Int): View?
}
