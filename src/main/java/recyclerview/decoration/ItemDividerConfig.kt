/*
 * Adds solid-colour dividers between RecyclerView items along the layout manager's orientation.
 * getItemOffsets reserves size pixels after every item but the last, and onDraw paints a
 * ColorDrawable into that gap between insets made of parent padding and the start and end margins;
 * in vertical lists edgeColor fills the inset strips. Both call resolveOffset, so a position
 * accepted by a filter gets neither a gap nor a visible divider.
 */
package recyclerview.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ItemDividerConfig @JvmOverloads constructor(
    color: Int = Color.GRAY,
    height: Int = 2,
    paddingStart: Int = 0,
    paddingEnd: Int = 0,
    edgeColor: Int = Color.TRANSPARENT
) : RecyclerView.ItemDecoration() {
    private var size: Int = height
    interface DividerFilter {
        fun accept(position: Int): Boolean
    }

    private var leadingEdge = false
    private var trailingEdge = false
    private var drawOutside = false
    private val marginStart: Int
    private val marginEnd: Int
    private val edgeDrawable: ColorDrawable
    private var dividerDrawable: ColorDrawable
    private var filters: MutableList<DividerFilter>? = null

    /**
     * Filters are tried in order, and the first that accepts pos makes the gap 0; with no filters
     * every position gets size. For example, a filter accepting 3 leaves item 3 flush against item
     * 4.
     */
    private fun resolveOffset(pos: Int): Int {
        if (filters != null) {
            for (filter in filters!!) {
                if (filter.accept(pos)) {
                    return 0
                }
            }
        }
        return size
    }

    /**
     * A null filter is ignored; the list is created on first use and duplicates are kept.
     */
    fun addFilter(filter: DividerFilter?) {
        if (filter == null) {
            return
        }
        if (filters == null) {
            filters = ArrayList()
        }
        filters!!.add(filter)
    }

    private var drawLastItem: Boolean
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        val lm = parent.layoutManager
        // Any other layout manager yields 0, which equals RecyclerView.HORIZONTAL, so it gets
        // horizontal dividers.
        val orientation: Int = if (lm is StaggeredGridLayoutManager) {
            lm.orientation
        } else if (lm is GridLayoutManager) {
            lm.orientation
        } else if (lm is LinearLayoutManager) {
            lm.orientation
        } else {
            0
        }
        val offset = resolveOffset(pos)
        val isContent = pos >= 0 && pos < parent.adapter!!.itemCount
        // Positions outside the adapter range, such as -1 for a view being removed, get no offset
        // unless drawOutside is set.
        if (!isContent && !drawOutside) {
            return
        }
        if (orientation == RecyclerView.VERTICAL) {
            if (pos == 0 && leadingEdge) {
                outRect.top = offset
            }
            // Every item but the last gets the gap after it. With 5 items and size 2, items 0 to 3
            // get bottom 2, and item 4 gets 0 unless trailingEdge is set.
            if (pos != parent.adapter!!.itemCount - 1 || trailingEdge) {
                outRect.bottom = offset
            }
        } else {
            if (pos == 0 && leadingEdge) {
                outRect.left = offset
            }
            if (pos != parent.adapter!!.itemCount - 1 || trailingEdge) {
                outRect.right = offset
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter == null) {
            return
        }
        val count = parent.adapter!!.itemCount
        val lm = parent.layoutManager
        val orientation: Int = if (lm is StaggeredGridLayoutManager) {
            lm.orientation
        } else if (lm is GridLayoutManager) {
            lm.orientation
        } else if (lm is LinearLayoutManager) {
            lm.orientation
        } else {
            0
        }
        var join: Int
        var stop: Int
        // join and stop bound the divider across the list: with width 1080, no padding,
        // marginStart 32 and marginEnd 16, it spans 32 to 1064.
        if (orientation == RecyclerView.VERTICAL) {
            join = parent.paddingLeft + marginStart
            stop = parent.width - parent.paddingRight
        } else {
            join = parent.paddingTop + marginStart
            stop = parent.height - parent.paddingBottom
        }
        stop -= marginEnd
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            val offset = resolveOffset(pos)
            // 跳过不需要绘制分隔线的位置
            if ((pos < 0 || pos >= count - 1) && (pos != count - 1 || !drawLastItem) && ((pos >= 0 && pos <= count - 1) || !drawOutside)) {
                continue
            }
            var start: Int
            if (orientation == RecyclerView.VERTICAL) {
                val lp = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts at the child's bottom margin edge and is offset pixels tall,
                // matching the gap reserved in getItemOffsets; a filtered position gives zero
                // height.
                start = child.bottom + lp.bottomMargin
                val end = start + offset
                // The strips from 0 to join and from stop to the parent's width use edgeColor,
                // which is transparent by default.
                if (join > 0) {
                    edgeDrawable.setBounds(0, start, join, end)
                    edgeDrawable.draw(c)
                }
                //垂直分隔线
                dividerDrawable.setBounds(join, start, stop, end)
                dividerDrawable.draw(c)
                if (stop > 0) {
                    edgeDrawable.setBounds(stop, start, parent.width, end)
                    edgeDrawable.draw(c)
                }
            } else {
                val lp = child.layoutParams as RecyclerView.LayoutParams
                start = child.right + lp.rightMargin
                val end = start + offset
                if (join > 0) {
                    edgeDrawable.setBounds(start, 0, end, stop)
                    edgeDrawable.draw(c)
                }
                // Horizontal dividers run from join to stop vertically and are offset pixels wide,
                // placed after the child's right margin.
                dividerDrawable.setBounds(start, join, end, stop)
                dividerDrawable.draw(c)
                if (stop > 0) {
                    edgeDrawable.setBounds(start, stop, end, parent.height)
                    edgeDrawable.draw(c)
                }
            }
        }
    }

    init {
        this.marginStart = paddingStart
        this.marginEnd = paddingEnd
        edgeDrawable = ColorDrawable(edgeColor)
        dividerDrawable = ColorDrawable(color)
        drawLastItem = true
    }


}
