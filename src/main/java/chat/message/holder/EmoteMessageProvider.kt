/*
 * Renders emote-style chat messages: each bound MsgBean shows either a remote emote image or, for
 * dice and finger-guessing messages, an SVGA animation that ends on a static result icon.
 * convertBody sets up the shared bubble (time, send state, long-press) and then picks one branch
 * from the message's emote data or its more-function data. The animation plays only while
 * msgCustomInfoBean.isClick is false. Its finish callback writes a status back through
 * updateMessageStatus and then shows the same result icon that already-clicked messages get
 * straight away.
 */
package chat.message.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat2.GiftPanelListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.MoreFunctionData
import app.chat.helper.ChatViewHelper
import app.chat.helper.EmojiCache
import app.ui.dipToPx
import app.ui.setGone
import app.ui.setVisible
import app.ui.toggleGone
import app.util.ActivityLauncher
import app.util.ClickDebouncer
import app.util.ImageLoadHelper
import app.util.ImageLoader
import app.util.SvgaCallbackAdapter
import app.util.SvgaUtils
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.BaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean

class EmoteMessageProvider(listener: GiftPanelListener) : MessageOptionProvider(listener) {

    override val itemViewType: Int get() = 53

    override fun convert(helper: BaseViewHolder, data: Any) {
        convertBody(helper, data as MsgBean)
    }

    /**
     * Add-emotion and reply are offered only when there is no more-function data or its funcType
     * is 0; any other funcType, such as dice or guess, gets an empty list.
     */
    override fun getExtraOptions(data: MsgBean): List<MessageOptionItem> {
        val moreFunctionData = data.moreFunctionData
        val emoteData = data.emoteHotImgData
        return when {
            moreFunctionData == null || moreFunctionData.funcType == 0 -> {
                listOf(MessageOptionItem.MessageOptionAddEmotion, MessageOptionItem.MessageOptionReply)
            }
            else -> emptyList()
        }
    }

    override fun convertBody(helper: BaseViewHolder, data: MsgBean) {
        val msg = data.imMessage
        val messageLayout = createMessageLayout(helper)
        messageLayout.bindMessage(data)
        messageLayout.setContentLayout(R.layout.tccl_holder_item_msg_face)

        // A localCustomData of "37" replaces the IM status with 3 before it reaches
        // updateSendState; any other value, including null, keeps msg.status.
        val state = if (msg.localCustomData == "37") {
            3
        } else {
            msg.status
        }

        val chatTimeTv = messageLayout.findView<TextView?>(R.id.chatTimeTv)
        loadTime(chatTimeTv, helper.absoluteAdapterPosition, msg)

        val image = messageLayout.findView<ImageView?>(R.id.imageIv)
        // Long-press is attached to imageIv, the same view that later holds the emote or the
        // result icon.
        bindLongClick(helper, data, image)

        val stateLayout = messageLayout.findView<View?>(R.id.stateLayout)
        if (msg.isSelf) {
            toggleGone(stateLayout, false)
        } else {
            toggleGone(stateLayout, true)
        }

        messageLayout.updateSendState(state)

        // The emote branch wins whenever it has a URL and returns early, so more-function data is
        // read only when emote data is missing or its url is null; if both are absent, no picture
        // is bound.
        val emoteData = data.emoteHotImgData
        if (emoteData != null && emoteData.url != null) {
            bindEmoteImage(emoteData, messageLayout)
            return
        }
        val moreFunctionData = data.moreFunctionData
        if (moreFunctionData != null) {
            bindMoreFunction(data, moreFunctionData, messageLayout)
        }
    }

    private fun bindEmoteImage(data: EmoteHotImgData, layout: BaseCommonMessageLayout) {
        val failSend = layout.findView<View?>(R.id.chatMsgSendStateFail)
        // The failed-send marker re-posts this emote data on the default EventBus, and
        // onEmoteClicked drops clicks that ClickDebouncer reports as too fast.
        failSend?.setOnClickListener { v -> onEmoteClicked(data, v) }
        val imageView = layout.findView<ImageView?>(R.id.imageIv)
        // Type 1 loads through ImageLoader; every other type goes through ImageLoadHelper with the
        // current activity.
        if (data.type == 1) {
            ImageLoader.load(imageView, data.url)
        } else {
            ImageLoadHelper.loadUrl(ActivityLauncher.getCurrentActivity(), imageView, data.url)
        }
    }

    private companion object {
        private fun onEmoteClicked(faceData: EmoteHotImgData, v: View) {
            if (ClickDebouncer.isFastClick()) return
            EventBus.getDefault().post(faceData)
        }
    }

    private fun bindMoreFunction(
        data: MsgBean,
        moreFunctionData: MoreFunctionData,
        messageLayout: BaseCommonMessageLayout
    ) {
        // Only funcType 1 (dice) and 2 (finger guessing) draw anything; other values leave the
        // content view as convertBody left it.
        when (moreFunctionData.funcType) {
            1 -> bindDiceFunction(data, moreFunctionData, messageLayout)
            2 -> bindGuessFunction(data, moreFunctionData, messageLayout)
        }
    }

    /**
     * The static image is hidden before the SVGA view is shown, so the two never appear together;
     * showResultImage reverses this. If svgaImageView is not found, nothing plays and the callback
     * never fires.
     */
    private fun playSvga(layout: BaseCommonMessageLayout, assetName: String, resultIcon: Int, callback: SvgaCallbackAdapter) {
        setGone(layout.findView<ImageView?>(R.id.imageIv))
        val svgaImageView = layout.findView<SVGAImageView?>(R.id.svgaImageView)
        setVisible(svgaImageView)
        svgaImageView?.let {
            SvgaUtils.playAssetWithCallback(it, assetName, resultIcon, callback)
        }
    }

    private fun bindDiceFunction(data: MsgBean, moreFunctionData: MoreFunctionData, messageLayout: BaseCommonMessageLayout) {
        // isSelf holds isClick, not the sender. When it is false the roll animation plays and its
        // finish callback calls updateMessageStatus; when it is true the icon from
        // EmojiCache.getDiceIcon(points) is shown at once, the same icon both ways.
        val isSelf = data.msgCustomInfoBean.isClick
        when {
            isSelf .not() -> playSvga(messageLayout, "family_dice.svga", EmojiCache.getDiceIcon(moreFunctionData.points),
                object : SvgaCallbackAdapter() {

                    override fun onFinished() {
                        updateMessageStatus(data)
                        showResultImage(messageLayout, EmojiCache.getDiceIcon(moreFunctionData.points))
                    }
                })
            else -> showResultImage(messageLayout, EmojiCache.getDiceIcon(moreFunctionData.points))
        }
    }

    private fun bindGuessFunction(data: MsgBean, moreFunctionData: MoreFunctionData, messageLayout: BaseCommonMessageLayout) {
        // Same flow as the dice branch with the finger-guessing asset and icon; here a null
        // msgCustomInfoBean counts as not clicked, so the animation plays.
        val isSelf = data.msgCustomInfoBean?.isClick ?: false
        when {
            isSelf.not() -> playSvga(messageLayout, "finger_guessing.svga", EmojiCache.getFingerGuessingIcon(moreFunctionData.points),
                object : SvgaCallbackAdapter() {
                    override fun onFinished() {
                        updateMessageStatus(data)
                        showResultImage(messageLayout, EmojiCache.getFingerGuessingIcon(moreFunctionData.points))
                    }
                })
            else -> showResultImage(messageLayout, EmojiCache.getFingerGuessingIcon(moreFunctionData.points))
        }
    }

    private fun showResultImage(layout: BaseCommonMessageLayout, resultIcon: Int) {
        val svgaImageView = layout.findView<SVGAImageView?>(R.id.svgaImageView)
        setGone(svgaImageView)
        val imageView = layout.findView<ImageView?>(R.id.imageIv)
        imageView?.let {
            setVisible(it)
            // The cast requires imageIv's parent to be a FrameLayout, or it throws
            // ClassCastException; the icon is then forced into a fixed 60dp square with center
            // crop.
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = dipToPx(60)
            layoutParams.height = dipToPx(60)
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            it.layoutParams = layoutParams
            it.setImageResource(resultIcon)
        }
    }

    private fun updateMessageStatus(data: MsgBean) {
        // Status 37 is written back when localCustomData is "37" and 0 otherwise, and then the
        // bean goes with the IM message to ChatViewHelper.markMessageClicked.
        if (data.imMessage.localCustomData == "37") {
            data.msgCustomInfoBean?.status = 37
        } else {
            data.msgCustomInfoBean.status = 0
        }
        ChatViewHelper.markMessageClicked(data.imMessage, data.msgCustomInfoBean)
    }
}
