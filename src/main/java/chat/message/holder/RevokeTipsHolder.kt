/*
 * Shows the centered tip that replaces a revoked message. The row layout is chosen from
 * AppConfig4.uiStyle when the holder is built. convertBody sets the time row and padding, then
 * branches on the callback. If the callback allows gifts, it tells an admin revoke from a self
 * revoke and writes a tip with the nickname in blue. Otherwise it writes a plain "you revoked" or
 * "other side revoked" text. Dark mode changes the grey used for the rest of the tip.
 */
package chat.message.holder

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.chat2.GiftPanelListener
import app.theme.ThemeUtil
import app.theme.UiStyle
import app.ui.getAppColor
import app.ui.dipToPx
import app.ui.highlightText
import app.ui.setTwoColorText
import app.ui.setVisible
import app.util.AppConfig4
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

class RevokeTipsHolder(messageListener: GiftPanelListener?) :
    MessageOptionProvider(messageListener) {

    override val itemViewType = 12

    /**
     * This is evaluated once per holder instance. Only UI_YDD gets the black tips layout, and
     * every other style gets the white one.
     */
    override val layoutId =
        when (AppConfig4.uiStyle) {
            UiStyle.UI_YDD -> {
                R.layout.tccl_holder_item_custom_tips_black
            }

            UiStyle.UI_TCCL -> {
                R.layout.tccl_holder_item_custom_tips_white
            }

            else -> {
                R.layout.tccl_holder_item_custom_tips_white
            }
        }

    override fun convert(helper: BaseViewHolder, item: Any) {
        convertBody(helper, item as MsgBean)
    }

    override fun convertBody(helper: BaseViewHolder, data: MsgBean) {
        val mMsg = data.imMessage

        val mMsgTimeTv = helper.getViewOrNull<TextView>(R.id.chatTimeTv)

        loadTime(mMsgTimeTv, helper.absoluteAdapterPosition, mMsg)

        val contentLayout = helper.getViewOrNull<LinearLayout>(R.id.contentLayout)
        val timeLayout = helper.getViewOrNull<TextView>(R.id.chatTimeTv)

        // The padding, 6dp horizontal and 4dp vertical, is set in code on every bind regardless of
        // which layout was chosen.
        contentLayout?.setPadding(dipToPx(6), dipToPx(4), dipToPx(6), dipToPx(4))
        
        val mTvContent = helper.getViewOrNull<TextView>(R.id.tipsTv)
        // If the layout has no tipsTv, nothing beyond the time and padding is set.
        if (mTvContent != null) {
            mTvContent.gravity = Gravity.CENTER_HORIZONTAL
            mTvContent.minWidth = dipToPx(10)

            // A null callback counts as false and takes the plain-text branch.
            if (callback?.isGiftAllowed() == true) {
                val revokerInfo = mMsg.revokerInfo
                val localCustomData = mMsg.localCustomData

                // With no revokerInfo, the admin case is detected only by localCustomData exactly
                // matching the fixed text. Otherwise, only a revoker userID equal to
                // "administrator" counts as an admin revoke.
                if (revokerInfo == null) {
                    contentLayout?.setVisible()
                    if (localCustomData == "Administrator revoked") {
                        showAdminRevokeTip(mMsg, mTvContent)
                    } else {
                        showSelfRevokeTip(mMsg, mTvContent)
                    }
                } else {
                    val userID = revokerInfo.userID
                    if (userID == "administrator") {
                        contentLayout?.setVisible()
                        showAdminRevokeTip(mMsg, mTvContent)
                    } else {
                        contentLayout?.setVisible()
                        showSelfRevokeTip(mMsg, mTvContent)
                    }
                }
            } else {
                if (mMsg.isSelf) {
                    helper.setText(R.id.tipsTv, "您撤回了一条消息")
                } else {
                    helper.setText(R.id.tipsTv, "对方撤回了一条消息")
                }
            }
        }
    }

    private fun showSelfRevokeTip(
        mMsg: V2TIMMessage,
        mTvContent: TextView?
    ) {
        if (mMsg.isSelf) {
            mTvContent?.setText("你撤回了一条消息")
        } else {
            // For the nickname "ab" the prefix is "[ab]", so the first 4 characters, brackets
            // included, get the blue color at size 12, and the rest uses the theme grey.
            val nickName = "[${mMsg.nickName}]"
            val tipText = nickName + " 撤回了一条消息"
            mTvContent?.setTwoColorText(
                tipText, nickName.length,
                "#0BB6FF",
                12,
                if (ThemeUtil.isDarkMode()) "#C7C7CC" else "#666666",
                12
            )
        }
    }

    private fun showAdminRevokeTip(
        mMsg: V2TIMMessage,
        mTvContent: TextView?
    ) {
        if (mMsg.isSelf) {
            mTvContent?.setText("管理员撤回了一条你的消息")
        } else {
            // Unlike the self-revoke tip, the whole text is set to the theme grey first.
            // highlightText then receives the bare nickname, while the tip text wraps it in
            // brackets.
            val nickName = mMsg.nickName
            val tipText = "管理员 撤回了一条${"[$nickName]"}的消息"
            mTvContent?.setTextColor(getAppColor(if (ThemeUtil.isDarkMode()) R.color.color_C7C7CC else R.color.color_666666))
            mTvContent?.highlightText(tipText, nickName, "#0BB6FF", 12)
        }
    }
}
