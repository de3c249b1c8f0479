/*
 * Detects the soft keyboard by listening to global layout on the activity's content view and
 * comparing the root view's height with the visible window frame, minus status and navigation
 * bars. A baseline kept in the companion object, shared by all instances, is subtracted from
 * reported heights. Open and close callbacks fire only on crossings of 300 pixels.
 */
package app.chat.helper

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.util.StatusBarUtils
import app.util.ViewIconHelper
import com.blankj.utilcode.util.LogUtils
import kotlin.math.abs
import kotlin.math.min

class SoftKeyboardDetector(private val mActivity: Activity?) : ViewTreeObserver.OnGlobalLayoutListener {
    private var rootView: View? = null
    private var keyboardOpen = false
    private var mOnSoftKeyboardOpened: ((Int) -> Unit)? = null
    private var mOnSoftKeyboardClose: (() -> Unit)? = null
    private var onRecordKeyboardListener: ((Int) -> Unit)? = null

    companion object {

        /**
         * Smallest nonzero difference seen, subtracted as an offset; reset to 0 whenever it
         * exceeds 100.
         */
        private var heightEightPercentOfScreens = 0
    }

    /**
     * 初始化软键盘检测
     * @param mActivity 当前页面
     * @return 当前工具类
     */
    fun attach(mActivity: Activity): SoftKeyboardDetector {
        return observe(mActivity.window.decorView.findViewById<View?>(android.R.id.content))
    }

    /**
     * 标记一个view，实现当改view的onlayout执行的时候检测软键盘状态
     * @param view view
     * @return this_
     */
    fun observe(view: View?): SoftKeyboardDetector {
        rootView = view
        if (null != rootView) {
            val viewTreeObserver = rootView!!.getViewTreeObserver()
            viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
        return this@SoftKeyboardDetector
    }

    /**
     * 取消监听
     */
    fun release() {
        // Any exception while detaching is printed and swallowed.
        try {
            removeLayoutListener()
            mOnSoftKeyboardOpened = null
            mOnSoftKeyboardClose = null
            onRecordKeyboardListener = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 软键盘关闭的时候回调到这里
     * @param onHidden 软键盘关闭的时候回调
     * @return this_
     */
    fun setOnKeyboardClosed(onHidden: () -> Unit): SoftKeyboardDetector {
        mOnSoftKeyboardClose = onHidden
        return this@SoftKeyboardDetector
    }

    /**
     * 软键盘打开的时候回调到这里
     * @param onShown 软键盘打开的时候回调
     * @return this_
     */
    fun setOnKeyboardOpened(onShown: (Int) -> Unit): SoftKeyboardDetector {
        mOnSoftKeyboardOpened = onShown
        return this@SoftKeyboardDetector
    }

    /**
     * 移除布局监听
     */
    fun removeLayoutListener() {
        if (null != rootView) {
            val viewTreeObserver = rootView!!.getViewTreeObserver()
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    override fun onGlobalLayout() {
        if (null == rootView) {
            return
        }
        val r = Rect()
        // The visible frame excludes the area covered by the keyboard, so its height drops while
        // the keyboard is shown.
        rootView!!.getWindowVisibleDisplayFrame(r)
        //获取状态栏高度
        val statusBarHeight = StatusBarUtils.getStatusBarHeight()
        val navigationBarHeight = ViewIconHelper.getNavBarHeight(mActivity?.window)
        /**
         * 得到键盘的高度
         */
        val heightDifference =
            (rootView!!.rootView.height - (r.bottom - r.top) - statusBarHeight - navigationBarHeight)

        // Example: a closed-keyboard difference of 40 sets the baseline to 40; a later 740 keeps
        // min(40, 740) = 40, so listeners get 700. Zero leaves it untouched.
        if (0 == heightEightPercentOfScreens) heightEightPercentOfScreens =
            abs(heightDifference)
        if (0 != heightDifference) heightEightPercentOfScreens =
            min(
            abs(heightEightPercentOfScreens),
            abs(heightDifference)
        )
        // A first difference of 700 gives a baseline of 700, cleared here, so 700 is reported
        // unchanged.
        if (heightEightPercentOfScreens > 100) heightEightPercentOfScreens = 0
        onRecordKeyboardListener?.invoke(heightDifference - heightEightPercentOfScreens)
        // keyboardOpen makes these edge-triggered, so repeated layouts on one side of 300 fire
        // nothing; exactly 300 changes nothing.
        if (!keyboardOpen && heightDifference > 300) {
            keyboardOpen = true
            mOnSoftKeyboardOpened?.invoke(heightDifference - heightEightPercentOfScreens)
            LogUtils.d("====>onSoftKeyboardOpened" + heightDifference)
        } else if (keyboardOpen && heightDifference < 300) {
            keyboardOpen = false
            mOnSoftKeyboardClose?.invoke()
            LogUtils.d("====>onSoftKeyboardClosed")
        }
    }
}
