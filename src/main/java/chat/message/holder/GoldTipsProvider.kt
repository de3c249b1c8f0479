/*
 * Shows the gold tips row for view type 52. The message text is parsed as JSON into TipsMsgBean
 * and its tip is shown. Two buttons then send the user either to the daily reward screen or,
 * through a page event, to the gold dialog.
 */
package chat.message.holder

import android.view.View
import app.util.ActivityLauncher
import app.util.CommonUtils
import app.util.JsonUtil
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.message.MessageParser
import app.chat2.ChatPageEventManager
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.TipsMsgBean

class GoldTipsProvider : BaseItemProvider<Any>() {

    override val itemViewType = 52

    override val layoutId = R.layout.tccl_holder_item_gold_no_tips

    override fun convert(holder: BaseViewHolder, data: Any) {
        val item = data as MsgBean
        bindTips(holder, item)
    }

    fun bindTips(helper: BaseViewHolder, item: MsgBean) {
        val jsonStr = MessageParser.getMessageText(item.imMessage)
        // If parsing throws, the stack trace is printed and the method returns. A null body also
        // returns early. In both cases the row gets no text and no click listeners.
        val tipData = try {
            JsonUtil.fromJson(jsonStr, TipsMsgBean::class.java).body
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } ?: return

        helper.setText(R.id.chat_tip_text, tipData.tip)
        helper.getView<View>(R.id.chat_tip_btn).setOnClickListener {v->
            openDailyReward(v)
        }
        helper.getView<View>(R.id.chat_tip_btn2).setOnClickListener {v->
            openGoldDialog(v)
        }
    }

    private fun openGoldDialog(v: View?) {
        // The dialog is not opened here. Event 10 is posted to ChatPageEventManager for its
        // listeners to act on.
        ChatPageEventManager.sendEvent(10)
    }

    private fun openDailyReward(v: View?) {
        // The activity is started by its class name, "DailyRewardActivity", from the current
        // activity, with null passed as the second argument.
        CommonUtils.startActivityByName(ActivityLauncher.getCurrentActivity(), null, "DailyRewardActivity")
    }
}
