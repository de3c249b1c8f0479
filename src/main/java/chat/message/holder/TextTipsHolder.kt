/*
 * Base holder for plain system tip rows whose text comes from the message's local bean extra
 * field; itemViewType is read back as the message type. convertBody resolves the text and hands it
 * to bindTipsText: it falls back to MessageTypeTable tips, forces fixed text for type 32 and trims
 * a prefixed type 40 warning. bindTipsText puts a notice icon span in front, colors any known
 * highlight phrase and routes taps to onHighlightClick using the local bean's mark.
 */
package chat.message.holder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.chat.helper.CenteredImageSpan
import app.chat.helper.ChatViewHelper
import app.chat2.ChatPageEventManager
import app.message.MessageTypeTable
import app.theme.ThemeUtil
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.isEmptyOrNull
import app.util.CommonUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

internal abstract class TextTipsHolder : MessageOptionProvider() {
    override val layoutId: Int = R.layout.tccl_holder_item_custom_tips_white

    override fun convert(
        holder: BaseViewHolder,
        data: Any
    ) {
        convertBody(holder, data as MsgBean)
    }

    override fun convertBody(
        helper: BaseViewHolder,
        item: MsgBean
    ) {
        val message = item.imMessage
        loadTime(
            helper.getViewOrNull<TextView>(R.id.chatTimeTv),
            helper.absoluteAdapterPosition,
            message
        )
        // Rows without a local bean get only their time bound.
        val local = item.imMsgLocalBean?: return
        var showText = local.extra
        // The holder's view type doubles as the message type for the table lookup and the special
        // cases below.
        val messageType = itemViewType
        var userId: String? = message.userID
        //文本为空时取本地默认文案
        if (showText.isEmptyOrNull()) {
            // The table only fills in when it has an entry for this type; otherwise showText stays
            // as it was, and a null text is skipped by bindTipsText.
            val keyExists: Boolean = MessageTypeTable.INSTANCE.tips.containsKey(messageType)
            if (keyExists) {
                showText = MessageTypeTable.INSTANCE.tips.get(messageType) as String?
            }
        }

        //拒绝
        if (messageType == 32) {
            // Type 32 ignores both extra and the table, showing one fixed text to the sender and
            // another to the other side.
            showText = if (message.isSelf) "已拒绝守护邀请" else "对方已拒绝守护邀请"
        }
        try {
            // Type 40 text is split on #&, and only a split into exactly two parts keeps the
            // second; for example, "系统风险提示#&Be careful" becomes "Be careful".
            if (messageType == 40 && showText != null && showText.contains("系统风险提示#&")) {
                val tempArray = showText.split("#&")
                if (tempArray.size == 2) {
                    showText = tempArray[1]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val contentLayout = helper.getView<View>(R.id.contentLayout)
        val tipsTv = helper.getView<TextView>(R.id.tipsTv)
        // toIntZeroIfInvalid turns a missing or non-numeric mark into 0, which matches no tap
        // action.
        bindTipsText(
            contentLayout,
            tipsTv,
            showText,
            userId,
            CommonUtils.toIntZeroIfInvalid(local.mark)
        )

    }

    /**
     * Renders s into view with a leading icon and highlight colors and wires taps by mark;
     * contentLayout only gets its padding reset and its dark-mode fill.
     */
    fun bindTipsText(
        contentLayout: View,
        view: TextView?,
        s: String?,
        userId: String?,
        mark:Int,
    ) {
        // Nothing is bound unless the view, the text and userId are all non-null.
        if (view != null && s != null && userId != null) {
            // Dark mode sets light grey text and a translucent black fill on both rounded
            // backgrounds; nothing is reset in light mode.
            if (ThemeUtil.isDarkMode()) {
                view.setTextColor(getAppColor(R.color.color_C7C7CC))
                ChatViewHelper.getRoundDelegate(view)?.apply {
                    setSolidColor(getAppColor(R.color.translucent_black_60))
                }
                ChatViewHelper.getRoundDelegate(contentLayout)?.apply {
                    setSolidColor(getAppColor(R.color.translucent_black_60))
                }
            }
            // The whole tip view is the click target, not just the highlighted phrase, and
            // onHighlightClick decides by mark alone.
            view.setOnClickListener {
                onHighlightClick(mark,userId,this,it)
            }
            // The leading space is the character the icon span replaces, which shifts every text
            // index by one.
            val showString = " $s"
            val spannable = SpannableString(showString)
            val tipsDrawable = CommonUtils.getDrawableById(R.mipmap.tccl_message_notice_icon)
            if (tipsDrawable != null) {
                // Padding moves from the outer layout to the text view only when the icon drawable
                // loads.
                contentLayout.setPadding(0, 0, 0, 0)
                val leftP = dipToPx(14)
                val topP = dipToPx(2)
                val bottomP = dipToPx(8)
                view.setPadding(leftP, topP, leftP, bottomP)
                tipsDrawable.setBounds(
                    0,
                    0,
                    tipsDrawable.minimumWidth,
                    tipsDrawable.minimumHeight
                )
                val centeredImageSpan = CenteredImageSpan(tipsDrawable)
                spannable.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Each highlight phrase found in s is colored at its first occurrence, shifted by the
            // leading space; for example, s = "Read 《防骗指南》" gives indexOf 5, so the span runs from
            // 6 to 12.
            for ((_, value) in highlightTexts.entries) {
                if (s.contains(value)) {
                    val start = s.indexOf(value) + 1
                    val end = start + value.length
                    spannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor("#8059FF")
                        ),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            view.text = spannable
        }
    }

    companion object {
        private object TipsConstants {
            const val maskTips: Int = 41
            const val faudGuideText: Int = 38
        }

        //高亮文本
        private val highlightTexts = HashMap<Int, String>()

        /**
         * Filled once when the companion loads; the keys are mark values, but bindTipsText scans
         * only the values, so either phrase is colored whatever the row's mark.
         */
        init {
            highlightTexts[TipsConstants.maskTips] = "试试给她拨打视频看看吧"
            highlightTexts[TipsConstants.faudGuideText] = "《防骗指南》"
        }


        /**
         * Mark 41 sends event 14 with the user's id, and mark 38 sends event 40 with the chat
         * page's riskTipsUrl, which is null when there is no page info; any other mark does
         * nothing.
         */
        private fun onHighlightClick(
            mark: Int,
            userId: String,
            holder: TextTipsHolder,
            it: View,
        ) {
            when (mark) {
                TipsConstants.maskTips -> {
                    ChatPageEventManager.sendMsg(14, userId)
                }

                TipsConstants.faudGuideText -> {
                    ChatPageEventManager.sendMsg(
                        40,
                        holder.getChatPageInfo()?.riskTipsUrl
                    )
                }
            }
        }
    }
}
