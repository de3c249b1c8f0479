/*
 * Decides whether a touch falls outside a set of registered views. Callers add views, then pass
 * each MotionEvent to isTouchOutside; when it returns true they call dismissAndNotify, which hides
 * the soft keyboard and runs the callback. The views and callback are kept until release.
 */
package app.util

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils

class OutsideTouchDetector {
    private val views: ArrayList<View> = ArrayList()
    private var callback: (() -> Unit)? = null

    fun addViews(vararg viewsToAdd: View) {
        viewsToAdd.forEach { views.add(it) }
    }

    /** Keeps touches on [view] (a floating layer) from counting as outside. */
    fun attach(view: View) = addViews(view)

    fun removeViews(vararg viewsToRemove: View?) {
        viewsToRemove.filterNotNull().forEach { views.remove(it) }
    }

    fun clearViews() = views.clear()

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    /**
     * Returns false as soon as one view's window rectangle holds the event's x and y. The test is
     * strict, so a point exactly on an edge counts as outside, and an empty list makes every touch
     * outside.
     */
    fun isTouchOutside(ev: MotionEvent): Boolean {
        views.forEach { view ->
            val location = IntArray(2).apply { view.getLocationInWindow(this) }
            val left = location[0]
            val top = location[1]
            val right = left + view.width
            val bottom = top + view.height

            if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) {
                return false
            }
        }
        return true
    }

    fun dismissAndNotify(context: Activity) {
        KeyboardUtils.hideSoftInput(context)
        callback?.invoke()
    }

    fun release() {
        clearViews()
        callback = null
    }
}
