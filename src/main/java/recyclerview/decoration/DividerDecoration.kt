/*
 * getItemOffsets sets each item's right and bottom gap by adapter position and sets both to zero
 * on the last item.
 */
package recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain spacing between items: [horizontalSpace] to the right of every item but the last and
 * [verticalSpace] below every item but the last. Either may be 0, so one class serves both
 * horizontal rows (space, 0) and vertical lists (0, space).
 */
class DividerDecoration @JvmOverloads constructor(
    private val horizontalSpace: Int,
    private val verticalSpace: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items being removed have no adapter position; returning leaves the offsets RecyclerView
        // has already reset to zero.
        if (position == RecyclerView.NO_POSITION) return
        // Example: 4 items with (8, 0) give positions 0 to 2 a right gap of 8 and position 3 none.
        val isLast = position == state.itemCount - 1
        outRect.right = if (isLast) 0 else horizontalSpace
        outRect.bottom = if (isLast) 0 else verticalSpace
    }
}
