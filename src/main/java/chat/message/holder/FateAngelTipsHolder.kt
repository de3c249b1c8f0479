/*
 * Renders a chat tip whose message text is a JSON payload. The payload is parsed into a
 * FateAngelBean, and the tip text and link list are chosen by whether the local user sent the
 * message. Up to two bottom buttons are then bound from the payload's button list. A first button
 * with page 101 works once: tapping it hides the button row, sets isClick on the message's custom
 * info, stores that through ChatViewHelper.markMessageClicked and posts a WelcomeClickEvent over
 * EventBus, and later binds read isClick to keep the row hidden. Other taps go to
 * ActionRouter.dispatchAction with the button's page, and the inherited customTipsContent draws
 * the tip text.
 */
package chat.message.holder

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.filter.UserRemarkCache
import app.message.MessageParser
import app.ui.orDefault
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.ViewIconHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.FateAngelBean
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgCustomInfoBean
import zyxd.fish.chat.data.bean.WelcomeClickEvent

/**
 * The isCenterTips flag is passed to customTipsContent, and when true it also gives the content
 * layout's parent start gravity.
 */
internal open class FateAngelTipsHolder(
    private val isCenterTips: Boolean = false
) : MessageOptionProvider() {

    override val itemViewType: Int = 49

    override val layoutId: Int = R.layout.tccl_holder_item_custom_tips_white

    override fun convert(
        holder: BaseViewHolder,
        data: Any
    ) {
        // The cast expects only MsgBean items from the adapter; any other type throws
        // ClassCastException.
        convertBody(holder, data as MsgBean)
    }

    override fun convertBody(
        helper: BaseViewHolder,
        item: MsgBean
    ) {
        val message = item.imMessage
        // The time label is bound before any parsing, so a row with an empty or malformed payload
        // still shows its time.
        loadTime(
            helper.getViewOrNull<TextView>(R.id.chatTimeTv),
            helper.absoluteAdapterPosition,
            message, item.isVoice
        )
        val customContent = MessageParser.getMessageText(message)
        if (TextUtils.isEmpty(customContent)) {
            return
        }
        val fateAngelBean: FateAngelBean

        // Malformed JSON is logged and the method returns, leaving the buttons and tip text
        // unbound.
        try {
            fateAngelBean =
                JsonUtil.fromJson(customContent, FateAngelBean::class.java) as FateAngelBean
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val body: FateAngelBean.BodyBean = fateAngelBean.body?: return
        // The local sender sees senderTips and the other side sees receiverTips, so one payload
        // serves both ends of the chat.
        val tipsShowStr: String? = if (message.isSelf) {
            body.senderTips
        } else {
            body.receiverTips
        }
        val senderTipsHrefList: List<TipsHrefListBean>? = if (message.isSelf) {
            body.senderTipsHrefList
        } else {
            body.receiverTipsHrefList
        }

        val tipsButtonLayout = helper.getView<View>(R.id.tipsButtonLayout)
        val ext: MsgCustomInfoBean = item.msgCustomInfoBean
        val isClick: Boolean = ext.isClick
        // The whole button row is hidden when there are no buttons or the message was already
        // clicked; an empty list or isClick true both give gone.
        helper.setGone(
            R.id.tipsButtonLayout,
            (body.bottomButtonList.isNullOrEmpty()) || isClick
        )

        // Only the first two entries are used; getOrNull gives null for a shorter list, and the
        // toggles below then hide the matching layout.
        val button: FateAngelBean.BottomButtonList? =
            body.bottomButtonList?.getOrNull(0)
        val button2: FateAngelBean.BottomButtonList? =
            body.bottomButtonList?.getOrNull(1)
        val tipsButton1 = helper.getView<TextView>(R.id.tipsButton1)
        val tipsButton2 = helper.getView<TextView>(R.id.tipsButton2)
        val tipsButLayout1 = helper.getView<View>(R.id.tipsButLayout1)
        val tipsButLayout2 = helper.getView<View>(R.id.tipsButLayout2)
        tipsButLayout1.toggleVisible(button != null)
        tipsButLayout2.toggleVisible(button2 != null)

        button?.apply {
            // For page 101 the row is also hidden when the first sender link's userId is the
            // current user, so that user never sees this button.
            if (page == 101) {
                if (UserRemarkCache.isCurrentUser(
                        CommonUtils.toLongSafe(body.senderTipsHrefList?.getOrNull(0)?.userId)
                    )
                ) {
                    tipsButtonLayout.setGone()
                }
            }
            tipsButton1.setTextSafely(content)
            tipsButton1.setOnClickListener {
                // A tap only acts when CommonUtils.isPollAllowed(1000) returns true.
                if (CommonUtils.isPollAllowed(1000)) {
                    if (page == 101) {
                        tipsButtonLayout.setGone()
                        // The click is written to the shared ext object, back onto the item and
                        // into the message, so the visibility check above still hides the row
                        // after a rebind.
                        ext.isClick = true
                        item.msgCustomInfoBean = ext
                        ChatViewHelper.markMessageClicked(message, ext)
                        body.senderTipsHrefList?.getOrNull(0)?.apply {
                            // The event carries the first sender link's userId and, through
                            // orDefault, its userName, or the userId when no name is given.
                            EventBus.getDefault().post(
                                WelcomeClickEvent(
                                    FamilyMentionInfo(
                                        userId,
                                        orDefault(userName, userId)
                                    )
                                )
                            )
                        }
                    } else {
                        ActionRouter.dispatchAction(page)
                    }
                }
            }
            // getIconRes returns 0 for types outside 1 to 7, and that value is passed on as the
            // icon.
            ViewIconHelper.setIcon(
                tipsButton1,
                getIconRes(button.type)
            )
        }

        button2?.apply {
            tipsButton2.setTextSafely(content)
            tipsButton2.setOnClickListener {
                if (CommonUtils.isPollAllowed(1000)) {
                    ActionRouter.dispatchAction(page)
                }
            }
            ViewIconHelper.setIcon(
                tipsButton2,
                getIconRes(button2.type)
            )
        }

        // An empty tip string stops here only after the buttons are bound, so a payload with
        // buttons but no text still gets working buttons.
        if (TextUtils.isEmpty(tipsShowStr)) {
            return
        }
        val tipsTv = helper.getView<TextView>(R.id.tipsTv)
        val contentLayout = helper.getView<LinearLayout>(R.id.contentLayout)
        customTipsContent(
            tipsTv,
            senderTipsHrefList,
            tipsShowStr,
            true,
            contentLayout,
            isCenterTips
        )
        //居中提示时父布局靠起始边对齐
        (contentLayout.parent as? LinearLayout)?.takeIf { isCenterTips }?.gravity = Gravity.START

    }

    companion object {
        /**
         * Maps a button type to a mipmap icon; for example, type 3 gives tccl_chat_ic_tips_icon_3
         * and type 8 gives 0.
         */
        fun getIconRes(type: Int): Int {
            return when (type) {
                1 -> R.mipmap.tccl_chat_ic_tips_icon_1
                2 -> R.mipmap.tccl_chat_ic_tips_icon_2
                3 -> R.mipmap.tccl_chat_ic_tips_icon_3
                4 -> R.mipmap.tccl_chat_ic_tips_icon_4
                5 -> R.mipmap.tccl_chat_ic_tips_icon_5
                6 -> R.mipmap.tccl_chat_ic_tips_icon_6
                7 -> R.mipmap.tccl_chat_ic_tips_icon_7
                else -> 0 // 无效或0, 表示无图标
            }
        }
    }
}
