/*
 * Binds family home members into rows showing an avatar, an optional nickname and a role tag taken
 * from identity_type; the row layout can be swapped through the constructor.
 */
package app.ui.family

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.tcchangliao.yikuo.R.id
import com.jaltavel.baselibrary.bean.FamilyHomeMember
import app.ui.loadTransformed
import app.ui.setTextSafely
import zyxd.fish.chat.widget.FamilyTagView

/**
 * 家族首页成员 Adapter
 */
class FamilyHomeMemberAdapter(
    private val itemResId: Int = R.layout.tccl_holder_item_family_home_people
) : BaseQuickAdapter<FamilyHomeMember, BaseViewHolder>(itemResId) {

    override fun convert(holder: BaseViewHolder, item: FamilyHomeMember) {
        holder.getView<ImageView>(id.avatarIv).loadTransformed(item.userHeadImg)

        // getViewOrNull lets row layouts without a nickname view still bind; setTextSafely
        // receives that nullable view.
        holder.getViewOrNull<TextView>(id.nicknameTv).setTextSafely(item.userName)
        holder.getView<FamilyTagView>(id.tagView).bindRole(item.identity_type)
    }
}
