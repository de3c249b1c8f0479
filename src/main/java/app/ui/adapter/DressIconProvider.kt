/*
 * Binds one dress item as an icon under view type 2. Convert passes each item to bindDressItem,
 * which runs the base binding first, builds a frame path from the item's icon and hands it to
 * AvatarHelper.showCover with the row's ImageView and SVGAImageView.
 */
package app.ui.adapter

import android.widget.ImageView
import app.util.AvatarHelper
import app.util.CommonUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

class DressIconProvider : DressItemProvider() {
    override val layoutId: Int
        get() {
        return R.layout.tccl_holder_dress_show_item_icon
    }

    override val itemViewType: Int
        get() {
        return 2
    }

    override fun bindDressItem(helper: BaseViewHolder, item: MyDressInfoData) {
        super.bindDressItem(helper, item)
        val coverPath: String = CommonUtils.getFramePath(item.icon)
        // Both target views are handed over, and this method sets the visibility of neither.
        AvatarHelper.showCover(
            coverPath,
            helper.getView<ImageView>(R.id.dressShowContentIcon),
            helper.getView<SVGAImageView>(R.id.dressShowContentIconSvga)
        )
    }

    override fun convert(helper: BaseViewHolder, item: MyDressInfoData) {
        // Items sent to this provider must be MyDressInfoData.
        bindDressItem(helper, item)
    }
}
