/*
 * Binds each family-invite friend row with a rounded avatar, nickname, gender badge, age and
 * intimacy in degrees. convert hands each item to bindItem, which fills the views from the
 * FamilyInvite fields and then wires up the row's click handling.
 */
package app.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.FamilyInvite
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import zyxd.ycm.live.utils.AppUtil

class FamilyInviteAdapter(data: MutableList<FamilyInvite>) :
    BaseQuickAdapter<FamilyInvite, BaseViewHolder>(R.layout.tccl_holder_item_family_invite_friend, data) {
    protected fun bindItem(holder: BaseViewHolder, item: FamilyInvite) {
        //头像
        ImageLoader.loadWithRadius(holder.getView<ImageView>(R.id.iv_avatar), item.icon, CornerPosition.ALL, 8)
        //昵称
        holder.setText(R.id.tv_nick, item.name)
        var nick = item.name
        // The nickname is set directly first and then passed to AppUtil.setNickName for the same
        // TextView, so whatever setNickName writes is what stays on screen.
        AppUtil.setNickName(nick, holder.getView<TextView>(R.id.tv_nick), false, false)
        // sex 1 selects the male icon, the blue badge background and blue age text; any other
        // value, including 0 or unknown ones, gets the female styling in all three places.
        holder.setImageResource(
            R.id.iv_gender,
            if (item.sex == 1) R.mipmap.tccl_app_ic_male_new else R.mipmap.tccl_app_ic_female_new
        )
        holder.getView<RoundLinearLayout>(R.id.gender_ll).delegate.setSolidColor(
            if (item.sex == 1) {
                context.getColor(R.color.color_E3F1FF)
            } else {
                context.getColor(R.color.color_FFE7F0)
            }
        )
        holder.getView<TextView>(R.id.tv_age).apply {
            setTextColor(if (item.sex == 1) { //1 男
                context.getColor(R.color.color_66B2FF)
            } else {
                context.getColor(R.color.color_FF73A5)
            })
            // Age is prefixed with a middle dot, so age 23 shows as "·23".
            text = "·${item.age}"
        }
        //亲密度
        holder.setText(R.id.intimacyTv, "" + item.intimacy + "℃")
        bindViewClickListener(holder, R.id.layout_item)
    }

    override fun convert(holder: BaseViewHolder, item: FamilyInvite) {
        bindItem(holder, item)
    }


}
