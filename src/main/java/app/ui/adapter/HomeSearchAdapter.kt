/*
 * Binds search results: a cached avatar, the nickname, an ID line and a sex badge. The badge's
 * icon and background colour depend on item.sex. Taps on the row body go to the adapter's child
 * click listener.
 */
package app.ui.adapter

import android.widget.ImageView
import app.ui.getAppColor
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.HomeSearchItem
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

class HomeSearchAdapter(data: MutableList<HomeSearchItem>) : BaseQuickAdapter<HomeSearchItem, BaseViewHolder>(
    R.layout.tccl_holder_item_search, data
) {

    override fun convert(holder: BaseViewHolder, item: HomeSearchItem) {
        ImageLoader.loadWithCache(holder.getView<ImageView>(R.id.iv_avatar), item.avatar)
        holder.setText(R.id.tv_nick, item.nickname)
        // Looked up with getViewOrNull, so a layout without the badge views skips the badge
        // through the safe calls below.
        val sexIv = holder.getViewOrNull<ImageView>(R.id.sexIv)
        val sexLay = holder.getViewOrNull<RoundFrameLayout>(R.id.sexLayout)
        // Only sex == 1 gives the boy icon and blue background. Any other value, including unknown
        // ones, gets the girl style.
        val sexTypeIcon = if (item.sex == 1) {
            R.mipmap.tccl_ic_icon_boy
        } else {
            R.mipmap.tccl_ic_icon_girl
        }
        val sexBgColor = if (item.sex == 1) {
            R.color.color_E3F1FF
        } else {
            R.color.color_FFE7F0
        }
        sexIv?.setImageResource(sexTypeIcon)
        sexLay?.delegate?.setSolidColor(getAppColor(sexBgColor))
        // The id is shown with an "ID:" prefix, e.g. 1234 becomes "ID:1234".
        holder.setText(R.id.userIdTv, "ID:" + item.userId)
        // Registered on each bind so row taps reach the adapter's child click listener.
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)
    }
}
