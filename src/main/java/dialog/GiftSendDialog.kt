/*
 * Shows one gift-wall entry's details and lets the user pick a quantity before sending it.
 * postInit reads `gift` and `sendType`, so `initData` has to be called before postInit runs. The
 * quantity picker is a separate `GiftNumDialog`. It opens and closes above `giftSendLayout`, and
 * each pick is written into `giftNumTv`. That text is parsed back to preselect the picker the next
 * time it opens. The send button dismisses this dialog and then hands the click to the caller's
 * listener, which does the actual sending.
 */
package dialog

import app.util.CommonUtils
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.helper.ChatViewHelper
import app.dialog.BaseDialog
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.setTextSafely as setNumberText
import app.ui.setTextSafely
import app.ui.toNotNullString
import app.ui.toggleVisible
import app.util.CornerPosition
import app.util.ImageLoader
import app.util.ViewIconHelper
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GiftNumBean
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import ui.dialog.GiftNumDialog
import zyxd.ycm.live.R as LiveR

/**
 * 纪念礼物赠送弹窗
 */
open class GiftSendDialog(
    activity: Activity,
    private val clickListener: View.OnClickListener
) : BaseDialog(activity) {

    /**
     * Created once per dialog and reused every time the quantity area is tapped.
     */
    private val sendPanel = GiftNumDialog(activity, false)
    private var gift: GiftWallVOList? = null
    /**
     * The default -1 matches no branch of the `when` in postInit, so the send button keeps the
     * label from its layout.
     */
    private var sendType = -1

    override val layoutId: Int get() = R.layout.tccl_dialog_memorial_gift_send

    override fun postInit() {
        super.postInit()
        // With no gift set, this whole block is skipped and the views keep their layout content,
        // but the listeners below are still attached.
        gift?.also { gift ->
            // The gift frame shows while the icon loads.
            findViewById<ImageView>(LiveR.id.giftIv)?.setImageResource(R.mipmap.tccl_lib_iv_bg_gift)
            ImageLoader.loadWithRadius(findViewById<ImageView>(LiveR.id.giftIv), gift.giftIcon,
                    CornerPosition.ALL, 5)
            findViewById<TextView>(LiveR.id.giftNameTv).setTextSafely(gift.giftName)
            findViewById<TextView>(LiveR.id.descTv).setTextSafely(gift.desc)
            findViewById<RoundTextView>(LiveR.id.achieveTv).setTextSafely("点亮成就值+" + gift.achieve)
            // The badge shows only when there is achievement value and `status` is 0; for example,
            // achieve 5 with status 1 stays hidden.
            findViewById<RoundTextView>(LiveR.id.achieveTv).toggleVisible(gift.achieve > 0 && gift.status == 0)
            // The price is turned into a non-null string and passed through `parseProductRatio`;
            // the result is what the price view displays.
            val price = ChatViewHelper.parseProductRatio(gift.price.toNotNullString())
            findViewById<TextView>(LiveR.id.priceTv).setNumberText(price)
            // Hidden when `num` is 0 or less. When shown, only the digits are highlighted bold
            // black, so num 3 renders "已收集3个" with "3" emphasised.
            findViewById<TextView>(LiveR.id.giftCuntTv).toggleVisible(gift.num > 0)
            findViewById<TextView>(LiveR.id.giftCuntTv).setTextSafely(
                    "已收集${gift.num}个".highlightKeywords(arrayOf(gift.num.toString()), color = R.color.black, isBold = true))
            // Shown only when `giftStatus` is 1; this layout is also the anchor for the quantity
            // picker.
            findViewById<LinearLayout>(LiveR.id.giftSendLayout).toggleVisible(gift.giftStatus == 1)
        }
        findViewById<RoundLinearLayout>(LiveR.id.giftSendView).setOnClickListener { onSendClicked(it) }
        findViewById<ImageView>(LiveR.id.closeIv).setOnClickListener { onCloseClicked(it) }
        // Eight preset quantities with their labels; the trailing numbers are list positions.
        sendPanel.setGiftNums(listOf(
                GiftNumBean(1, "一心一意"), // 0
                GiftNumBean(10, "十全十美"), // 1
                GiftNumBean(30, "想你"), // 2
                GiftNumBean(99, "长长久久"), // 3
                GiftNumBean(188, "要抱抱"), // 4
                GiftNumBean(520, "我爱你"), // 5
                GiftNumBean(1314, "一生一世"), // 6
                GiftNumBean(3344, "生生世世") // 7
        ))
        sendPanel.setOnNumSelectListener(object : GiftNumDialog.NumSelectListener {
            override fun onNumSelected(selectNumber: Int) {
                // This text is the only record of the chosen quantity; onNumClicked reads it back.
                findViewById<TextView>(LiveR.id.giftNumTv).setNumberText(selectNumber)
            }

            override fun onDismiss() {
                // Puts the arrow back to its "up" state however the picker closes, undoing the
                // "down" icon set when it opened.
                ViewIconHelper.setDrawableIcon(findViewById<TextView>(LiveR.id.giftNumTv),
                        R.mipmap.tccl_ic_gift_num_more_up, 2)
            }
        })
        findViewById<RoundFrameLayout>(LiveR.id.giftNumLayout).setOnClickListener { onNumClicked(it) }
        // Type 0 relabels the button and fills it with one color given twice as a gradient, which
        // gives a flat fill; types 1 and 2 only change the label.
        when (sendType) {
            0 -> {
                val color = getAppColor(R.color.color_FF6C59)
                findViewById<TextView>(LiveR.id.giftSendTv).setTextSafely("继续赠送")
                findViewById<RoundLinearLayout>(LiveR.id.giftSendView)?.apply { delegate?.setGradientColors(intArrayOf(color, color)) }
            }
            1 -> {
                findViewById<TextView>(LiveR.id.giftSendTv).setTextSafely("回赠同款")
            }
            2 -> {
                findViewById<TextView>(LiveR.id.giftSendTv).setTextSafely("我也要送")
            }
        }
    }

    /**
     * 点击发送
     */
    private fun onSendClicked(view: View) {
        // Dismisses first, so the caller's listener runs after this dialog starts closing; it
        // receives `giftSendView` as the clicked view.
        dismiss()
        clickListener.onClick(view)
    }

    /**
     * 点击关闭弹窗
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * 点击礼物数量
     */
    private fun onNumClicked(view: View) {
        // The same tap toggles the picker: it opens when hidden and closes when showing.
        if (!sendPanel.isShowing()) {
            // The current label is parsed to an int so the picker can preselect the matching
            // quantity.
            sendPanel.selectNum(CommonUtils.parseIntOrZero(findViewById<TextView>(LiveR.id.giftNumTv)?.text.toString()))
            // Anchored above `giftSendLayout` with an offset of 7f.
            sendPanel.showAboveAnchor(findViewById<LinearLayout>(LiveR.id.giftSendLayout), 7f)
            // Flips the arrow to "down" while the picker is open; `onDismiss` restores it.
            ViewIconHelper.setDrawableIcon(findViewById<TextView>(LiveR.id.giftNumTv),
                    R.mipmap.tccl_ic_gift_num_more_down, 2)
        } else {
            sendPanel.dismiss()
        }
    }

    /**
     * Only stores the values; they reach the views when postInit reads them.
     */
    fun initData(gift: GiftWallVOList?, sendType: Int = -1) {
        this.sendType = sendType
        this.gift = gift
    }
}
