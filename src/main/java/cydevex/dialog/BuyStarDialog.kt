/*
 * A dialog that shows, each time it opens, one of three views: an offer to buy stars for gold, the
 * user's remaining star count, or a reward notice. Which one depends on needCost, hasSecretStar
 * and starConfig. Callers set these fields before show, because the texts are built in the show
 * listener. The main button always dismisses the dialog. It calls the listener only when its label
 * is one of the purchase texts.
 */
package cydevex.dialog

import android.app.Activity
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView

import app.dialog.BaseDialog

import app.ui.highlightKeywords
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.StarConfigRep
import com.jaltavel.baselibrary.widget.round.RoundTextView

import zyxd.ycm.live.R.id as IdRes

class BuyStarDialog(private val activity: Activity, val listener: OnConfirmListener?) :
    BaseDialog(activity) {

    var hasSecretStar = false
    var starConfig: StarConfigRep? = null
    var needCost = true

    override val layoutId: Int get() {
        return R.layout.tccl_dialog_cydevex_buy_star
    }

    override fun postInit() {
        super.postInit()
        // Running on show rather than here lets fields assigned after construction still take
        // effect.
        setOnShowListener { updateBuyView(it) }
        findViewById<RoundTextView>(IdRes.buyButton)?.setOnClickListener {
            dismiss()
            // The button label decides the action: only the purchase labels contain 购买, so a "好的"
            // label just closes.
            val desc = findViewById<RoundTextView>(IdRes.buyButton)?.text.toString()
            if (desc.contains("购买")) {
                listener?.onConfirm()
            }
        }
        findViewById<ImageView>(IdRes.closeIv)?.setOnClickListener {
            dismiss()
        }
    }

    private fun updateBuyView(dialog: DialogInterface) {
        // Hidden first so that only the remaining-count branch shows it.
        setGone(findViewById<TextView>(IdRes.lastLengthTv))

        // A missing config counts as zero stars.
        val buyStar = starConfig?.addStar ?: 0
        val leftStar = starConfig?.secretStar ?: 0

        if (needCost) {
            val starCost = starConfig?.costAddStar ?: 0
            // Only the gold amount is coloured and bold. For example, costAddStar 50 and addStar 3
            // gives the text with "50" highlighted and "星星×3".
            val message = "是否花费 ${starCost}金币 购买 星星×$buyStar".highlightKeywords(
                arrayOf("$starCost"),
                color = R.color.main_color2,
                isBold = true
            )
            // With hasSecretStar true and secretStar 3, the dialog shows "剩余数量：3" and an
            // acknowledge button, with no purchase. With secretStar 0 it falls back to the
            // purchase offer.
            if (hasSecretStar) {
                if (leftStar == 0) {
                    setTextSafely(findViewById<TextView>(IdRes.buyTitleTv), "购买星星")
                    setTextSafely(findViewById<TextView>(IdRes.buyPriceTv), message)
                    setTextSafely(findViewById<RoundTextView>(IdRes.buyButton), "立即购买")
                } else {
                    setVisible(findViewById<TextView>(IdRes.lastLengthTv))
                    setTextSafely(findViewById<TextView>(IdRes.lastLengthTv), "剩余数量：$leftStar")
                    setTextSafely(findViewById<TextView>(IdRes.buyTitleTv), "我的星星")
                    setTextSafely(
                        findViewById<TextView>(IdRes.buyPriceTv),
                        "（可以用于抓取纸片与拆封纸片）"
                    )
                    setTextSafely(findViewById<RoundTextView>(IdRes.buyButton), "好的")
                }
            } else {
                setTextSafely(findViewById<TextView>(IdRes.buyTitleTv), "你的星星不足")
                setTextSafely(findViewById<TextView>(IdRes.buyPriceTv), message)
                setTextSafely(findViewById<RoundTextView>(IdRes.buyButton), "立即购买")
            }
        } else {
            // needCost false means the stars were granted, so only the reward count is shown.
            setTextSafely(findViewById<TextView>(IdRes.buyTitleTv), "恭喜获得")
            setTextSafely(findViewById<TextView>(IdRes.buyPriceTv), "星星×$buyStar")
            setTextSafely(findViewById<RoundTextView>(IdRes.buyButton), "好的")
        }
    }

    fun interface OnConfirmListener {
        fun onConfirm()
    }
}
