/*
 * Popup base that inflates its layout on construction, sets its size and dismisses on the back
 * key. When outside touches are disabled, showing it first adds a translucent full-screen mask to
 * the top Activity's root view, and a click on the mask dismisses the popup. The dismiss listener
 * set by initPopup removes that mask, so initPopup must run before the popup is dismissed for the
 * mask to be removed.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.ui.dipToPxFloat
import app.ui.getAppColor
import app.util.ViewIconHelper
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R

/**
 * 基础弹窗.
 */
abstract class BasePopupWindow(
    private val context: Context,
    layoutId: Int,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : PopupWindow() {
    open val isOutsideTouchEnabled: Boolean = false

    private var contentView: View? = null
    var maskView: View? = null
        private set
    /**
     * Kept so the dismiss listener removes the mask from the Activity it was added to, even if
     * another Activity is on top by then.
     */
    private var anchorActivity: Activity? = null
    private val maskLayoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    )

    init {
        contentView = View.inflate(context, layoutId, null)
        setContentView(contentView)
        setWidth(width)
        setHeight(height)
        getContentView().setOnKeyListener { _, keyCode, _ -> if (keyCode == KeyEvent.KEYCODE_BACK) { dismiss(); true } else false }
    }

    /** 在顶层页面上添加点击即关闭的半透明遮罩. */
    private fun attachMask() {
        // No mask is added when outside touches are enabled, so the screen below stays touchable.
        if (isOutsideTouchEnabled) return
        val anchor = ActivityUtils.getTopActivity()
        anchorActivity = anchor
        if (anchor != null) {
            val root = ViewIconHelper.getRootView(anchor)
            maskView = View(anchor).apply {
                setOnClickListener { dismiss() }
                layoutParams = maskLayoutParams
                setBackgroundColor(getAppColor(R.color.translucent_black_60))
            }
            root?.addView(maskView)
            // Raises the popup content inside its own parent, after the mask has been added to the
            // Activity root.
            contentView?.bringToFront()
        }
    }

    abstract fun getAnimStyle(): Int
    open fun onPopupDismissed() {}

    open fun initPopup() {
        isTouchable = true
        animationStyle = getAnimStyle()
        isOutsideTouchable = isOutsideTouchEnabled
        setOnDismissListener {
            onPopupDismissed()
            ViewIconHelper.getRootView(anchorActivity)?.removeView(maskView)
        }
    }

    open fun showAboveAnchor(anchorView: View, offsetDp: Float) {
        attachMask()
        contentView?.apply {
            // Measured without limits because the popup has not been laid out yet, and its size is
            // needed to place it.
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val w = measuredWidth
            val h = measuredHeight
            val loc = IntArray(2)
            anchorView.getLocationOnScreen(loc)
            // Centers the popup on the anchor and puts its bottom offsetDp above the anchor's top:
            // anchor at x 100, width 60, top 500, popup 200 by 120, offset 16 px gives x 30 and y
            // 364.
            val x = loc[0] + anchorView.width / 2 - w / 2
            val y = (loc[1] - h - offsetDp.dipToPxFloat()).toInt()
            showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
            update()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewInContent(viewId: Int): T = contentView?.findViewById<View>(viewId) as T
}
