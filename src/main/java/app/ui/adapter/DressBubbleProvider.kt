/*
 * Binds one dress item in the bubble style under view type 1. Convert passes each item to
 * bindDressItem, which runs the base binding first and then loads the item's icon, turned into a
 * WebP path, into the content image view.
 */
package app.ui.adapter

import android.widget.ImageView
import app.util.CommonUtils
import app.util.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

class DressBubbleProvider : DressItemProvider() {
    override val layoutId: Int
        get() {
        return R.layout.tccl_holder_dress_show_item_bubble
    }

    override val itemViewType: Int
        get() {
        // Differs from the 2 returned by DressIconProvider, so each kind of row gets its own
        // layout.
        return 1
    }

    override fun bindDressItem(helper: BaseViewHolder, item: MyDressInfoData) {
        super.bindDressItem(helper, item)
        val path: String = CommonUtils.buildWebpPath(item.icon)
        ImageLoader.load(helper.getView<ImageView>(R.id.dressShowContentIcon), path)
    }

    override fun convert(helper: BaseViewHolder, item: MyDressInfoData) {
        // Items sent to this provider must be MyDressInfoData.
        bindDressItem(helper, item)
    }
}
