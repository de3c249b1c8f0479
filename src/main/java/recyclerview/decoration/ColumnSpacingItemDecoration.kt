/*
 * Gives grid items left and right offsets that split spacing evenly by column, with zero top and
 * bottom.
 */
package recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ColumnSpacingItemDecoration(private val spanCount: Int, spacing: Int, includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    private val includeEdge: Boolean
    private val spacing: Int
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // With spanCount 3 and spacing 30, column 0 gets left 30 and right 10, column 1 gets
            // 20 and 20, and column 2 gets 10 and 30. Every item loses 40 in total and each inner
            // gap is 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
        outRect.top = 0 //分隔线距离上边距
        outRect.bottom = 0 //分隔线距离下边距
    }

    init {
        this.spacing = spacing
        this.includeEdge = includeEdge
    }
}
