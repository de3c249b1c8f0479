/*
 * Arranges children in one vertically centred row, each overlapping the previous one by
 * overlapOffset pixels, starting from either the left or the right edge. onMeasure and onLayout
 * use the same overlap arithmetic, so the measured width matches the laid-out row. Both settings
 * can come from XML, and both setters request a new layout.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.ui.dipToPx
import com.jaltavel.baselibrary.R

class AvatarOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * The default is 20 dp in pixels, and an XML value replaces it when present.
     */
    private var overlapOffset: Int = dipToPx(20)

    private var leftToRight: Boolean = true

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AvatarOverlayLayout)
        overlapOffset =
            a.getDimensionPixelSize(R.styleable.AvatarOverlayLayout_overlapOffset, overlapOffset)
        leftToRight =
            a.getBoolean(R.styleable.AvatarOverlayLayout_leftToRight, leftToRight)
        a.recycle()
    }

    /**
     * The value is in pixels, not dp.
     */
    fun setOverlapOffset(value: Int) {
        overlapOffset = value
        requestLayout()
    }

    fun setLeftToRight(value: Boolean) {
        leftToRight = value
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var mLeft = if (leftToRight) {
            0
        } else {
            // In right-to-left mode the first child is placed against the right edge.
            width
        }
        var mTop: Int
        var mRight: Int
        var mBottom: Int

        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i);

            val childWidth = view.measuredWidth
            val childHeight = view.measuredHeight

            // This centres the child vertically: a height of 100 and a child of 40 give top 30 and
            // bottom 70.
            mTop = (bottom - top - childHeight) / 2
            mBottom = mTop + childHeight


            if (leftToRight) {
                mRight = mLeft + childWidth
                view.layout(mLeft, mTop, mRight, mBottom)
                // The next child starts overlapOffset before this one ends: a width of 60 with an
                // offset of 20 moves the start to 40.
                mLeft += childWidth - overlapOffset
            } else {
                mRight = mLeft
                mLeft = mRight - childWidth
                view.layout(mLeft, mTop, mRight, mBottom)
                // This mirrors the left-to-right step, putting the next right edge overlapOffset
                // inside this child's left edge.
                mLeft = mRight - (childWidth - overlapOffset)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        var totalWidth = 0
        var maxHeight = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)

            measureChild(childView, widthMeasureSpec, heightMeasureSpec)


            // The first child counts in full and each later one adds its width minus the overlap,
            // so three 60 px children with a 20 px offset give 140.
            totalWidth += if (i == 0) {
                childView.measuredWidth
            } else {
                childView.measuredWidth - overlapOffset
            }

            maxHeight = maxOf(maxHeight, childView.measuredHeight)

        }

        // resolveSize lets an exact or at-most parent spec override or cap the content size.
        setMeasuredDimension(
            resolveSize(totalWidth, widthMeasureSpec),
            resolveSize(maxHeight, heightMeasureSpec)
        )
    }

}
