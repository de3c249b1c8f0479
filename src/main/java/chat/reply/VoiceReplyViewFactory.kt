/*
 * Builds the quote views for a voice message, labelling each with a duration in seconds. The send
 * view parses the duration from replayData.content, and the receive view reads soundElem.duration.
 * In both, a value above 60 is taken as milliseconds and divided by 1000, and a value of 60 or
 * less is used as seconds. A zero or negative result shows a 0" label on the send side but a bare
 * label with no number on the receive side.
 */
package chat.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.getAppColor
import app.util.CommonUtils
import app.theme.ThemeUtil
import chat.render.MsgViewFactory
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * Voice 引用消息视图工厂
 * 处理语音消息类型的引用
 */
class VoiceReplyViewFactory : MsgViewFactory {
    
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
        
        // 语音类型引用显示为 "语音消息 X""
        val replayData = quoteMessage.msgCustomInfoBean.replayData
        if (replayData != null) {
            mText.text = when {
                replayData.isRevoked -> "回复消息已撤回"
                else -> {
                    // Here content carries the duration as text rather than message text.
                    var voiceTime = CommonUtils.parseIntOrZero(replayData.content ?: "")
                    // Example: content "3500" is above 60, so integer division gives 3 seconds;
                    // "45" stays 45 seconds; "61" becomes 0 and shows 0".
                    val voiceTimeStr = if (voiceTime > 60) {
                        voiceTime /= 1000
                        if (voiceTime > 0) "语音消息 ${voiceTime}\"" else "语音消息 0\""
                    } else {
                        if (voiceTime > 0) "语音消息 ${voiceTime}\"" else "语音消息 0\""
                    }
                    "${replayData.nickName ?: ""}: $voiceTimeStr"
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
        val view = LayoutInflater.from(context).inflate(
            R.layout.tccl_chat_input_voice_reply_view,
            parentView,
            false
        )
        
        view.findViewById<TextView>(R.id.tv_name).text = quoteMessage.imMessage.nickName
        
        // 计算语音时长
        val voiceElem = quoteMessage.imMessage.soundElem
        // A missing soundElem counts as duration 0 and shows the bare label.
        var voiceTime = voiceElem?.duration ?: 0
        // Example: duration 8000 shows 8", duration 30 shows 30", and duration 500 becomes 0 and
        // falls to the bare label.
        voiceTime = if (voiceTime > 60) voiceTime / 1000 else voiceTime
        val duration = if (voiceTime > 0) "语音消息 ${voiceTime}\"" else "语音消息"
        view.findViewById<TextView>(R.id.tv_content).text = duration
        
        return view
    }
}
