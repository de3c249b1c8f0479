/*
 * Pads a list's outer edges: every item gets the side padding, and only the first and last items
 * get top and bottom padding.
 */
package recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Paddings are raw pixels; by default that is 2 px above the first item and 2 px below the last.
 */
class EdgeSpaceItemDecoration @JvmOverloads constructor(
    private var paddingLeft: Int = 0,
    private var paddingRight: Int = 0,
    private var paddingTop: Int = 2,
    private var paddingBottom: Int = 2
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //获取ItemView的位置
        val itemPosition = parent.getChildLayoutPosition(view)
        // Layout position is compared with the last index. Example: 5 items give count 4, so item
        // 0 gets top, item 4 gets bottom and items 1 to 3 get neither.
        val count = state.itemCount - 1
        // Top padding only on the first item, bottom only on the last. With a single item only the
        // top is set.
        if (itemPosition == 0) {
            outRect.top = paddingTop
        } else if (count == itemPosition) {
            outRect.bottom = paddingBottom
        }
        // Side padding applies to every item.
        outRect.left = paddingLeft
        outRect.right = paddingRight
    }
}
