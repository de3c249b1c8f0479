/*
 * Builds one tab from code: a vertical stack of a framed icon, with a round badge pinned to its
 * top-right corner, above a small title. All sizes are dp values multiplied by screen density. The
 * owning bar calls setChecked to swap between the checked and unchecked icon and the title
 * colours, and setUnreadCount to show or hide the badge. Until setChecked is first called, the
 * neutral icon and the unselected colour set in init remain.
 */
package zyxd.ycm.live.ui.view.btm_nav_view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One tab of the bottom bar: an icon over a title, with an unread badge. [icon] is shown while the
 * bar has no selection yet; [isBig] draws the icon larger and without a title.
 */
class BtmNavItemView(
    context: Context,
    val index: Int,
    private val title: String?,
    private val subTitle: String?,
    private val checkedIcon: Int,
    private val uncheckedIcon: Int,
    private val icon: Int,
    private val isBig: Boolean,
    private val selectedColor: Int,
    private val unselectedColor: Int
) : LinearLayout(context) {

    private val density = resources.displayMetrics.density
    private val iconIv = ImageView(context)
    private val titleTv = TextView(context)
    private val badgeTv = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Big tabs get a 40dp icon and others 24dp; at density 2.0 that is 80 or 48 pixels.
        val size = ((if (isBig) 40 else 24) * density).toInt()
        val iconBox = FrameLayout(context)
        iconBox.addView(iconIv, FrameLayout.LayoutParams(size, size))
        badgeTv.apply {
            setTextColor(Color.WHITE)
            textSize = 9f
            gravity = Gravity.CENTER
            // A minimum width equal to the 16dp height keeps a one-digit badge round, and the 8dp
            // corner radius is half that height.
            minWidth = (16 * density).toInt()
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#FF4D4D"))
                cornerRadius = 8 * density
            }
            visibility = GONE
        }
        // The badge shares the FrameLayout with the icon, so it overlaps the icon's corner instead
        // of taking space beside it.
        iconBox.addView(badgeTv, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, (16 * density).toInt(), Gravity.END or Gravity.TOP
        ))
        addView(iconBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        titleTv.textSize = 11f
        // A non-empty subTitle replaces title as the label.
        titleTv.text = if (subTitle.isNullOrEmpty()) title else subTitle
        titleTv.visibility = if (isBig) GONE else VISIBLE
        addView(titleTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        iconIv.setImageResource(icon)
        titleTv.setTextColor(unselectedColor)
    }

    fun setChecked(checked: Boolean) {
        iconIv.setImageResource(if (checked) checkedIcon else uncheckedIcon)
        titleTv.setTextColor(if (checked) selectedColor else unselectedColor)
    }

    /** A count above 99 shows as "99+"; 0 or less hides the badge. */
    fun setUnreadCount(count: Int) {
        // For example, 5 shows "5" and 150 shows "99+"; 0 still sets the text "0" but hides the
        // badge.
        badgeTv.text = if (count > 99) "99+" else count.toString()
        badgeTv.visibility = if (count > 0) VISIBLE else GONE
    }
}
