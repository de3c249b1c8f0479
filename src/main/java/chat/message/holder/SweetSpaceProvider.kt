/*
 * Shows a sweet-space message for view type 59. The title and content are parsed as HTML, and a
 * clock-in link reports taps to the listener. The click listener is attached before the body
 * check, so it is set even when the message has no body.
 */
package chat.message.holder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.isNotEmptyOrNull
import app.chat2.GiftPanelListener
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

//甜蜜空间消息
class SweetSpaceProvider(
    listener: GiftPanelListener?
) : MessageOptionProvider(listener) {

    override val itemViewType: Int = 59

    override val layoutId: Int = R.layout.tccl_holder_item_sweet_space

    override fun convert(holder: BaseViewHolder, data: Any) {
        val item = data as MsgBean
        convertBody(holder, item)
    }

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        helper.getViewOrNull<TextView>(R.id.chatTimeTv)
            .loadTime(helper.absoluteAdapterPosition, item.imMessage)
        // A tap on clockInTv calls onMessageCleared, and does nothing when callback is null or the
        // view is missing.
        helper.getViewOrNull<View>(R.id.clockInTv)?.setOnClickListener {
            callback?.onMessageCleared()
        }
        val body = item.sweetSpace?.body ?: return
        val titleTv = helper.getView<TextView>(R.id.titleTv)
        // Null or empty content sets contentTv to "" instead of leaving the previous row's text.
        // The title below follows the same rule, using TextUtils.isEmpty.
        if (body.content.isNotEmptyOrNull()) {
            helper.setText(R.id.contentTv, Html.fromHtml(body.content))
        } else {
            helper.setText(R.id.contentTv, "")
        }
        if (!TextUtils.isEmpty(body.title)) {
            titleTv.text = Html.fromHtml(body.title)
        } else {
            titleTv.text = ""
        }
    }
}
