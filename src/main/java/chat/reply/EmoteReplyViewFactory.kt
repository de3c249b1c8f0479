/*
 * Builds the two quote views for an animated-emote message. createSendView inflates the text reply
 * layout, styles it for dark or light mode and shows the quoted nickname with a fixed emote tag,
 * or a revoked notice. createReceiveView inflates the image reply layout, shows the nickname and
 * loads the emote image. If there is no emote URL, it falls back to a dice or finger-guessing icon
 * chosen by funcType and points.
 */
package chat.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.EmojiCache
import app.ui.clipRoundCorners
import app.ui.getAppColor
import app.util.ActivityLauncher
import app.util.ImageLoadHelper
import app.util.ImageLoader
import app.theme.ThemeUtil
import chat.render.MsgViewFactory
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * Emote 引用消息视图工厂
 * 处理Emote消息类型的引用
 */
class EmoteReplyViewFactory : MsgViewFactory {
    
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
        
        // The layout must contain replyInfoTv as a RoundTextView; it is dereferenced below without
        // a null check.
        val mText = view.findViewById<RoundTextView>(R.id.replyInfoTv)
        
        // 根据主题设置样式
        if (ThemeUtil.isDarkMode()) {
            mText.delegate.setSolidColor(getAppColor(R.color.translucent_black_60))
            mText.setTextColor(getAppColor(R.color.color_C7C7CC))
        } else {
            mText.delegate.setSolidColor(getAppColor(R.color.translucent_black_97))
            mText.setTextColor(getAppColor(R.color.color_666666))
        }
        
        // Emote类型引用显示为动画表情
        val replayData = quoteMessage.msgCustomInfoBean.replayData
        // With no replayData the label keeps whatever text the layout defines.
        if (replayData != null) {
            mText.text = when {
                // A revoked quote takes priority over the nickname; a null nickname gives a label
                // that starts with ": ".
                replayData.isRevoked -> "回复消息已撤回"
                else -> "${replayData.nickName ?: ""}: [动画表情]"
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
            R.layout.tccl_chat_input_image_reply_view,
            parentView,
            false
        )
        
        view.findViewById<TextView>(R.id.tv_name).text = quoteMessage.imMessage.nickName
        
        val contentIv = view.findViewById<ImageView>(R.id.tv_content)
        // contentIv is treated as nullable, so every later use of it is a safe call.
        contentIv?.clipRoundCorners(6f)
        
        val emoji = quoteMessage.emoteHotImgData
        when {
            // A non-null url wins over any moreFunctionData; type 1 goes through ImageLoader, and
            // every other type goes through ImageLoadHelper with the current activity.
            emoji?.url != null -> {
                // 显示emote表情
                if (emoji.type == 1) {
                    ImageLoader.load(contentIv, emoji.url)
                } else {
                    ImageLoadHelper.loadUrl(ActivityLauncher.getCurrentActivity(), contentIv, emoji.url)
                }
            }
            else -> {
                // 降级到更多功能数据
                val moreFunctionData = quoteMessage.moreFunctionData
                // A missing moreFunctionData or funcType 0 leaves the image empty; a funcType
                // other than 1 or 2 only changes the scale type and sets no icon.
                if (moreFunctionData != null && moreFunctionData.funcType != 0) {
                    contentIv?.scaleType = ImageView.ScaleType.CENTER_CROP
                    when (moreFunctionData.funcType) {
                        // points selects which dice face the icon cache returns, for example the
                        // face for the rolled value.
                        1 -> contentIv?.setImageResource(EmojiCache.getDiceIcon(moreFunctionData.points))
                        2 -> contentIv?.setImageResource(EmojiCache.getFingerGuessingIcon(moreFunctionData.points))
                    }
                }
            }
        }
        
        return view
    }
}
