/*
 * Renders a fixed notice whose trailing words are a link. Tapping the link sends request type 45
 * through ChatPageEventManager, built from the SendBadBean parsed from the message text. The reply
 * callback first refreshes the chat and then branches on the result code. Only a code of 0 whose
 * response converts into a SendQuestionBean marks the IM message as clicked, and a message already
 * marked clicked only gets a toast.
 */
package chat.message.holder

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.chat2.ChatPageEventManager
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.callback.IMRequestBack2
import app.chat.helper.ChatViewHelper
import app.message.MessageParser
import app.theme.ThemeUtil
import app.ui.getAppColor
import app.util.ActivityLauncher
import app.util.ClickDebouncer
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.ToastUtils2
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendBadBean
import zyxd.fish.chat.data.bean.SendQuestionBean

class WarmingMessageProvider : BaseItemProvider<Any>() {

    override val itemViewType: Int get() = 47

    override val layoutId: Int get() = R.layout.tccl_holder_item_message_warming

    override fun convert(helper: BaseViewHolder, data: Any) {
        bindWarmingText(helper, data as MsgBean)
    }

    fun bindWarmingText(helper: BaseViewHolder, data: MsgBean) {
        val messageText = MessageParser.getMessageText(data.imMessage)
        // Empty text or JSON that fails to parse returns without touching the TextView.
        if (TextUtils.isEmpty(messageText)) return

        var bean: SendBadBean? = null
        try {
            bean = JsonUtil.fromJson(messageText, SendBadBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val textString = "恭喜你们获得一个升温锦囊，打开锦囊"
        val builder = SpannableStringBuilder(textString)

        val color = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0BB6FF")
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                if (ClickDebouncer.isFastClick()) return
                openBadBag(ActivityLauncher.getCurrentActivity(), data, bean)
            }
        }

        try {
            // The notice is 17 characters long, so indices 13 to 17 cover its last four characters
            // after the comma; changing textString needs these bounds changed too, or setSpan
            // throws and the catch below skips the rest of the binding.
            builder.setSpan(color,13,17,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            val warmingTv = helper.getView<TextView>(R.id.warmingTv)
            warmingTv.text = builder
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link
            // text is drawn but inert.
            warmingTv.movementMethod = LinkMovementMethod.getInstance()
            if (ThemeUtil.isDarkMode()) {
                warmingTv.setTextColor(getAppColor(R.color.color_C7C7CC))
                val warningTvDelegate = ChatViewHelper.getRoundDelegate(warmingTv)

                warningTvDelegate?.setSolidColor(getAppColor(R.color.translucent_black_60))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openBadBag(activity: Activity?, message: MsgBean, data: SendBadBean?) {
        val tIMMessage = message.imMessage
        if (activity == null) return

        // The clicked flag is checked before the bean, so an already-opened bag shows the toast
        // even when parsing produced no data.
        if (message.msgCustomInfoBean.isClick) {
            ToastUtils2.showMessage("锦囊已打开")
            return
        }
        if (data == null) return
        val fromUid = CommonUtils.getMyUserIdLong()
        val toUid = CommonUtils.parseLongSafe(tIMMessage.userID)
        // Built from our own id, the peer's userID parsed through parseLongSafe, bean fields c and
        // b (null becomes ""), an empty string and d.
        val request = ImQuestionRequest(fromUid, toUid, data.c, data.b ?: "", "", data.d)
        ChatPageEventManager.sendRequestWithData(45, request, object : IMRequestBack2 {
            override fun onBack(response: Any?, msg: String?, code: Int, page: Int) {
                // The refresh event is posted for every reply code before branching. Code 5 fires
                // page event 10, and any code other than 0 or 5 toasts the returned message.
                CommonUtils.postChatRefreshEvent()
                when (code) {
                    5 -> ChatPageEventManager.sendEvent(10)
                    0 -> sendQuestionMessage(tIMMessage, response)
                    else -> ToastUtils2.showMessage(msg)
                }
            }
        })
    }

    private fun sendQuestionMessage(message: V2TIMMessage, response: Any?) {
        val sendQuestion: SendQuestionBean? = try {
            // The untyped response is round-tripped through Gson into SendQuestionBean. A null
            // response serializes to "null" and comes back null, so the method returns without
            // marking the message.
            val jsonObject = Gson().toJson(response)
            Gson().fromJson(jsonObject, SendQuestionBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (sendQuestion == null) return
        ChatViewHelper.markMessageClicked(message)
    }
}
