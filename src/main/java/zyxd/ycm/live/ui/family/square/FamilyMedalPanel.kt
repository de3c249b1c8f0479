/*
 * Shows a family's medals in a horizontal list. init inflates the layout and gives medalListView a
 * horizontal layout manager and this panel's public adapter. setMedals replaces the adapter's
 * list. Each row's RoundTextView gets the medal title first and is then passed with the item to
 * BusinessHelper.updateFamilyMedalView.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.manager.LayoutManagers
import app.ui.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MedalListItem
import com.jaltavel.baselibrary.widget.round.RoundTextView
import kotlinx.android.synthetic.main.tccl_layout_family_medal.view.*
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 家族勋章面板
 */
class FamilyMedalPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val adapter = MedalAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_family_medal, this, true)
        medalListView.apply {
            layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // label is needed to assign the panel's MedalAdapter.
            adapter = this@FamilyMedalPanel.adapter
        }
    }

    fun setMedals(medals: MutableList<MedalListItem>) {
        // setList replaces the whole list, so medals from an earlier call are not kept.
        adapter.setList(medals)
    }

    inner class MedalAdapter :
        BaseQuickAdapter<MedalListItem, BaseViewHolder>(R.layout.tccl_holder_item_family_medal) {

        override fun convert(holder: BaseViewHolder, item: MedalListItem) {
            val tv = holder.getView<RoundTextView>(R.id.medalTv)
            tv.setTextSafely(item.title)
            BusinessHelper.updateFamilyMedalView(tv, item)
        }
    }
}
