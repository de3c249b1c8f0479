/*
 * initIndicator sets the count and selects the first page, setSelectedPage moves the highlight,
 * and both redraw; onDraw spaces the dots evenly around the centre.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Row of page dots, centred; the selected page's dot is drawn highlighted.
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private val space = 8 * resources.displayMetrics.density
    private var pageCount = 0
    private var selectedPage = 0

    fun initIndicator(count: Int) {
        pageCount = count
        selectedPage = 0
        invalidate()
    }

    fun setSelectedPage(page: Int) {
        // The page is not range-checked; a value outside 0 until the count highlights no dot.
        selectedPage = page
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount <= 1) return
        // This is the distance from the first centre to the last: 4 pages at density 2 give a
        // space of 16 and a total of 48, so in a 200 px view the centres fall at 76, 92, 108 and
        // 124.
        val totalWidth = (pageCount - 1) * space
        var x = (width - totalWidth) / 2f
        val y = height / 2f
        for (i in 0 until pageCount) {
            paint.color = if (i == selectedPage) Color.WHITE else 0x66FFFFFF
            canvas.drawCircle(x, y, radius, paint)
            x += space
        }
    }
}
