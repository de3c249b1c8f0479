/*
 * Shows pages of gifts in a banner, where each page's data is itself a list bound into a
 * four-column RecyclerView grid through a new GiftAdapter. Every adapter created is kept so that a
 * click on any page can set isSelect across all pages before the listener is told. A 300 ms guard
 * on lastClickTime, shared by every page, drops rapid repeated clicks.
 */
package ralbelia

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import recyclerview.decoration.GridSpacingItemDecoration
import app.manager.LayoutManagers
import app.ui.dipToPx
import zyxd.fish.chat.R

class GiftBannerAdapter(
    data: MutableList<Any>,
    private val isSimpleMode: Boolean = false,
    private val isDarkTheme: Boolean = false,
) : BannerAdapter<Any, BaseViewHolder>(data) {

    /**
     * Every GiftAdapter made by bindGiftList, in creation order; markSelected walks all of them.
     */
    private val adapters = ArrayList<GiftAdapter>()
    private var listener: OnGiftSelectListener? = null
    /**
     * Time of the last accepted click in milliseconds, shared by every page.
     */
    private var lastClickTime: Long = 0

    fun setOnGiftSelectListener(listener: OnGiftSelectListener?) {
        this.listener = listener
    }

    override fun onBindView(
        holder: BaseViewHolder?,
        data: Any?,
        position: Int,
        size: Int,
    ) {
        // Each banner entry must be a MutableList or null for this cast.
        bindGiftList(holder, data as MutableList<Any>?, position, size)
    }

    fun bindGiftList(
        holder: BaseViewHolder?,
        data: MutableList<Any>?,
        position: Int,
        size: Int,
    ) {
        val adapter = GiftAdapter(isSimpleMode, isDarkTheme)
        val recyclerView: RecyclerView? = holder?.getView(R.id.mRecyclerView)
        recyclerView?.apply {
            // the recycler view was found, so the holder is present
            layoutManager = LayoutManagers.createGridLayoutManager(holder!!.itemView.context, 4)
            // The decoration is added only when none exists, because a recycled RecyclerView keeps
            // its earlier decorations and adding another would double the spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    GridSpacingItemDecoration(4, dipToPx(10).toInt(), false)
                )
            }
            isNestedScrollingEnabled = false
            this.adapter = adapter
            // Null data leaves the grid empty.
            data?.let { adapter.setList(it) }
        }
        adapters.add(adapter)
        // Ignored clicks do not update lastClickTime; clicks at 1000 and 1250 ms keep only the
        // first, while a click at 1350 passes because 350 is not below 300.
        adapter.setOnItemClickListener { _, _, position ->
            if (System.currentTimeMillis() - lastClickTime < 300) {
                return@setOnItemClickListener
            }
            lastClickTime = System.currentTimeMillis()
            val gift = adapter.getItem(position)
            // Flags are updated before the listener runs, so the listener sees the new selection.
            markSelected(gift)
            listener?.onGiftSelected(gift)
        }
    }

    /**
     * Selection uses ==, so the beans' equals decides which items match; every known item on every
     * page is set true or false, then each adapter is redrawn in full.
     */
    private fun markSelected(selected: Any?) {
        adapters.forEach { adapter ->
            adapter.data.forEach { item ->
                when (item) {
                    is Gift -> item.isSelect = (selected == item)
                    is GiftBackpacker -> item.isSelect = (selected == item)
                    is GiftVip -> item.isSelect = (selected == item)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The view is inflated without a parent, so fill-parent layout params are set here
        // explicitly.
        val view = View.inflate(parent?.context, R.layout.tccl_fragment_recycler_view, null)
        view?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder(view)
    }

    interface OnGiftSelectListener {
        /**
         * Receives the raw item from the clicked grid, which may be any of the gift kinds.
         */
        fun onGiftSelected(gift: Any?)
    }
}
