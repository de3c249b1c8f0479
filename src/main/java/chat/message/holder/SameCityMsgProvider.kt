/*
 * Renders the same-city match message for view type 57. It shows two avatars and a line of
 * content, followed by the message timestamp.
 */
package chat.message.holder

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.dipToPx
import app.ui.loadTransformed
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

class SameCityMsgProvider :
    MessageOptionProvider() {

    override val itemViewType: Int = 57

    override val layoutId: Int = R.layout.tccl_holder_item_same_city

    override fun convert(holder: BaseViewHolder, data: Any) {
        val item = data as MsgBean
        val helper = holder
        convertBody(helper, item)
    }

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        // When sameCityBean or its body is null, the avatars and content are skipped, but the time
        // below is still loaded.
        item.sameCityBean?.body?.let { body ->
            val size: Int = 1.dipToPx()
            helper.getView<ImageView>(R.id.leftAvatarIv)
                .loadTransformed(body.womanHead, R.mipmap.tccl_lib_iv_bg_circle_default, size, -1)
            helper.getView<ImageView>(R.id.rightAvatarIv)
                .loadTransformed(body.manHead, R.mipmap.tccl_lib_iv_bg_circle_default, size, -1)
            helper.setText(R.id.contentTv, body.content)
        }
        helper.getViewOrNull<TextView>(R.id.chatTimeTv)
            .loadTime(helper.absoluteAdapterPosition, item.imMessage)
    }
}
