/*
 * Builds the quote views for a text message, each showing the quoted text under or after the
 * nickname. Both views show violationContent instead of the normal text when the quoted message is
 * the current user's own and that field is non-empty. The send view reads this from replayData.
 * The receive view reads it from imMessage.isSelf and msgCustomInfoBean.
 */
package chat.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.getAppColor
import app.theme.ThemeUtil
import chat.render.MsgViewFactory
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 文本引用消息视图工厂
 * 处理文本消息类型的引用
 */
class TextReplyViewFactory : MsgViewFactory {
    
    override fun createSendView(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: MsgBean
    ): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.tccl_chat_message_text_reply_view,
            parentView,
            false
        )
        
        val mText = view.findViewById<RoundTextView>(R.id.replyInfoTv)
        
        // 根据主题设置样式
        if (ThemeUtil.isDarkMode()) {
            mText.delegate.setSolidColor(getAppColor(R.color.translucent_black_60))
            mText.setTextColor(getAppColor(R.color.color_C7C7CC))
        } else {
            mText.delegate.setSolidColor(getAppColor(R.color.translucent_black_97))
            mText.setTextColor(getAppColor(R.color.color_666666))
        }
        
        // 显示被引用的文本内容
        val replayData = quoteMessage.msgCustomInfoBean.replayData
        if (replayData != null) {
            mText.text = when {
                replayData.isRevoked -> "回复消息已撤回"
                else -> {
                    val content = when {
                        // Example: a sender with violationContent "x" and content "hello" shows
                        // "nick: x"; a non-sender, or an empty violationContent, shows "nick:
                        // hello". The ?: "" only satisfies the nullable type, since the check
                        // already rules out null.
                        replayData.isSender() && !replayData.violationContent.isNullOrEmpty() -> replayData.violationContent ?: ""
                        else -> replayData.content ?: ""
                    }
                    "${replayData.nickName ?: ""}: $content"
                }
            }
        }
        
        return view
    }
    
    override fun createReceiveView(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: MsgBean
    ): View {
        // Uses the text input reply layout, which has separate name and content views instead of
        // one combined label.
        val view = LayoutInflater.from(context).inflate(
            R.layout.tccl_chat_input_text_reply_view,
            parentView,
            false
        )
        
        val msgCustomInfoBean = quoteMessage.msgCustomInfoBean
        val timMessage = quoteMessage.imMessage
        // tempMsg stays null when there is no textElem, and a TextView given null text shows it as
        // empty.
        var tempMsg = timMessage.textElem?.text
        
        // 处理自己发送的消息（可能有违规内容）
        if (timMessage.isSelf && !msgCustomInfoBean.violationContent.isNullOrEmpty()) {
            tempMsg = msgCustomInfoBean.violationContent ?: ""
        }
        
        view.findViewById<TextView>(R.id.tv_name).text = timMessage.nickName
        view.findViewById<TextView>(R.id.tv_content).text = tempMsg
        
        return view
    }
}
