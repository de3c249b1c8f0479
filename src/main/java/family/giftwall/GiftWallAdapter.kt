/*
 * Binds each entry of the family gift wall grid, styling it as lit when its status is 1 and as
 * dimmed otherwise.
 */
package family.giftwall

import android.widget.ImageView
import app.ui.loadGrayscale
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GiftWallVOList

class GiftWallAdapter : BaseQuickAdapter<GiftWallVOList, BaseViewHolder>(R.layout.tccl_holder_item_family_gift_wall) {
    protected fun bindItem(holder: BaseViewHolder, item: GiftWallVOList) {
        val avatarIv = holder.getView<ImageView>(R.id.avatarIv)
        // Lit gifts show the icon in color with 5 rounded corners over the placeholder; any other
        // status loads the icon in grayscale with the same placeholder.
        if (item.status == 1) {
            avatarIv.setImageResource(R.mipmap.tccl_lib_iv_bg_gift)
            ImageLoader.loadWithRadius(avatarIv, item.giftIcon, CornerPosition.ALL, 5)
        } else {
            avatarIv.loadGrayscale(item.giftIcon, R.mipmap.tccl_lib_iv_bg_gift)
        }

        holder.setText(R.id.titleTv, item.giftName)
        holder.setText(R.id.countTv, "x" + item.num)

        // The count text is always set but shown only when num is above 0, e.g. num 3 shows x3 and
        // num 0 hides it.
        holder.setVisible(R.id.countTv, item.num > 0)

        if (item.status == 1) {
            holder.setImageResource(R.id.giftWallBgIv, R.mipmap.tccl_bg_family_gift_wall_item_c1)
        } else {
            holder.setImageResource(R.id.giftWallBgIv, R.mipmap.tccl_bg_family_gift_wall_item_c2)
        }
    }

    override fun convert(holder: BaseViewHolder, item: GiftWallVOList) {
        bindItem(holder, item)
    }
}
