/*
 * Renders gift chat messages in one of three content layouts: a voice-room layout, a family layout
 * when the gift has entries in sendGiftUserList, or a one-to-one layout. Before any layout work,
 * convertBody writes the gift price and sender id into the message's custom info and serializes it
 * into the IM message's cloudCustomData. Each branch wires clicks to the shared callback with a
 * GiftMsg and a count code, 0 when the current user sent it, 1 for a return gift, 2 for an
 * onlooker in a family chat. Shared steps then fill the interactive text, label, time, name and
 * background, and updateGiftIcons places the gift image last.
 */
package chat.message.holder

import app.util.CommonUtils
import org.greenrobot.eventbus.EventBus
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.chat2.GiftPanelListener
import app.filter.UserRemarkCache
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.highlightText
import app.ui.loadWithCorners
import app.ui.orDefault
import app.ui.setGone
import app.ui.setMarquee
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleGone
import app.ui.toggleVisible
import app.util.ImageLoader
import app.util.JsonUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import app.theme.ThemeUtil
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.BaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 礼物消息提供者
 * 处理礼物消息的渲染和点击事件
 */
class GiftMessageProvider(
    giftPanelListener: GiftPanelListener?
) : MessageOptionProvider(giftPanelListener) {
    override val itemViewType: Int = 7

    /**
     * 更新礼物图标
     *
     * @param giftMsg         礼物消息
     * @param baseMessageLayout 消息布局
     * @param isRight         是否是自己发送的消息
     * @param isFamily        是否是家族消息
     */
    private fun updateGiftIcons(
        giftMsg: GiftMsg,
        baseMessageLayout: BaseCommonMessageLayout,
        isRight: Boolean,
        isFamily: Boolean
    ) {
        // Fallback URL that treats giftUrl as a base path, e.g. giftUrl "base/" with giftId 12
        // gives "base/12.png".
        val giftIcon = giftMsg.giftUrl + giftMsg.giftId + ".png"
        // If giftUrl contains ".png" anywhere, it is used unchanged as the full image URL.
        val gifUrl =
            if (giftMsg.giftUrl.contains(".png")) giftMsg.giftUrl else giftIcon
        val giftIconLeftIv = baseMessageLayout.findView<ImageView>(R.id.giftIconLeftIv)
        val giftIconIv = baseMessageLayout.findView<ImageView>(R.id.giftIconIv)
        // Family and voice callers pass true: the image goes to the left slot, and giftIconIv is
        // only made visible, not loaded; in the family layout convertBody has already put
        // giftMsg.avatar there.
        if (isFamily) {
            ImageLoader.loadWithPlaceholder(
                giftIconLeftIv,
                gifUrl,
                R.mipmap.tccl_lib_iv_bg_gift
            )
            giftIconLeftIv.setVisible()
            giftIconIv.setVisible()
        } else {
            // One-to-one rows use the left slot for the current user's own messages; otherwise
            // they use giftIconIv and hide the left slot, and in the isRight case giftIconIv's
            // visibility is left unchanged.
            if (isRight) {
                ImageLoader.loadWithPlaceholder(
                    giftIconLeftIv,
                    gifUrl,
                    R.mipmap.tccl_lib_iv_bg_gift
                )
                giftIconLeftIv.setVisible()
            } else {
                ImageLoader.loadWithPlaceholder(
                    giftIconIv,
                    gifUrl,
                    R.mipmap.tccl_lib_iv_bg_gift
                )
                giftIconLeftIv.setGone()
                giftIconIv.setVisible()
            }
        }
    }

    /**
     * createMessageLayout runs before the null check, so a message without giftMsg returns with
     * only that layout created. The custom info is updated before bindMessage, so bindMessage
     * receives the new income values.
     */
    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val message = item.imMessage
        val baseMessageLayout = createMessageLayout(helper)
        val giftMsg = item.giftMsg ?: return
        //礼物消息更新收益
        val msgCustomInfoBean = item.msgCustomInfoBean
        // A giftPrice of "520" is stored as income 520; incomeUserId comes from the gift's userId
        // string.
        msgCustomInfoBean.income = CommonUtils.parseIntOrZero(giftMsg.giftPrice)
        msgCustomInfoBean.incomeUserId = CommonUtils.parseLongSafe(giftMsg.userId)
        // Serializes the whole bean, including null fields, into the IM message, so the income
        // data travels with the message and not only with item.
        message.cloudCustomData = JsonUtil.toJsonWithNulls(msgCustomInfoBean)
        item.msgCustomInfoBean = msgCustomInfoBean
        baseMessageLayout.bindMessage(item)

        // A non-empty recipient list selects the family layout; null or empty selects one-to-one.
        // The voice check below comes first and ignores this flag for layout choice.
        val isFamily =
            giftMsg.sendGiftUserList?.isNotEmpty() == true

        // Voice-room rows return early, so they skip the interactive text, label, time, moHoo and
        // background steps below.
        if (item.isVoice) {
            baseMessageLayout.setContentLayout(R.layout.tccl_holder_item_family_voice_gift)
            //高亮赠送对象
            val aimsName = giftMsg.aimsName
            val giftSendUserTv =
                baseMessageLayout.findView<TextView>(R.id.giftSendUserTv)
            val textContent = "送给 $aimsName"
            giftSendUserTv.setTextSafely(
                textContent.highlightKeywords(
                    arrayOf(aimsName),
                    color = R.color.color_FFEC80,
                    isBold = true
                )
            )
            giftSendUserTv.setVisible()
            // Posts FamilyUserInfoEvent only for the first recipient, and only when one exists and
            // is not the current user.
            giftSendUserTv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val userInfo =
                        giftMsg.sendGiftUserList?.getOrNull(0)
                    if (userInfo != null && !UserRemarkCache.isCurrentUser(userInfo.userId)) {
                        EventBus.getDefault().post(FamilyUserInfoEvent(userInfo.userId))
                    }
                }
            })
            baseMessageLayout.setTextById(
                R.id.giftNameTv,
                "[" + giftMsg.giftName + "]"
            )
            baseMessageLayout.setTextById(
                R.id.giftNumTv,
                "x" + giftMsg.giftNum
            )
            // isFamily is forced to true, so the gift image always goes to the left slot here.
            updateGiftIcons(giftMsg, baseMessageLayout, message.isSelf, true)
            return
        }
        // Case code handed to the callbacks: 0 when the current user sent the gift, 1 when the
        // current user received it, 2 for anyone else in a family chat.
        var count = 0
        if (isFamily) {
            baseMessageLayout.setContentLayout(R.layout.tccl_holder_item_chat_gift_family)
            val giftIconIv = baseMessageLayout.findView<ImageView>(R.id.giftIconIv)
            //高亮赠送对象
            val singleGiftUser = giftMsg.sendGiftUserList?.getOrNull(0)
            val aimsName = giftMsg.aimsName
            val giftSendUserTv =
                baseMessageLayout.findView<TextView>(R.id.giftSendUserTv)
            giftSendUserTv.setTextSafely(
                ("送给 $aimsName").highlightKeywords(
                    arrayOf(aimsName),
                    color = R.color.main_color2,
                    isBold = true
                )
            )
            giftIconIv.loadWithCorners(giftMsg.avatar, 8f)
            giftIconIv.setVisible()

            giftIconIv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Action type 12 with the first recipient's id as text; with no recipient,
                    // toString on the null id yields "null".
                    ActionRouter.dispatchAction(
                        type = 12,
                        value = singleGiftUser?.userId.toString()
                    )
                }
            })
            val giftSendAgainTv = baseMessageLayout.findView<TextView>(R.id.sendGiftIv)
            var giftMsgRight: GiftMsg = giftMsg
            val sender = CommonUtils.parseLongSafe(item.imMessage.sender)
            // The sender check runs first, so a gift the current user both sent and received gets
            // code 0, not 1.
            if (UserRemarkCache.isCurrentUser(sender)) {
                giftSendAgainTv.setTextSafely("继续赠送")
                count = 0
            } else if (UserRemarkCache.isCurrentUser(singleGiftUser?.userId ?: 0)) {
                giftSendAgainTv.setTextSafely("回赠同款")
                // Builds giftMsgRight from a JSON round trip of giftMsg, then sets its only
                // recipient to the original sender, so a return gift targets whoever sent this
                // one.
                giftMsgRight = JsonUtil.fromJson(
                    JsonUtil.toJsonWithNulls(giftMsg),
                    GiftMsg::class.java
                )
                val giftSendUserList: MutableList<FamilyGiftUser> = ArrayList()
                giftSendUserList.add(
                    FamilyGiftUser(
                        CommonUtils.parseLongSafe(giftMsg.senderId),
                        giftMsg.senderName,
                        giftMsg.senderLog
                    )
                )
                giftMsgRight.sendGiftUserList = giftSendUserList
                count = 1
            } else {
                giftSendAgainTv.setTextSafely("我也要送")
                count = 2
            }
            // Props hide the send-again button; its text is still set above.
            giftSendAgainTv.toggleVisible(!giftMsg.isProp)
            // Copies into vals so the listener keeps this row's values instead of the reassigned
            // vars.
            val retryCount = count
            val retryGift = giftMsgRight
            giftSendAgainTv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callback?.onGiftMessageRetry(retryGift, retryCount)
                }
            })
            val giftIconLeftIv =
                baseMessageLayout.findView<View>(R.id.giftIconLeftIv)
            val longClickCount = count
            val longClickGift = giftMsgRight
            // Despite its name, onGiftMessageLongClick is fired by a plain click on the left icon.
            giftIconLeftIv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callback?.onGiftMessageLongClick(
                        longClickGift,
                        longClickCount
                    )
                }
            })
            // The price view shows earnings, not giftPrice.
            baseMessageLayout.setTextById(R.id.giftPriceTv, giftMsg.earnings)
        } else {
            baseMessageLayout.setContentLayout(R.layout.tccl_holder_item_chat_gift)
            var giftMsgRight: GiftMsg = giftMsg
            var sendAgain = "继续赠送"
            val isRight: Boolean = message.isSelf
            count = 0
            // A received one-to-one gift gets code 1 with a JSON round-trip GiftMsg whose
            // recipients are not changed.
            if (isRight.not()) {
                giftMsgRight = JsonUtil.fromJson(
                    JsonUtil.toJsonWithNulls(giftMsg),
                    GiftMsg::class.java
                )
                sendAgain = "回赠同款"
                count = 1
            }
            val giftSendAgainTv = baseMessageLayout.findView<TextView>(R.id.sendGiftIv)
            giftSendAgainTv.setTextSafely(sendAgain)
            giftSendAgainTv.toggleVisible(!giftMsg.isProp)

            val giftIconLeftIv =
                baseMessageLayout.findView<View>(R.id.giftIconLeftIv)
            val giftIconIv = baseMessageLayout.findView<ImageView>(R.id.giftIconIv)
            val clickCount = count
            val clickGift = giftMsgRight
            // Both icon slots send the same GiftMsg and code to onGiftMessageClick.
            giftIconLeftIv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callback?.onGiftMessageClick(
                        clickGift,
                        clickCount
                    )
                }
            })
            giftIconIv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callback?.onGiftMessageClick(
                        clickGift,
                        clickCount
                    )
                }
            })
            // Send-again rebuilds a Gift from the original giftMsg fields and passes giftNum; it
            // does not use giftMsgRight or count.
            giftSendAgainTv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callback?.onGiftSelected(
                        Gift.create(
                            giftMsg.giftId,
                            giftMsg.giftPrice,
                            giftMsg.giftName,
                            giftMsg.giftType,
                            giftMsg.giftUrl
                        ),
                        giftMsg.giftNum
                    )
                }
            })
            baseMessageLayout.setTextById(R.id.giftPriceTv, giftMsg.earnings)
        }
        val interactiveText =
            baseMessageLayout.findView<TextView>(R.id.interactiveTv)
        // Shown only when interactiveGift exists; the text is white in dark mode, color_666666
        // otherwise, and scrolls as a marquee.
        if (giftMsg.interactiveGift != null) {
            interactiveText.setVisible()
            interactiveText?.setTextColor(
                if (ThemeUtil.isDarkMode()) getAppColor(R.color.white) else getAppColor(R.color.color_666666)
            )
            interactiveText?.setMarquee(true)
            val giftHintText: String = giftMsg.interactiveGift?.giftHintText.orDefault()
            val giftProgressText: String = giftMsg.interactiveGift?.giftProgressText.orDefault()
            // With no progress text, only the hint shows. Otherwise hint "Collect" and progress
            // "3/10" display as "Collect(3/10)", with "3/10" in giftProgressColor, or #FF6C59 when
            // that is null, at 12.
            if (giftProgressText.isEmpty()) {
                interactiveText.setTextSafely(giftHintText)
            } else {
                val giftInfo = "$giftHintText($giftProgressText)"
                interactiveText?.highlightText(
                    giftInfo,
                    giftProgressText,
                    giftMsg.interactiveGift?.giftProgressColor ?: "#FF6C59",
                    12
                )
            }
        } else {
            interactiveText.setGone()
        }

        val giftLabelIv = baseMessageLayout.findView<ImageView>(R.id.giftLabelIv)
        if (giftMsg.label.isNullOrEmpty()) {
            giftLabelIv.setGone()
        } else {
            giftLabelIv.setVisible()
            // Props use label as a full URL; gifts build one from giftUrl, e.g. "b/" with label
            // "hot" and key "k" gives "b/hot.png?k".
            val giftIcon =
                if (giftMsg.isProp) giftMsg.label else giftMsg.giftUrl + giftMsg.label + ".png?" + giftMsg.key
            ImageLoader.loadWithPlaceholder(
                giftLabelIv,
                giftIcon,
                com.jaltavel.baselibrary.R.mipmap.tccl_lib_iv_bg_rect_default
            )
        }
        // The recipient line shows only for family gifts.
        baseMessageLayout.findView<View>(R.id.giftSendUserTv)
            .toggleVisible(isFamily)

        baseMessageLayout.findView<TextView>(R.id.chatTimeTv)
            .loadTime(helper.absoluteAdapterPosition, message, item.isVoice)

        // moHooTv is gone unless giftMsg.isMoHoo is true.
        baseMessageLayout.findView<View>(R.id.moHooTv)
            .toggleGone(!giftMsg.isMoHoo)
        // Name and count show as, e.g., "[Rose]" and "x3"; voice rows set these in their own
        // branch.
        baseMessageLayout.setTextById(R.id.giftNameTv, "[" + giftMsg.giftName + "]")
        baseMessageLayout.setTextById(R.id.giftNumTv, "x" + giftMsg.giftNum)
        //背景
        val giftBgIv = baseMessageLayout.findView<ImageView>(R.id.giftBackgroundIv)
        // The background side follows isSelf, the same flag that picks the icon slot in one-to-one
        // rows.
        if (message.isSelf) {
            giftBgIv?.setImageResource(R.mipmap.tccl_chat_page_gift_bg_right)
        } else {
            giftBgIv?.setImageResource(R.mipmap.tccl_chat_page_gift_bg_left)
        }
        // Runs after the content layout is set, since updateGiftIcons looks up its image views in
        // that layout.
        updateGiftIcons(giftMsg, baseMessageLayout, message.isSelf, isFamily)
    }
}
