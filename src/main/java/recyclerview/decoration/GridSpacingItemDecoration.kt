package recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration @JvmOverloads constructor(
    private val spanCount: Int,
    private val spacing: Int,
    private val edgeSpacingVertical: Int = spacing,
    private val edgeSpacingHorizontal: Int = spacing
) : RecyclerView.ItemDecoration() {
    /**
     * Matches positions in row itemCount / spanCount. With 10 items in 3 spans, only position 9.
     */
    private fun isSameRow(parent: RecyclerView, position: Int): Boolean {
        val row = position / spanCount
        return (parent.adapter?.itemCount ?: 0) / spanCount == row
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        val column = position % spanCount

//        设置item的上下左右偏移
        if (position < spanCount) {
            // 设置顶部偏移
            outRect.top = edgeSpacingVertical
        } else {
            outRect.top = spacing / 2
        }
        if (isSameRow(parent, position)) {
            outRect.bottom = edgeSpacingVertical
        } else {
            outRect.bottom = spacing / 2
        }
        if (position % spanCount == 0) {
            //            左边偏移量
            outRect.left = edgeSpacingHorizontal
        } else {
            // Spreads the gaps so all columns lose equal width. With spanCount 3 and spacing 30,
            // column 1 gets 20 on both sides.
            outRect.left = (spacing - column * spacing / spanCount)
        }
        if (position % spanCount == spanCount - 1) {
            outRect.right = edgeSpacingHorizontal
        } else {
            outRect.right = (column + 1) * spacing / spanCount
        }
    }
}
