/*
 * Builds the quote views for an image message. The send view is a themed label showing the quoted
 * nickname with a fixed image tag, or a revoked notice. The receive view shows the nickname and a
 * thumbnail with rounded corners. The thumbnail is decoded from the local file path when that file
 * exists and goes into the ImageView through ImageViewBitmapCallback; otherwise the first URL in
 * the image list is loaded with loadWithCorners.
 */
package chat.reply

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.AbstractImageLoadCallback
import app.ui.clipRoundCorners
import app.ui.getAppColor
import app.ui.getAppContext
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.preloadBitmap
import app.theme.ThemeUtil
import chat.render.MsgViewFactory
import com.jaltavel.baselibrary.widget.round.RoundTextView
import java.io.File
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * Image 引用消息视图工厂
 * 处理图片消息类型的引用
 */
class ImageReplyViewFactory : MsgViewFactory {
    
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
        
        // 图片类型引用显示为 "[图片]"
        val replayData = quoteMessage.msgCustomInfoBean.replayData
        // With no replayData the label keeps the default text of its layout.
        if (replayData != null) {
            mText.text = when {
                replayData.isRevoked -> "回复消息已撤回"
                else -> "${replayData.nickName ?: ""}: [图片]"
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
        
        val picIv = view.findViewById<ImageView>(R.id.tv_content)
        // Corners are clipped before any image is set, so both the local and the network branch
        // get the same 6f rounding.
        picIv?.clipRoundCorners(6f)
        
        // 加载图片
        val tempPath = quoteMessage.imMessage.imageElem?.path
        when {
            // All three checks must pass. An empty path, or a path whose file has since been
            // deleted, falls through to the network branch.
            tempPath != null && tempPath.isNotEmptyOrNull() && File(tempPath).exists() -> {
                // 从本地路径加载
                preloadBitmap(getAppContext(), tempPath, ImageViewBitmapCallback(picIv))
            }
            else -> {
                // 从网络加载
                val url = quoteMessage.imMessage.imageElem?.imageList?.getOrNull(0)?.url
                picIv?.loadWithCorners(url)
            }
        }
        
        return view
    }
    
    /**
     * ImageView Bitmap 加载回调
     */
    private class ImageViewBitmapCallback(private val imageView: ImageView?) : AbstractImageLoadCallback() {
        /**
         * A null bitmap is ignored, so the ImageView keeps its previous content.
         */
        override fun onSuccess(bitmap: Bitmap?) {
            bitmap?.let {
                imageView?.setImageBitmap(it)
            }
        }
    }
}
