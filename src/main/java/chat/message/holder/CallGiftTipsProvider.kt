/*
 * Renders a tips row from a message whose text is JSON holding a body with tip text and a
 * buttonType. buttonType 1 shows a video-call button with an icon. Any other value shows a gift
 * button with no icon. A video tap first asks ChatPageEventManager for server time (request 43)
 * and sends event 14 with the message's userID only if the clocks agree. Otherwise it shows a
 * dialog that leads to the system date settings. A gift tap posts GfitSendEvent(0) on EventBus.
 */
package chat.message.holder

import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.chat2.ChatPageEventManager
import app.dialog.DialogBuilder
import app.message.MessageParser
import app.util.ActivityStack
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.ViewIconHelper
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.ServerTimeRes
import com.jaltavel.baselibrary.callback.IMRequestBack2
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.GfitSendEvent
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.TipsMsgBean

class CallGiftTipsProvider : BaseItemProvider<Any>() {

    /**
     * Returned by itemViewType, so the adapter sends rows of type 51 to this provider.
     */
    private val viewType = 51
    override val layoutId = R.layout.tccl_holder_item_call_gift_tips

    override fun convert(helper: BaseViewHolder, any: Any) {
        // The cast expects every item of this view type to be a MsgBean; any other item throws
        // ClassCastException.
        bindTipsMessage(helper, any as MsgBean)
    }

    fun bindTipsMessage(helper: BaseViewHolder, item: MsgBean) {
        val imMessage = item.imMessage
        val msg = MessageParser.getMessageText(imMessage)
        // A message with empty text binds nothing, and the views keep whatever they showed before.
        if (TextUtils.isEmpty(msg)) return

        val tipsBean: TipsMsgBean.BodyBean?
        try {
            val bean = JsonUtil.fromJson(msg, TipsMsgBean::class.java)
            tipsBean = bean.body
        } catch (e: Exception) {
            e.printStackTrace()
            // If the JSON is malformed, the stack trace is printed and the row is left unbound.
            return
        }
        tipsBean ?: return
        helper.setText(R.id.chat_tip_text, tipsBean.tip)

        val tvCallButton = helper.getView<TextView>(R.id.callButton)
        if (tipsBean.buttonType == 1) {
            tvCallButton.text = ("拨打视频")
            val videoDrawable = CommonUtils.getDrawableById(R.mipmap.tccl_lib_chat_icon_video)
            // If the drawable cannot be loaded, only the label changes and the icon and padding
            // stay as they were.
            if (videoDrawable != null) {
                ViewIconHelper.setIconDrawable(tvCallButton, videoDrawable)
                tvCallButton.compoundDrawablePadding = 10
            }
        } else {
            tvCallButton.text = ("赠送礼物")
            // Clearing the icon and padding here stops a recycled holder from keeping the video
            // styling of an earlier row.
            ViewIconHelper.setIconDrawable(tvCallButton, null)
            tvCallButton.compoundDrawablePadding = 0
        }
        // The listener is replaced on every bind, so it always captures this row's body and
        // message.
        tvCallButton.setOnClickListener {
            onTipsButtonClick(tipsBean, imMessage, it)
        }
    }

    private fun onTipsButtonClick(
        bodyBean: TipsMsgBean.BodyBean,
        message: V2TIMMessage,
        v: View
    ) {
        // Blocks repeat taps on the button for 800 ms.
        CommonUtils.delayClickEnable(v, 800)
        //点击时校验服务器时间
        if (bodyBean.buttonType == 1) {
            verifyServerTime(message.userID)
        } else {
            // Gift sending is requested through the event bus, with no time check.
            EventBus.getDefault().post(GfitSendEvent(0))
        }
    }



    override val itemViewType: Int get() = this.viewType

    /**
     * 校验服务器时间是否正确
     */
    private fun verifyServerTime(userId: String?) {
        val callback: IMRequestBack2 = object : IMRequestBack2 {
            override fun onBack(data: Any?, msg: String?, code: Int, flag: Int) {
                // Any other result type, including a failed request, ends here silently, with no
                // call and no dialog.
                if (data !is ServerTimeRes) {
                    return
                }
                // serverTime is compared with currentTimeMillis, so it is treated as milliseconds.
                val (serverTime) = data
                //服务器时间有效且时间差不小于30秒时不允许通话
                val sub = System.currentTimeMillis() - serverTime
                // abs catches skew in either direction. Integer division truncates the difference:
                // 45,000 ms gives 45 and shows the dialog, while 29,999 ms gives 29 and the call
                // goes ahead. A serverTime of zero or less skips the check.
                if (serverTime > 0 && abs(sub / 1000) >= 30) {
                    callShowTimeErrorDialog()
                    return
                }
                ChatPageEventManager.sendMsg(14, userId)
            }
        }
        // The callback runs only when this request answers, so nothing happens on tap until then.
        ChatPageEventManager.sendRequest(43, callback)
    }

    /**
     * 显示服务器时间错误弹框
     */
    private fun callShowTimeErrorDialog() {
        val activity = ActivityStack.getFragmentActivity()
        // With no valid foreground activity, the dialog is skipped and the user gets no feedback.
        if (CommonUtils.isActivityInvalid(activity)) {
            return
        }
        DialogBuilder().show(
            activity,
            "通话提醒",
            "由于您当前手机时间不是正确的北京时间，暂时无法拨打视频。请打开“自动设置时间”开关后再试",
            "去设置"
        ) { which -> openDateSettings() }
    }

    /**
     * 打开手机的时间设置界面
     */
    private fun openDateSettings() {
        try {
            // The exception is caught so that a device with no handler for the date-settings
            // intent does not crash.
            context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
