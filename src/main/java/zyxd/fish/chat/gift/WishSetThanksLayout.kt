/*
 * Shows a two-column grid of thank-you options for a wish, plus a back button, and reports both
 * actions through WishListener. The constructor inflates the layout, wires the back button and
 * fills the grid with fourteen built-in options, which setThanks can later replace. Tapping a row
 * stores its position in the inner adapter and rebinds the rows so only that one shows the check
 * mark. It then passes the row's text to the listener.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.manager.LayoutManagers
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundTextView
import recyclerview.decoration.GridSpacingItemDecoration
import zyxd.fish.chat.R

class WishSetThanksLayout : FrameLayout {
    /**
     * Views found by findCachedView, keyed by resource id, so each id is searched in the hierarchy
     * only once.
     */
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come first, because backIv and thanksListView are lazy lookups that
        // assert non-null. The adapter and listener, though declared lower down, are already set
        // here because property initializers run before a secondary constructor's body.
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_wish_thanks_set, this, true)
        backIv.setOnClickListener {
            listener?.onBack()
        }
        setupList()
    }

    /**
     * A failed lookup is not cached, so a later call searches again; a view of another type yields
     * null.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as? T
    }

    private val backIv by lazy { findCachedView<ImageView>(R.id.backIv)!! }

    private val thanksListView by lazy { findCachedView<RecyclerView>(R.id.thanksListView)!! }

    private fun setupList() {
        thanksListView.layoutManager =
            LayoutManagers.createGridLayoutManager(context, 2)
        thanksListView.adapter = adapter
        thanksListView.addItemDecoration(
            GridSpacingItemDecoration(2, dipToPx(12), dipToPx(10), dipToPx(16))
        )

        // Rebinding every row is what clears the check mark from the previously selected one.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
            listener?.onThanksPicked(adapter.getItem(position))
        }
        adapter.setList(listOf(
            "发送一张自拍照",
            "发一张生活照",
            "分享今日穿搭",
            "唱一段歌",
            "分享一个可爱表情",
            "说一段情话",
            "分享手机壁纸",
            "分享家乡照片",
            "今日的午餐",
            "分享一张美景照",
            "视频通话",
            "回赠一个礼物",
            "一个惊喜",
            "自行协商"
        ))
    }

    fun setThanks(thanksList: List<String>?) {
        adapter.setList(thanksList)
    }

    fun setOnWishListener(onWishListener: WishListener) {
        this.listener = onWishListener
    }

    private var listener: WishListener? = null

    interface WishListener {
        fun onBack()
        fun onThanksPicked(gift: String)
    }

    private val adapter = ThanksAdapter()

    inner class ThanksAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_wish_thanks) {
        // Adapter position of the chosen row; -1 matches no row, so nothing starts selected.
        private var selectedPosition: Int = -1

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            val viewIndex = holder.getView<RoundTextView>(R.id.titleTv)
            setTextSafely(viewIndex, item)
            // For example, after tapping the third row selectedPosition is 2, so only the holder
            // at position 2 shows numCheckIv with a white fill. Every other row hides the check
            // mark and turns transparent.
            val isSelect = holder.absoluteAdapterPosition == selectedPosition
            holder.setGone(R.id.numCheckIv, !isSelect)
            if (isSelect) {
                viewIndex.delegate.setSolidColor(Color.WHITE)
            } else {
                viewIndex.delegate.setSolidColor(getAppColor(R.color.transparent))
            }
        }
    }
}
