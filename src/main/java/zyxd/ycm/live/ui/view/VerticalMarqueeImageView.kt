/*
 * Draws a bitmap tiled vertically and scrolls it upward in an endless loop. The bitmap comes from
 * the styleable attribute or from setImageBitmap, and either path starts a ValueAnimator that
 * moves offset. onDraw then redraws the tiles from that offset.
 */
package zyxd.ycm.live.ui.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.chat.helper.ChatViewHelper
import com.jaltavel.baselibrary.R

class VerticalMarqueeImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    private var offset = 0f
    private var animator: ValueAnimator? = null

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.VerticalMarqueeImageView, 0, 0)
        try {
            val imageResId =
                typedArray.getResourceId(0, -1)
            // -1 marks an absent attribute; with no image nothing scrolls until setImageBitmap is
            // called.
            if (imageResId != -1) {
                val bitmap = BitmapFactory.decodeResource(typedArray.resources, imageResId)
                setImageBitmap(bitmap)
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun startScroll() {
        val bmp = bitmap ?: return
        val imageHeight = bmp.height
        // Cancels any previous animator so repeated calls never run two at once.
        animator?.cancel()
        // Offset runs from 0 to one bitmap height every 20 seconds and then restarts. Since the
        // tiles repeat every bitmap height, the jump back to 0 draws the same picture.
        animator = ValueAnimator.ofFloat(0f, imageHeight.toFloat()).apply {
            duration = 20_000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                offset = it.animatedValue as Float
                invalidate()
            }
            start()
            ChatViewHelper.bindAnimatorToActivity(this, context as? Activity)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the frame updates once the view leaves the window.
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        val imageHeight = bmp.height
        val imageWidth = bmp.width
        var y = -offset
        // Tiles from -offset until past the view height: with a height of 300, a bitmap height of
        // 200 and an offset of 50, tiles land at -50 and 150.
        while (y < height) {
            canvas.drawBitmap(bmp, 0f, y, null)
            y += imageHeight
        }
    }

    fun setImageBitmap(bmp: Bitmap) {
        bitmap = bmp
        invalidate()
        // Setting a bitmap restarts the scroll from offset 0.
        startScroll()
    }
}
