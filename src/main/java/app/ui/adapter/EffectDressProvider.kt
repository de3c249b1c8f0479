/*
 * Binds dress items whose preview is an effect. After the shared name and status binding, it
 * builds a path from the item's icon with CommonUtils.buildEntranceEffectPath and loads it into
 * the preview image, using its own layout and view type.
 */
package app.ui.adapter

import android.widget.ImageView
import app.util.CommonUtils
import app.util.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

class EffectDressProvider : DressItemProvider() {

    override fun convert(holder: BaseViewHolder, item: MyDressInfoData) {
        bindDressItem(holder, item)
    }

    override fun bindDressItem(helper: BaseViewHolder, it: MyDressInfoData) {
        super.bindDressItem(helper, it)

        val iconPath = CommonUtils.buildEntranceEffectPath(it.icon)

        ImageLoader.load(helper.getView<ImageView>(R.id.dressShowContentIcon), iconPath)

    }

    override val layoutId: Int
        get() = R.layout.tccl_holder_dress_show_item_effect
    /**
     * The provider adapter routes items whose view type is 3 to this provider.
     */
    override val itemViewType: Int
        get() = 3
}
