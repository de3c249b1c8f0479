/*
 * Shows topic items as banner pages: each page of the banner is a list of MultiItemEntity items
 * rendered in its own two-column grid. onCreateHolder inflates a page that holds a RecyclerView,
 * sized to fill the banner. onBindView then attaches a fresh TopicAdapter to that RecyclerView and
 * fills it with the page's items, so each page reuses the cell binding in TopicAdapter.
 */
package app.topic

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.manager.LayoutManagers
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.youth.banner.adapter.BannerAdapter

class TopicBannerAdapter(datas: List<List<MultiItemEntity>>) :
    BannerAdapter<List<MultiItemEntity>, BaseViewHolder>(datas) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The inflated view has no parent, so MATCH_PARENT params are set by hand to make each
        // page fill the banner.
        var frameLayout = View.inflate(parent?.context, R.layout.tccl_fragment_recycler_view, null)
        var layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        frameLayout?.layoutParams = layoutParams
        return BaseViewHolder(frameLayout)
    }

    override fun onBindView(
        holder: BaseViewHolder?,
        data: List<MultiItemEntity>?,
        position: Int,
        size: Int,
    ) {
        setupRecycler(holder, data, position, size)
    }

    private fun setupRecycler(
        holder: BaseViewHolder?,
        data: List<MultiItemEntity?>?,
        position: Int,
        size: Int,
    ) {
        // A new adapter is built on every bind, so no cell state carries over between pages.
        val adapter = TopicAdapter()
        val recyclerView = holder?.getView<RecyclerView>(R.id.mRecyclerView)
        recyclerView?.let {
            it.layoutManager = LayoutManagers.createGridLayoutManager(holder!!.itemView.context, 2)
            // Turning off nested scrolling keeps the grid from scrolling on its own inside the
            // banner.
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
            data?.let { items ->
                @Suppress("UNCHECKED_CAST")
                adapter.setList(items as List<MultiItemEntity>)
            }
        }
    }
}
