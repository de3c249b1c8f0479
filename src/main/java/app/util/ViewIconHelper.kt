/*
 * Stateless object of view helpers: one compound drawable on a text view, showing or hiding views,
 * asset fonts, the page's content frame, and screen and navigation bar sizes. Most public methods
 * are other names that forward to setIcon, setVisible, setFont or getContentView, so changing one
 * of those four changes all its aliases. The instance, helper and Companion fields each hold the
 * object itself, for Java callers that use those names.
 */
package app.util

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Compound-drawable icons on text views, view visibility and the page's root views. */
object ViewIconHelper {
    @JvmField
    val instance = this

    @JvmField
    val helper = this

    @JvmField
    val Companion = this

    /** direction: 0 left, 1 top, 2 right, 3 bottom; res 0 clears the icon. */
    @JvmOverloads
    fun setIcon(view: TextView?, res: Int, direction: Int = 0) {
        view ?: return
        // The drawable is loaded with the view's own context, so it follows that view's theme; the
        // Drawable overload does the rest.
        setIcon(view, if (res == 0) null else ContextCompat.getDrawable(view.context, res), direction)
    }

    @JvmOverloads
    fun setIcon(view: TextView?, drawable: Drawable?, direction: Int = 0) {
        view ?: return
        // setCompoundDrawables draws nothing without bounds, so the drawable gets its intrinsic
        // size here.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // All four slots start null and only one is filled, so each call also clears the icons on
        // the other three sides.
        val drawables = arrayOfNulls<Drawable>(4)
        // A direction outside 0 to 3 leaves every slot null and so removes all icons.
        if (direction in 0..3) drawables[direction] = drawable
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    /**
     * From here through applyDrawable, every method forwards to one of the two setIcon overloads.
     */
    @JvmOverloads
    fun setIconRes(view: TextView?, res: Int, direction: Int = 0) = setIcon(view, res, direction)

    @JvmOverloads
    fun setTextDrawable(view: TextView?, res: Int, direction: Int = 0) = setIcon(view, res, direction)

    @JvmOverloads
    fun setTextIcon(view: TextView?, res: Int, direction: Int = 0) = setIcon(view, res, direction)

    @JvmOverloads
    fun setDrawable(view: TextView?, res: Int, direction: Int = 0) = setIcon(view, res, direction)

    fun setDrawable(view: TextView?, drawable: Drawable?, direction: Int) = setIcon(view, drawable, direction)

    fun setDrawableRes(view: TextView?, res: Int, direction: Int) = setIcon(view, res, direction)

    fun setDrawableIcon(view: TextView?, res: Int, direction: Int) = setIcon(view, res, direction)

    fun setCompoundIcon(view: TextView?, res: Int, direction: Int) = setIcon(view, res, direction)

    fun applyIcon(view: TextView?, res: Int, direction: Int) = setIcon(view, res, direction)

    fun showBeside(view: TextView?, res: Int, direction: Int) = setIcon(view, res, direction)

    fun hideBeside(view: TextView?, drawable: Drawable?, direction: Int) = setIcon(view, drawable, direction)

    /**
     * setStartIcon and setStyle always use the left slot, and setSvgRight uses the right one.
     */
    fun setStartIcon(view: TextView?, res: Int) = setIcon(view, res, 0)

    fun setStyle(view: TextView?, res: Int) = setIcon(view, res, 0)

    fun setSvgRight(view: TextView?, res: Int) = setIcon(view, res, 2)

    fun setIconDrawable(view: TextView?, drawable: Drawable?) = setIcon(view, drawable, 0)

    fun applyStyle(view: TextView?, drawable: Drawable?) = setIcon(view, drawable, 0)

    fun applyDrawable(view: TextView?, drawable: Drawable?, direction: Int) = setIcon(view, drawable, direction)

    fun setVisible(view: View?, visible: Boolean) {
        // Hiding uses GONE, so a hidden view also gives up its space in the layout.
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Every method from here through applyTint forwards to setVisible, either passing visible on
     * or fixing it to true or false.
     */
    fun setVisibleState(view: View?, visible: Boolean) = setVisible(view, visible)

    fun setViewVisible(view: View?, visible: Boolean) = setVisible(view, visible)

    fun applyVisibility(view: View?, visible: Boolean) = setVisible(view, visible)

    fun setVisibleIf(view: View?, visible: Boolean) = setVisible(view, visible)

    fun setIconVisible(view: View?, visible: Boolean) = setVisible(view, visible)

    fun setDisturbIcon(view: View?, visible: Boolean) = setVisible(view, visible)

    fun show(view: View?) = setVisible(view, true)

    fun showView(view: View?) = setVisible(view, true)

    fun showSignedMark(view: View?) = setVisible(view, true)

    fun showProgress(view: View?) = setVisible(view, true)

    fun hide(view: View?) = setVisible(view, false)

    fun gone(view: View?) = setVisible(view, false)

    fun hideView(view: View?) = setVisible(view, false)

    fun hideLayout(view: View?) = setVisible(view, false)

    fun hideProgress(view: View?) = setVisible(view, false)

    /** The confirm dialogs carry their message in the title, so the content line is hidden. */
    fun applyTint(view: View?) = setVisible(view, false)

    fun setFont(view: TextView?, assetName: String) {
        view ?: return
        // A missing or unreadable asset makes createFromAsset throw; the trace is printed and the
        // view keeps its typeface.
        try {
            view.typeface = Typeface.createFromAsset(view.context.assets, assetName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyFont(view: TextView?, assetName: String) = setFont(view, assetName)

    /** The page's content frame (android.R.id.content). */
    fun getContentView(activity: Activity?): ViewGroup? =
        activity?.findViewById(android.R.id.content)

    /**
     * These five return the same frame as getContentView.
     */
    fun getRootView(activity: Activity?): ViewGroup? = getContentView(activity)

    fun getRootGroup(activity: Activity?): ViewGroup? = getContentView(activity)

    fun getRootViewGroup(activity: Activity?): ViewGroup? = getContentView(activity)

    fun getRootContainer(activity: Activity?): ViewGroup? = getContentView(activity)

    fun getContainer(activity: Activity?): ViewGroup? = getContentView(activity)

    fun getScreenHeight(): Int = AppContextHolder.context.resources.displayMetrics.heightPixels

    /**
     * False when ActivityUtils finds no activity on top.
     */
    fun isNavBarVisible(): Boolean = ActivityUtils.getTopActivity()?.let { BarUtils.isNavBarVisible(it) } ?: false

    fun getNavBarHeight(window: Window?): Int {
        // A null window, context or resources gives 0.
        val res = window?.context?.resources ?: return 0
        // Reads the platform's navigation_bar_height size by name, whether or not the bar is
        // shown; an id of 0 means the size is not defined, and 0 is returned.
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
