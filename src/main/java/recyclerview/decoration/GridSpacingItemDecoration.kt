package recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration @JvmOverloads constructor(
    private val spanCount: Int,
    private val spacing: Int,
    edgeSpacingVertical: Int = spacing,
    edgeSpacingHorizontal: Int = spacing,
    /** Gap between rows; by default the same as the column [spacing]. */
    private val verticalSpacing: Int = spacing,
    /** When set (0 or more), the outer edge on all four sides, overriding the two edge values. */
    edgeSpacing: Int = -1
) : RecyclerView.ItemDecoration() {

    /** With [includeEdge] the outer edges get [spacing] too; without it they get none. */
    constructor(spanCount: Int, spacing: Int, includeEdge: Boolean) :
        this(spanCount, spacing, if (includeEdge) spacing else 0, if (includeEdge) spacing else 0)

    private val edgeSpacingVertical: Int = if (edgeSpacing >= 0) edgeSpacing else edgeSpacingVertical
    private val edgeSpacingHorizontal: Int = if (edgeSpacing >= 0) edgeSpacing else edgeSpacingHorizontal

    /**
     * Matches positions in the last row, (itemCount - 1) / spanCount. With 10 items in 3 spans, only position 9.
     */
    private fun isSameRow(parent: RecyclerView, position: Int): Boolean {
        val row = position / spanCount
        return ((parent.adapter?.itemCount ?: 0) - 1) / spanCount == row
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        val column = position % spanCount

//        设置item的上下左右偏移
        if (position < spanCount) {
            // 设置顶部偏移
            outRect.top = edgeSpacingVertical
        } else {
            outRect.top = verticalSpacing / 2
        }
        if (isSameRow(parent, position)) {
            outRect.bottom = edgeSpacingVertical
        } else {
            outRect.bottom = verticalSpacing / 2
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
