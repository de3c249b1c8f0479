/*
 * Supplies the footer row of a multi-type MyDressInfoData list; it inflates a fixed layout and
 * binds nothing from the item.
 */
package app.ui.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

class DressFooterProvider : BaseItemProvider<MyDressInfoData>() {
    override val layoutId: Int
        get() = R.layout.tccl_holder_my_dress_footer_item

    override fun convert(helper: BaseViewHolder, item: MyDressInfoData) {
    }

    /**
     * Item view type 1000 is the key that routes items to this provider.
     */
    override val itemViewType: Int
        get() = 1000
}
