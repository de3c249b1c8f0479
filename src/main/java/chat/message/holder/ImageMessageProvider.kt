/*
 * Binds an image message row: time, send state, accost views, and a picture scaled so its longer
 * side is 180 dp. The picture comes from the local file when it exists, otherwise from the first
 * remote entry in imageList. Tapping the image previews every image message in the adapter
 * (localCustomInt 3), starting at the tapped one. Tapping the failure marker builds a new image
 * message from the same path and posts it with a base64 copy in a SendMessageEvent. Long press
 * offers only a reply option as its extra entry.
 */
package chat.message.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat2.GiftPanelListener
import app.ui.AbstractImageLoadCallback
import app.ui.clipRoundCorners
import app.ui.dipToPxFloat
import app.ui.getAppContext
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.preloadBitmap
import app.ui.toggleGone
import app.util.ActivityInterceptor
import app.util.AppLog
import app.util.ClickDebouncer
import app.util.CommonUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.File
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent
import zyxd.fish.chat.ui.SingleChatActivity

class ImageMessageProvider(h: GiftPanelListener) : MessageOptionProvider(h) {

    private val viewType = 3

    override fun convertBody(
        helper: BaseViewHolder,
        item: MsgBean
    ) {
        val imMessage = item.imMessage
        val messageLayout = createMessageLayout(helper)
        messageLayout.bindMessage(item)
        messageLayout.setContentLayout(R.layout.tccl_holder_item_chat_image)

        //设置发送时间
        val tvTime = messageLayout.findView<TextView?>(R.id.chatTimeTv)
        loadTime(tvTime, helper.absoluteAdapterPosition, imMessage)

        messageLayout.findView<View?>(R.id.stateLayout).toggleGone(!imMessage.isSelf)
        updateAccostViews(messageLayout, item)

        //本地数据为"37"时使用状态3，否则使用消息自身状态
        val status = imMessage.status
        // A localCustomData of exactly "37" forces send state 3 whatever the SDK status is.
        messageLayout.updateSendState(if (imMessage.localCustomData == "37") 3 else status)
        // The safe call means layouts without a failure marker get no resend handler.
        messageLayout.findView<View?>(R.id.chatMsgSendStateFail)?.setOnClickListener { resendImage(imMessage, item, it) }

        val imageView: ImageView? = messageLayout.findView<ImageView?>(R.id.imageIv)
        imageView?.clipRoundCorners(4f)
        imageView?.setOnClickListener { view -> openImagePreview(imMessage, view) }
        bindLongClick(helper, item, imageView)
        val imagePath = imMessage.imageElem?.path
        // The local file is used only when the path is non-empty and the file exists on disk.
        if (imagePath != null && imagePath.isNotEmptyOrNull() && File(imagePath).exists()) {
            getAppContext().preloadBitmap(imagePath, object : AbstractImageLoadCallback() {
                override fun onSuccess(bitmap: Bitmap?) {
                    // A null bitmap leaves both the size and the image as they were.
                    bitmap?.let {
                        applyImageSize(imageView = imageView, oriWidth = it.width, oriHeight = it.height)
                        imageView?.setImageBitmap(it)
                    }
                }
            })
        } else {
            // Only the first imageList entry is read; if there is none, the view is not sized or
            // loaded.
            val imageInfo = imMessage.imageElem?.imageList?.getOrNull(0)
            if (imageInfo != null) {
                applyImageSize(imageView = imageView, oriWidth = imageInfo.width, oriHeight = imageInfo.height)
                imageView?.loadWithCorners(url = imageInfo.url)
            }
        }
    }

    override val itemViewType: Int get() = this.viewType

    /**
     * 重新发送图片
     */
    private fun resendImage(message: V2TIMMessage, item: MsgBean, view: View) {
        // Fast repeat taps are ignored.
        if (ClickDebouncer.isFastClick()) return
        //要在发送之前把原始图片转成base64字符串。引用的时候要使用
        val path = message.imageElem.path
        if (path.isEmptyOrNull()) {
            return
        }
        // The base64 copy is made from the original file before the new message is created and
        // travels with it in the event (type 2).
        val base64Str: String? = CommonUtils.encodeFileToBase64(path)
        AppLog.logError("BaseChatActivitybase64：$base64Str")
        // A fresh image message is created rather than resending the failed one; item.isFamily
        // carries over to the wrapper.
        val createImageMessage =
            V2TIMManager.getMessageManager().createImageMessage(path)
        if (createImageMessage != null) {
            EventBus.getDefault().post(
                SendMessageEvent(
                    MsgBean.createMsg(
                        createImageMessage,
                        item.isFamily
                    ), base64Str,
                    2
                )
            )
        }
    }

    /**
     * 打开图片预览
     */
    private fun openImagePreview(clickMessage: V2TIMMessage, clickImageView: View) {
        collectImagePaths(clickMessage) { listPath, index ->
            //聊天页与其他页面使用不同的拦截类型
            val isChatPage = context is SingleChatActivity
            // Inside SingleChatActivity the preview uses interceptor type 5; any other host uses
            // 3.
            val interceptType = if (isChatPage) 5 else 3
            val interceptor = ActivityInterceptor(interceptType)
            CommonUtils.startImagePreview(listPath, index, interceptor)
        }
    }

    /**
     * 收集图片消息的地址及点击图片的位置
     */
    private fun collectImagePaths(clickMessage: V2TIMMessage?, callback: (MutableList<String?>, Int) -> Unit) {
        val imageList = mutableListOf<String?>()
        var previewIndex = 0

        //解析
        val list = getAdapter()?.data
            ?.filter { (it as MsgBean).imMessage.localCustomInt == 3 }
        list?.forEachIndexed { i, value ->
            val messageInfo = (value as MsgBean).imMessage

            //优先从原始图片获取
            var bigUrl: String? = null
            val imageElem = messageInfo.imageElem
            imageElem?.imageList?.getOrNull(0)?.let { info ->
                info.url?.let { url ->
                    if (url.isNotEmptyOrNull()) {
                        if (clickMessage == messageInfo) {
                            // previewIndex is the tapped message's position within the filtered
                            // list.
                            previewIndex = i
                        }
                        imageList.add(url)
                        bigUrl = url
                    }
                }
            }

            //没有网络地址时从本地地址获取
            if (bigUrl == null) {
                messageInfo?.imageElem?.path?.let { path ->
                    if (path.isNotEmptyOrNull()) {
                        if (clickMessage == messageInfo) {
                            previewIndex = i
                        }
                        imageList.add(path)
                    }
                }
            }
        }
        // The callback runs synchronously with the collected list and index.
        callback.invoke(imageList, previewIndex)
    }

    /**
     * 适配照片布局大小
     */
    private fun applyImageSize(
        imageView: ImageView?,
        oriWidth: Int,
        oriHeight: Int
    ) {
        //默认显示占比
        val defaultSize = dipToPxFloat(180f)
        val params = imageView?.layoutParams as? LinearLayout.LayoutParams
        val maxSize = defaultSize
        // With a density of 3, the 180 dp cap is 540 px. A 1080×1920 image then gives a scale of
        // 540/1920 = 0.28125 and a size of 303×540. A 100×50 image scales up by 5.4 to 540×270.
        val oriMax = max(oriWidth.toDouble(), oriHeight.toDouble()).toInt()
        val scale = maxSize / oriMax

        //新大小
        if (oriWidth == 0 || oriHeight == 0) return
        params?.width = (oriWidth * scale).toInt()
        params?.height = (oriHeight * scale).toInt()
        imageView?.layoutParams = params
    }

    override fun getExtraOptions(item: MsgBean): List<MessageOptionItem> {
        return listOf(MessageOptionItem.MessageOptionReply)
    }
}
