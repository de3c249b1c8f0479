/*
 * Lists gift quantity choices as plain integers, showing each number as text. The whole row is
 * registered as a child click target, so a choice is picked through the adapter's child-click
 * listener.
 */
package app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R

class GiftNumAdapter : BaseQuickAdapter<Int, BaseViewHolder> {
    constructor(data: MutableList<Int>) : super(R.layout.tccl_holder_item_gift_num, data)

    protected fun convertNum(holder: BaseViewHolder, item: Int) {
        holder.setText(R.id.tv_count, item.toString())
        addChildClickViewIds(R.id.gift_num_item)
        bindViewClickListener(holder, R.id.gift_num_item)
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        convertNum(holder, item)
    }
}
