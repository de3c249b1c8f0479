/*
 * Binds live-room chat rows, choosing for each message among a game row, several styles of user
 * message and three kinds of system row. convert hands every item to bindItem, which first sends
 * game messages (msgType 4) to GameRoomManager. It then splits on the nickname: a non-empty
 * nickname means a user message, built as a colored SpannableString in tv_msg, and an empty one
 * means a chat prompt, a share prompt or a plain system tip. Holders are recycled, so every
 * non-game branch sets the visibility of all four row containers and reattaches click listeners on
 * each bind. Taps are not handled here; the companion helpers post a ChatActionEvent on the
 * default EventBus carrying the sender id, -1 or -2.
 */
package app.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.GameRoomManager
import app.dynamic.event.ChatActionEvent
import app.drawable.setTextViewColor
import app.drawable.setViewBackgroundResource
import app.util.ScreenMetrics
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import org.greenrobot.eventbus.EventBus
import app.message.ChatMessageItem
import zyxd.ycm.live.utils.DialogHelper

/**
 * Every row uses the single layout tccl_holder_item_live_room_msg, and its child containers are
 * shown or hidden to match each message.
 */
class LiveRoomMsgAdapter(data: MutableList<ChatMessageItem>) :
    BaseQuickAdapter<ChatMessageItem, BaseViewHolder>(R.layout.tccl_holder_item_live_room_msg, data) {
    private var viewMode = 1
    private val dialogHelper by lazy { DialogHelper() }

    companion object {

        /**
         * Posts the sender id converted to Int, so subscribers can tell a tap on a user's message
         * apart from the -1 and -2 codes below.
         */
        private fun onUserMsgClick(item: ChatMessageItem, view: View) {
            EventBus.getDefault().post(ChatActionEvent(item.senderId.toInt()))
        }

        /**
         * Code -1 marks a tap on the chat prompt row (msgType 15).
         */
        private fun onChatClick(view: View) {
            EventBus.getDefault().post(ChatActionEvent(-1))
        }

        /**
         * Code -2 marks a tap on the share prompt row (msgType 16).
         */
        private fun onShareClick(view: View?) {
            EventBus.getDefault().post(ChatActionEvent(-2))
        }

    }

    override fun convert(holder: BaseViewHolder, item: ChatMessageItem) {
        bindItem(holder, item)
    }

    /**
     * The order of checks decides the style. msgType 4 wins over everything. Next, the nickname
     * decides between user and system rows. Only on the user side are isGiftMsg, isSpecialMsg and
     * msgType 11 tried, in that order, so a gift message with msgType 11 is still drawn as a gift.
     */
    protected fun bindItem(holder: BaseViewHolder, item: ChatMessageItem) {
        //游戏
        if (item.msgType == 4) {
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.GONE
            // The game view is bound and the method returns at once, so nothing below touches this
            // holder's user or system containers.
            GameRoomManager.getInstance().bindGameItem(holder.getView<View>(R.id.callGameParent), item)
            return
        } else {
            // Every non-game row hides the game container and shows the ordinary one, resetting
            // whatever state a recycled game holder may carry.
            holder.getView<LinearLayout>(R.id.callGameParent).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.VISIBLE
        }
        // A non-empty nickname is the only test for a user message; TextUtils.isEmpty treats null
        // and "" alike.
        if (!TextUtils.isEmpty(item.nickname)) { //用户消息
            holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
            // The listener is reattached on every bind so it captures the current item, not the
            // one a recycled holder last showed.
            holder.getView<LinearLayout>(R.id.layout_user_msg)
                .setOnClickListener(View.OnClickListener { onUserMsgClick(item, it) })
            // The level badge background is always the same level-0 image, whatever item.level
            // holds.
            setViewBackgroundResource(holder.getView(R.id.layout_user_avatar_level), R.mipmap.tccl_app_lv_0)
            if (item.isGiftMsg ){//礼物系统通知
                // live_ck is shown only when checkFlag is exactly 1; any other value hides it.
                if (item.checkFlag == 1) {//选中
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                }
                // With nickname "Bo" and msg "abcde" the text is "Bo abcde" (8 chars). The name
                // color spans 0..3, white spans 2..6 and the gift-number color spans 6..8, the
                // last two characters of msg. msg needs at least three characters so that
                // nickname.length + 4 stays within the text, because setSpan rejects an end past
                // the length.
                val showMsg = item.nickname + " " + item.msg


                val spannableString: SpannableString = SpannableString(showMsg)
                var foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.live_user_text))
                //昵称
                spannableString.setSpan(
                    foregroundColorSpan,
                    0,
                    item.nickname.length+1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // 添加颜色

                foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.white))
                // 添加动作
                spannableString.setSpan(
                    foregroundColorSpan,
                    item.nickname.length,
                    item.nickname.length + 4,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                var giftNum: ForegroundColorSpan
                giftNum = if (item.isGiftMsg) {
                    ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num))

                } else {
                    ForegroundColorSpan(context.resources.getColor(R.color.white))

                }
                spannableString.setSpan(
                    giftNum, item.nickname.length + 4, spannableString.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                //首行缩进
                val firstLineIndent = ScreenMetrics.dpToPx(0F)!!
                // Each user-message branch adds this LeadingMarginSpan, with the first-line indent
                // computed from 0 dp and no indent for the lines after it.
                val leadingMarginSpan = LeadingMarginSpan.Standard(firstLineIndent, 0)
                spannableString.setSpan(leadingMarginSpan, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                // 设置文本
                holder.setText(R.id.tv_msg, spannableString)
                // tv_user_level is set in every user-message branch, so a recycled row never keeps
                // another user's level.
                holder.setText(R.id.tv_user_level, "" + item.level)

            }else if(item.isSpecialMsg){
                Log.e("usermm",item.msg)
                holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                // Special messages drop the first two characters of msg before display, so msg
                // must hold at least two characters or substring throws.
                val showMsg = item.nickname + " " + item.msg.substring(2, item.msg.length)


                val spannableString: SpannableString = SpannableString(showMsg)
                // The name color covers the name and the following space (0..n+1), and
                // live_gift_num2 runs from n to the end, covering the whole trimmed message.
                var foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.live_user_text))
                //昵称
                spannableString.setSpan(
                    foregroundColorSpan,
                    0,
                    item.nickname.length+1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // 添加颜色

                foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num2))
                // 添加动作
                spannableString.setSpan(
                    foregroundColorSpan,
                    item.nickname.length ,
                    spannableString.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                //首行缩进
                val firstLineIndent = ScreenMetrics.dpToPx(0F)!!
                val leadingMarginSpan = LeadingMarginSpan.Standard(firstLineIndent, 0)
                spannableString.setSpan(leadingMarginSpan, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                // 设置文本
                holder.setText(R.id.tv_msg, spannableString)
                holder.setText(R.id.tv_user_level, "" + item.level)

            }else if(item.msgType==11){
                holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                // The fixed text before the nickname is 8 characters long, and the offsets below
                // rely on that. For nickname "Bo" and level 5 the spans are 0..8 in the prompt
                // color, 8..10 in the name color, 10..14 for the four-character phrase after the
                // name, and 14 to the end for the level and closing text.
                val showMsg = "升级提示: " + "恭喜" +item.nickname + "等级升到"+item.level+"级!"


                val spannableString: SpannableString = SpannableString(showMsg)
                var foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.live_text_the))
                spannableString.setSpan(
                    foregroundColorSpan,
                    0,
                    8,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // 添加颜色

                foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.live_user_text))
                spannableString.setSpan(
                    foregroundColorSpan,
                    8,
                    8+item.nickname.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.live_text_the))
                // 添加动作
                spannableString.setSpan(
                    foregroundColorSpan,
                    8+item.nickname.length,
                    8+item.nickname.length+4,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                var giftNum =
                    ForegroundColorSpan(context.resources.getColor(R.color.live_user_text))
                spannableString.setSpan(
                    giftNum, 8+item.nickname.length+4, spannableString.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )



                //首行缩进
                val firstLineIndent = ScreenMetrics.dpToPx(0F)!!
                val leadingMarginSpan = LeadingMarginSpan.Standard(firstLineIndent, 0)
                spannableString.setSpan(leadingMarginSpan, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                // 设置文本
                holder.setText(R.id.tv_msg, spannableString)
                holder.setText(R.id.tv_user_level, "" + item.level)
                Log.e("msgtype",item.msgType.toString())

            }
            else{
                // This fallback shows or hides live_ck by checkFlag, like the gift branch does;
                // the special and level-up branches always hide it.
                if (item.checkFlag == 1) {//选中
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                }

                // A join notice is recognized only when msg equals one of the two exact spellings,
                // simplified or traditional; anything else, even with extra spaces, takes the chat
                // format below.
                if(item.msg.equals("来了")||item.msg.equals("來了")){
                    val showMsg = item.nickname + " " + item.msg
                    // 创建一个SpannableString对象

                    val spannableString: SpannableString = SpannableString(showMsg)
                    var foregroundColorSpan =
                        ForegroundColorSpan(context.resources.getColor(R.color.live_user_text))
                    // The name span covers the name plus the following space, and the
                    // live_text_the span starts on that space and runs to the end of the text.
                    spannableString.setSpan(
                        foregroundColorSpan,
                        0,
                        item.nickname.length+1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    // 添加颜色

                    foregroundColorSpan =
                        ForegroundColorSpan(context.resources.getColor(R.color.live_text_the))
                    // 添加动作
                    spannableString.setSpan(
                        foregroundColorSpan,
                        item.nickname.length,
                        spannableString.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )




                    //首行缩进
                    val firstLineIndent = ScreenMetrics.dpToPx(0F)!!
                    val leadingMarginSpan = LeadingMarginSpan.Standard(firstLineIndent, 0)
                    spannableString.setSpan(leadingMarginSpan, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                    // 设置文本
                    holder.setText(R.id.tv_msg, spannableString)
                    holder.setText(R.id.tv_user_level, "" + item.level)

            }else{
                    // Ordinary chat puts a colon and two spaces after the name. With nickname "Bo"
                    // and msg "hi" the text is "Bo:  hi": the name color covers 0..3 (name and
                    // colon) and the second color covers 2..7.
                    val showMsg = item.nickname + ":  " + item.msg
                    // 创建一个SpannableString对象
                    val spannableString: SpannableString = SpannableString(showMsg)
                    var foregroundColorSpan =
                        ForegroundColorSpan(context.resources.getColor(R.color.live_user_text))
                    spannableString.setSpan(
                        foregroundColorSpan,
                        0,
                        item.nickname.length+1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // 添加颜色
                    var giftNum: ForegroundColorSpan
                    giftNum = if (item.isGiftMsg) {
                        ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num))

                    } else {
                        ForegroundColorSpan(context.resources.getColor(R.color.white))

                    }
                    spannableString.setSpan(
                        giftNum, item.nickname.length, spannableString.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    //首行缩进
                    val firstLineIndent = ScreenMetrics.dpToPx(0F)!!
                    val leadingMarginSpan = LeadingMarginSpan.Standard(firstLineIndent, 0)
                    spannableString.setSpan(leadingMarginSpan, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    // 设置文本
                    holder.setText(R.id.tv_msg, spannableString)
                    holder.setText(R.id.tv_user_level, "" + item.level)
                }
            }


        } else {
            // The chat and share listeners are set on every system-side bind, whichever of the
            // three containers ends up visible.
            holder.getView<LinearLayout>(R.id.live_chat_lin)
                .setOnClickListener(View.OnClickListener { onChatClick(it) })
            holder.getView<LinearLayout>(R.id.live_share_lin)
                .setOnClickListener(View.OnClickListener { onShareClick(it) })

            // msgType 15 and 16 show only the chat or share prompt container; the views inside
            // them are left as the layout defines them.
            if (item.msgType == 15) {//聊天
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
            } else if (item.msgType == 16) {//分享
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.VISIBLE
            } else {
                // A tip that contains the system-prompt phrase gets a white base color and a red
                // span over characters 0..5, counted from the start of msg wherever the phrase
                // sits. msg must hold at least five characters for setSpan to accept that range.
                if (item.msg.contains("系统提示")) {
                    setTextViewColor(holder.getView(R.id.tip_msg), Color.WHITE)
                    // 创建一个SpannableString对象
                    val spannableString: SpannableString = SpannableString(item.msg)

                    // 添加颜色
                    
                    val foregroundColorSpan = ForegroundColorSpan(context.resources.getColor(R.color.tv_red))
                    spannableString.setSpan(
                        foregroundColorSpan,
                        0,
                        5,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    (holder.getView(R.id.tip_msg) as TextView).text = spannableString

                } else {
                    (holder.getView(R.id.tip_msg) as TextView).text = item.msg
                }
                // System tips show only layout_system_msg and hide the user row and both prompts.
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
            }
        }
    }

}
