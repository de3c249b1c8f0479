/*
 * Binds each ChatUpUser2 row of a RecyclerView list through BaseQuickAdapter: convert hands every
 * item to bindChatUp, which fills an image, a name, an optional tip text and a selection icon from
 * the item's fields.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.ChatUpUser2

class ChatUpAdapter(data: MutableList<ChatUpUser2>) :
    BaseQuickAdapter<ChatUpUser2, BaseViewHolder>(R.layout.tccl_chat_up_layout, data) {
    private fun bindChatUp(holder: BaseViewHolder, item: ChatUpUser2) {



        // Loads c into chatup_heard with a radius of 6 on all corners, then puts b into
        // chatup_name.
        ImageLoader.loadWithRadius(holder.getView<ImageView>(R.id.chatup_heard), item.c, CornerPosition.ALL, 6)
        holder.getView<TextView>(R.id.chatup_name).text = item.b


        val tipText = holder.getView<TextView>(R.id.fate_location)
        // fate_location shows d only when d is non-empty; otherwise it is set GONE so it takes no
        // space in the row.
        if (!TextUtils.isEmpty(item.d) ) {
            tipText.visibility = View.VISIBLE
            tipText.text = item.d
        } else {
            tipText.visibility = View.GONE
        }

        // e == 0 selects tccl_lib_fate_item_chose_icon; any other value selects the normal icon.
        if (item.e == 0) {
            holder.getView<ImageView>(R.id.chatup_xuan).setImageResource(R.mipmap.tccl_lib_fate_item_chose_icon)
        } else {
            holder.getView<ImageView>(R.id.chatup_xuan).setImageResource(R.mipmap.tccl_lib_fate_item_chose_normal_icon)
        }

    }

    override fun convert(holder: BaseViewHolder, item: ChatUpUser2) {
        bindChatUp(holder,item)


    }
}
