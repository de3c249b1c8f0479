/*
 * Fallback factory for quoted messages of an unknown type: both views show a fixed
 * unsupported-type notice instead of any quoted content. The send view uses the same dark or light
 * styling as the other reply factories and never reads quoteMessage. The receive view still shows
 * the quoted message's nickname.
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
 * 不支持的引用消息视图工厂
 * 用于处理未知或不支持的消息类型
 */
class UnsupportedReplyViewFactory : MsgViewFactory {
    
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
        
        // 显示不支持的类型提示
        mText.text = "不支持的回复类型"
        
        return view
    }
    
    override fun createReceiveView(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: MsgBean
    ): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.tccl_chat_input_text_reply_view,
            parentView,
            false
        )
        
        // Only the nickname comes from quoteMessage; the content line is always the fixed notice.
        view.findViewById<TextView>(R.id.tv_name).text = quoteMessage.imMessage.nickName
        view.findViewById<TextView>(R.id.tv_content).text = "不支持的回复类型"
        
        return view
    }
}
