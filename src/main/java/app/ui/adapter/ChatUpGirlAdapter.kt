/*
 * Binds each chat-up user row. It loads the avatar with all corners rounded by 10, shows the
 * nickname and sets the chatup_xuan icon from selectState. BaseQuickAdapter calls convert for each
 * visible row; convert casts the item and hands it to bindChatUpUser.
 */
package app.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.ChatUpUser
import app.util.CornerPosition
import app.util.ImageLoader

class ChatUpGirlAdapter(data: MutableList<Any?>) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_chat_up_girl_layout, data) {
    protected fun bindChatUpUser(holder: BaseViewHolder, item: ChatUpUser) {
        val heard = holder.getView<ImageView>(R.id.chatup_heard)
        ImageLoader.loadWithRadius(heard, item.avatar, CornerPosition.ALL, 10)
        holder.getView<TextView>(R.id.chatup_name).text = item.nickname
        // Only 0 picks tccl_lib_fate_item_chose_icon. Any other value, such as 1 or -1, falls
        // through to the normal icon.
        if (item.selectState == 0) {
            holder.getView<ImageView>(R.id.chatup_xuan).setImageResource(R.mipmap.tccl_lib_fate_item_chose_icon)
        } else {
            holder.getView<ImageView>(R.id.chatup_xuan).setImageResource(R.mipmap.tccl_lib_fate_item_chose_normal_icon)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Every element must be a ChatUpUser, since any other type or null makes this cast throw.
        bindChatUpUser(holder, item as ChatUpUser)
    }
}
