/*
 * Text view that draws its text a second time as a 2dp outline in the stroke colour, underneath
 * the normal fill.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView whose text is outlined in the stroke colour.
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    /**
     * A value of 0 turns the outline off, and onDraw then only draws the normal text.
     */
    private var strokeColor = 0
    private val strokeWidthPx = 2 * resources.displayMetrics.density

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (strokeColor != 0 && textLayout != null) {
            val textPaint = paint
            // The paint is shared with the TextView's own drawing, so its colour is saved here and
            // restored after the outline pass.
            val color = textPaint.color
            textPaint.style = Paint.Style.STROKE
            textPaint.strokeWidth = strokeWidthPx
            textPaint.color = strokeColor
            canvas.save()
            // Moves the canvas to the offset where the text layout is drawn, so the outline lines
            // up under the filled glyphs.
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            // Puts the paint back to fill and to the original colour, so that super.onDraw draws
            // the normal text over the outline.
            textPaint.style = Paint.Style.FILL
            textPaint.color = color
        }
        super.onDraw(canvas)
    }
}
