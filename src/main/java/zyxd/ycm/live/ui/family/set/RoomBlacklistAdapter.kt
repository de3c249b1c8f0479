/*
 * Lists blacklisted users with name and rounded avatar; removeByUserId drops one user's row by id.
 */
package zyxd.ycm.live.ui.family.set

import android.widget.ImageView
import app.ui.loadWithCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.tcchangliao.yikuo.R

/** Blacklisted users, each row with a button to lift the block. */
class RoomBlacklistAdapter : BaseQuickAdapter<MicUserInfo, BaseViewHolder>(R.layout.tccl_holder_item_room_blacklist) {
    override fun convert(holder: BaseViewHolder, item: MicUserInfo) {
        holder.setText(R.id.nicknameTv, item.userName)
        holder.getView<ImageView>(R.id.avatarIv).loadWithCorners(item.avatarUrl, 25f)
    }

    fun removeByUserId(userId: Long) {
        // Only the first row with that user id is removed; an id not in the list changes nothing.
        val index = data.indexOfFirst { it.userId == userId }
        if (index >= 0) removeAt(index)
    }
}
