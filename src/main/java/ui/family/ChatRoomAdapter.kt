/*
 * Fills a chat room list row from a RoomInfoRsp: the room name, a running animation on the room
 * icon, a rounded cover image, an optional hot value and a red packet marker. BaseQuickAdapter
 * calls convert for each bound row. Every view here is set from the item on each bind, so a
 * recycled row does not keep the last room's cover, hot value or marker.
 */
package ui.family

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.format.formatHotValue
import app.ui.clipRoundCorners
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.ui.setAnimationRunning
import app.ui.toggleVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.RoomInfoRsp

class ChatRoomAdapter : BaseQuickAdapter<RoomInfoRsp, BaseViewHolder>(R.layout.tccl_holder_item_family_chat_room) {
    override fun convert(holder: BaseViewHolder, item: RoomInfoRsp) {
        holder.setText(R.id.chatRoomName, item.roomName)
        holder.getView<ImageView>(R.id.chatRoomIv).setAnimationRunning(true)

        val coverIv = holder.getView<ImageView>(R.id.coverIv)
        // With no cover URL, a local placeholder is drawn with the same 10f corners. Otherwise the
        // loader rounds the image and shows a different family icon if loading fails.
        if (item.coverImage.isEmptyOrNull()) {
            coverIv.clipRoundCorners(10f)
            coverIv.setImageResource(R.mipmap.tccl_app_ic_family_icon_rect)
        } else {
            coverIv.loadWithCorners(
                item.coverImage,
                cornerRadius = 10f,
                errorResId = R.mipmap.tccl_app_ic_family_icon,
            )
        }

        val hotTv = holder.getView<TextView>(R.id.hotTv)
        // Both the visibility and the text depend on hotInfo, so a null hotInfo hides the view and
        // sets its text to null.
        hotTv.toggleVisible(item.hotInfo != null)
        hotTv.text = item.hotInfo?.let { formatHotValue(it.hotValue) }

        holder.getView<View>(R.id.redPacketIv).toggleVisible(item.hasRedPacket)
    }
}
