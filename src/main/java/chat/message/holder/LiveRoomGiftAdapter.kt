/*
 * Binds users who can receive gifts in a live room, showing each one's avatar and role badge.
 * convert passes each item to bindGiftUser. Selection is stored on each FamilyGiftUser through
 * isSelected, so changing that flag and rebinding is what moves the highlight.
 */
package chat.message.holder

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.ui.getAppColor as appColor
import app.ui.loadTransformed
import zyxd.fish.chat.R

class LiveRoomGiftAdapter : BaseQuickAdapter<FamilyGiftUser, BaseViewHolder>(R.layout.tccl_holder_item_liveroom_user_gift) {

    protected fun bindGiftUser(holder: BaseViewHolder, item: FamilyGiftUser) {
        holder.getView<ImageView>(R.id.userGiftAvatarIv).loadTransformed(item.avatar)
        val roleTv = holder.getView<RoundTextView>(R.id.roleTv)
        // Owners show the fixed badge text "房". Everyone else shows jaldeVikName turned into a
        // string.
        roleTv.text = if (item.isOwner) "房" else item.jaldeVikName.toString()
        val delegate = holder.getView<RoundFrameLayout>(R.id.micGiftFl).delegate
        // Both branches set the same three properties, so a recycled row never keeps the previous
        // user's colors. apply returns the item, so the run branch only runs when takeIf yields
        // null, that is, when the user is not selected.
        item.takeIf { it.isSelected }?.apply {
            delegate.setStrokeColor(R.color.main_color.appColor())
            roleTv.setTextColor(R.color.dynamic_white_color.appColor())
            roleTv.delegate.setSolidColor(R.color.main_color.appColor())
        } ?: run {
            delegate.setStrokeColor(Color.WHITE)
            roleTv.setTextColor(R.color.color_414141.appColor())
            roleTv.delegate.setSolidColor(Color.WHITE)
        }
    }

    override fun convert(holder: BaseViewHolder, item: FamilyGiftUser) {
        bindGiftUser(holder, item)
    }
}
