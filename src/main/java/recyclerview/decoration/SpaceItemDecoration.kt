/*
 * Adds spacing around items: edgeSpacing on the outer sides of the first and last items, half of
 * spacing on each inner side, and verticalSpacing above and below; the four-value constructor
 * applies one fixed Rect to all items instead.
 */
package recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration @JvmOverloads constructor(private val spacing: Int, private val edgeSpacing: Int = spacing, private val verticalSpacing: Int = spacing) : RecyclerView.ItemDecoration() {
    private var sides: Rect? = null

    /** Vertical lists: every item gets the same [left], [right], [top] and [bottom] offsets. */
    constructor(left: Int, right: Int, top: Int, bottom: Int) : this(0) {
        // Rect's order is left, top, right, bottom.
        sides = Rect(left, top, right, bottom)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        sides?.let {
            outRect.set(it)
            return
        }
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            // 第一个Item，左边添加边缘间距
            outRect.left = edgeSpacing
            // Spacing 20 gives 10 on each side of a gap, while an odd 15 gives 7 + 7. A single
            // item takes this branch, so its right offset is spacing/2.
            outRect.right = spacing / 2
        } else if (position == state.itemCount - 1) {
            // 最后一个Item，右边添加边缘间距
            outRect.left = spacing / 2
            outRect.right = edgeSpacing
        } else {
            // 中间Item，两边都添加普通间距
            outRect.left = spacing / 2
            outRect.right = spacing / 2
        }
        // 所有Item顶部和底部都添加相同的间距
        outRect.top = verticalSpacing
        outRect.bottom = verticalSpacing
    }
}
