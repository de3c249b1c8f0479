/*
 * Builds one FrameLayout tab per title inside a horizontal LinearLayout and follows a ViewPager
 * through a page-change listener. Each tab holds a title TextView and a hidden badge TextView.
 * Scrolling updates currentPosition and positionOffset and redraws, so onDraw slides the indicator
 * between neighbouring tabs. A page selection restyles every tab through updateTabStyles, which
 * runs onTabStyleChanged and then each set callback, and scrolls the chosen tab to the centre. Tab
 * clicks set the pager's current item, which comes back as a selection. Padding and equal-width
 * settings are kept for tabs built later, while setPerPaddingEnd changes only tabs that already
 * exist.
 */
package com.jaltavel.baselibrary.widget.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.R

/**
 * Tab strip for a ViewPager: one title per page with an indicator under the current one, red-dot
 * or number badges, and a style callback run for every tab whenever the selection changes. Sizes
 * given to the setters are in dp.
 */
open class XTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Pixels per dp; every setter multiplies its dp value by this, e.g. 2dp at density 3 gives
     * 6px.
     */
    private val density = resources.displayMetrics.density
    /**
     * Only child of the scroll view; tab i is child i, so child indexes double as page positions.
     */
    private val tabsContainer = LinearLayout(context)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    /**
     * Index of the tab the indicator starts from and the one styled as selected; while dragging it
     * is the left page of the visible pair.
     */
    private var currentPosition = 0
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next tab, read by onDraw;
     * reset to 0 when a page is selected.
     */
    private var positionOffset = 0f
    private var indicatorHeight = 2 * density
    /**
     * At 0 the indicator spans the whole tab; above 0 it is centred on the tab with this width in
     * pixels.
     */
    private var indicatorWidth = 0f
    private var indicatorMarginBottom = 0f
    /**
     * When set, drawn instead of the painted rectangle, within the same bounds.
     */
    private var indicatorDrawable: Drawable? = null
    /**
     * Multiplies only the selected title's text size; unselected titles stay at 16sp.
     */
    private var textScale = 1f
    /**
     * Read when a tab is built; setTabSpaceEqual also rewrites tabs that already exist.
     */
    private var tabSpaceEqual = false
    private var tabPaddingLeft = 10 * density
    private var tabPaddingTop = 0f
    private var tabPaddingRight = 10 * density
    private var tabPaddingBottom = 0f
    /**
     * Drawable resource ids put at the end of unselected and selected titles; 0 shows no drawable.
     */
    private var tabIcon = 0
    private var selectedIcon = 0
    /**
     * Checked on every tab click, so changing it needs no rebuild of the tabs.
     */
    private var canEnabled = true
    /**
     * Maps a tab position to the background resource of an image badge; only these badges are
     * shown or hidden as selection moves, and the other badge setters remove the entry.
     */
    private val badgeRes = HashMap<Int, Int>()

    /**
     * All six callbacks share one shape and updateTabStyles runs each for every tab: selected
     * flag, tab index, tab view, selected index, tab count.
     */
    var onTabStateChanged: ((Boolean, Int, View, Int, Int) -> Unit)? = null
    var onTabSelectListener: ((Boolean, Int, View, Int, Int) -> Unit)? = null
    var onTabSelectChanged: ((Boolean, Int, View, Int, Int) -> Unit)? = null
    var tabSelectedListener: ((Boolean, Int, View, Int, Int) -> Unit)? = null
    var tabStyleCallback: ((Boolean, Int, View, Int, Int) -> Unit)? = null
    private var textSelectColor = Color.BLACK
    private var textUnselectColor = Color.GRAY
    val tabCount: Int get() = tabsContainer.childCount
    /**
     * Set through setTabStyle, which applies it at once; it runs first among the callbacks.
     */
    private var tabStyle: ((Boolean, Int, View, Int, Int) -> Unit)? = null

    init {
        // Lets the tab container stretch to the view's width when the tabs are narrower, which
        // equal-width tabs need in order to share the space.
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        // A ViewGroup skips onDraw by default; without this the indicator is never drawn.
        setWillNotDraw(false)
        indicatorPaint.color = 0xFFFF6A7D.toInt()
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setupWithViewPager(viewPager: ViewPager?, titles: List<String>) {
        this.viewPager = viewPager
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Only redraws the indicator; tab styles change when onPageSelected fires, not during
            // the drag.
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                currentPosition = position
                positionOffset = offset
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                positionOffset = 0f
                updateTabStyles()
                // Centres the selected tab: with a 400px view and a tab at left 500, width 100,
                // the target is 350, so the tab sits at 150 to 250; smoothScrollTo clamps targets
                // below 0 or past the end.
                tabsContainer.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Read before the tabs are built so the first updateTabStyles marks the pager's current
        // page; with no pager it is 0.
        currentPosition = viewPager?.currentItem ?: 0
        tabsContainer.removeAllViews()
        // The tab count follows the titles, not the pager's page count.
        titles.forEachIndexed { index, title -> tabsContainer.addView(createTab(index, title)) }
        updateTabStyles()
    }

    fun setupWithViewPager(viewPager: ViewPager?, titles: Array<String>) = setupWithViewPager(viewPager, titles.toList())

    fun setViewPager(viewPager: ViewPager?, titles: List<String>) = setupWithViewPager(viewPager, titles)

    fun setViewPager(viewPager: ViewPager, titles: Array<String>) = setupWithViewPager(viewPager, titles.toList())

    private fun createTab(index: Int, title: String): View {
        val tab = FrameLayout(context)
        val titleView = TextView(context).apply {
            // The fixed id lets updateTabStyles and getTabAt find the title inside each tab.
            id = R.id.tv_tab_title
            text = title
            gravity = Gravity.CENTER
            compoundDrawablePadding = (2 * density).toInt()
        }
        tab.addView(titleView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
        val badge = TextView(context).apply {
            // badgeOf finds the badge by this tag, since every tab holds its own badge view.
            tag = BADGE_TAG
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            gravity = Gravity.CENTER
            minWidth = (8 * density).toInt()
            minHeight = (8 * density).toInt()
            setBackgroundColor(Color.RED)
            // Starts hidden; only the badge setters or an image-badge selection show it.
            visibility = GONE
        }
        tab.addView(badge, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END
        ))
        tab.setPadding(tabPaddingLeft.toInt(), tabPaddingTop.toInt(), tabPaddingRight.toInt(), tabPaddingBottom.toInt())
        // Zero width with weight 1 splits the container evenly among tabs; otherwise each tab is
        // as wide as its content plus padding.
        tab.layoutParams = if (tabSpaceEqual) {
            LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        } else {
            LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        }
        // Moving the pager to another page leads to onPageSelected, which restyles and scrolls;
        // with no pager the tap does nothing.
        tab.setOnClickListener { if (canEnabled) viewPager?.currentItem = index }
        return tab
    }

    private fun updateTabStyles() {
        val count = tabsContainer.childCount
        for (i in 0 until count) {
            val tab = tabsContainer.getChildAt(i)
            val selected = i == currentPosition
            tab.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                setTextColor(if (selected) textSelectColor else textUnselectColor)
                // Selected size is 16sp times textScale, e.g. 16 × 1.25 = 20sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 16f * textScale else 16f)
                val icon = if (selected) selectedIcon else tabIcon
                setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
            }
            // Image badges follow selection, visible on the selected tab and gone elsewhere; count
            // and dot badges are left as they are.
            badgeRes[i]?.let { badgeOf(i)?.visibility = if (selected) VISIBLE else GONE }
            // The subclass hook runs before the callbacks, which then run in this fixed order for
            // each tab.
            onTabStyleChanged(selected, i, tab, currentPosition, count)
            for (listener in listOf(tabStyle, onTabStateChanged, onTabSelectListener, onTabSelectChanged, tabSelectedListener, tabStyleCallback)) {
                listener?.invoke(selected, i, tab, currentPosition, count)
            }
        }
        invalidate()
    }

    /**
     * Styling hook run for each tab (position extraStyle) after a selection change; tabPos is the
     * selected tab.
     */
    open fun onTabStyleChanged(isSelected: Boolean, extraStyle: Int, tabView: View, tabPos: Int, tabCount: Int) {}

    fun setTabStyle(style: (Boolean, Int, View, Int, Int) -> Unit) {
        tabStyle = style
        updateTabStyles()
    }

    /**
     * Title view of that tab, or null for a position with no tab.
     */
    fun getTabAt(position: Int): TextView? =
        tabsContainer.getChildAt(position)?.findViewById(R.id.tv_tab_title)

    /**
     * Colour changes apply at once by restyling all tabs.
     */
    fun setTextSelectColor(color: Int) {
        textSelectColor = color
        updateTabStyles()
    }

    fun setTextUnselectColor(color: Int) {
        textUnselectColor = color
        updateTabStyles()
    }

    private fun badgeOf(position: Int): TextView? =
        tabsContainer.getChildAt(position)?.findViewWithTag(BADGE_TAG)

    fun setTabBadge(position: Int, show: Boolean) {
        badgeRes.remove(position)
        badgeOf(position)?.apply {
            // Clearing the text leaves a plain dot when the badge is visible.
            text = null
            visibility = if (show) VISIBLE else GONE
        }
    }

    /**
     * Shows the image badge on a tab while it is selected.
     */
    fun setTabBadge(position: Int, selected: Boolean, badge: Int) {
        // Stored so updateTabStyles keeps this badge visible only while its tab is selected.
        badgeRes[position] = badge
        badgeOf(position)?.apply {
            text = null
            // Replaces the red background; the count and dot setters set red again.
            setBackgroundResource(badge)
            visibility = if (selected) VISIBLE else GONE
        }
    }

    /**
     * A count badge: hidden at 0, "99+" above 99.
     */
    fun setMessageNum(position: Int, num: Int) {
        badgeRes.remove(position)
        badgeOf(position)?.apply {
            // Sets red again in case an image badge replaced the background.
            setBackgroundColor(Color.RED)
            // e.g. 150 shows 99+ and 7 shows 7; 0 or below hides the badge.
            text = if (num > 99) "99+" else num.toString()
            visibility = if (num > 0) VISIBLE else GONE
        }
    }

    /**
     * A dot badge with no count: shown while there is something unread.
     */
    fun setMessageNum(position: Int, hasUnread: Boolean) {
        badgeRes.remove(position)
        badgeOf(position)?.apply {
            setBackgroundColor(Color.RED)
            // Empty text leaves only the red square at its 8dp minimum size.
            text = ""
            visibility = if (hasUnread) VISIBLE else GONE
        }
    }

    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    fun setIndicatorHeight(height: Float) {
        // With height 0 and no drawable, onDraw returns early and no indicator shows.
        indicatorHeight = height * density
        invalidate()
    }

    fun setIndicatorWidth(width: Float) {
        // 0 goes back to the full tab width.
        indicatorWidth = width * density
        invalidate()
    }

    fun setIndicatorMarginBottom(margin: Float) {
        // Lifts the indicator this many dp above the view's bottom edge.
        indicatorMarginBottom = margin * density
        invalidate()
    }

    fun setIndicator(drawableRes: Int) {
        // 0 clears the drawable so the painted rectangle is drawn again.
        indicatorDrawable = if (drawableRes == 0) null else ContextCompat.getDrawable(context, drawableRes)
        invalidate()
    }

    fun setSelectedTabIndicator(drawableRes: Int) = setIndicator(drawableRes)

    fun setTextScale(scale: Float) {
        textScale = scale
        updateTabStyles()
    }

    /**
     * Gives existing tabs fresh LayoutParams, which drop any margin from setPerPaddingEnd, so that
     * call has to come afterwards.
     */
    fun setTabSpaceEqual(equal: Boolean) {
        tabSpaceEqual = equal
        for (i in 0 until tabsContainer.childCount) {
            tabsContainer.getChildAt(i).layoutParams = if (equal) {
                LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            } else {
                LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            }
        }
        // MATCH_PARENT gives the weights a full-width container to divide.
        tabsContainer.layoutParams.width = if (equal) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        requestLayout()
    }

    fun setTabPadding(left: Float, top: Float, right: Float, bottom: Float) {
        // Stored for tabs built later and applied to existing ones; values are cut to whole
        // pixels.
        tabPaddingLeft = left * density
        tabPaddingTop = top * density
        tabPaddingRight = right * density
        tabPaddingBottom = bottom * density
        for (i in 0 until tabsContainer.childCount) {
            tabsContainer.getChildAt(i).setPadding(
                tabPaddingLeft.toInt(), tabPaddingTop.toInt(), tabPaddingRight.toInt(), tabPaddingBottom.toInt()
            )
        }
    }

    /**
     * Extra space after each tab.
     */
    fun setPerPaddingEnd(padding: Float) {
        // Reaches only tabs that exist, so it has to follow setupWithViewPager; the cast holds
        // because createTab and setTabSpaceEqual always set LinearLayout params.
        for (i in 0 until tabsContainer.childCount) {
            (tabsContainer.getChildAt(i).layoutParams as LinearLayout.LayoutParams).marginEnd = (padding * density).toInt()
        }
        requestLayout()
    }

    fun setTabIcon(iconRes: Int) {
        tabIcon = iconRes
        updateTabStyles()
    }

    fun setSelectedIcon(iconRes: Int) {
        selectedIcon = iconRes
        updateTabStyles()
    }

    /**
     * While disabled, tapping a tab does not change the page.
     */
    fun setCanEnabled(enabled: Boolean) {
        // Only tab clicks check this; swiping the pager still changes pages.
        canEnabled = enabled
    }

    /**
     * The canvas already carries the scroll offset, so tab left and right values work as drawing
     * coordinates.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // No tab at currentPosition, as before any setup, means nothing is drawn.
        val current = tabsContainer.getChildAt(currentPosition) ?: return
        if (indicatorHeight <= 0f && indicatorDrawable == null) return
        var left = current.left.toFloat()
        var right = current.right.toFloat()
        val next = tabsContainer.getChildAt(currentPosition + 1)
        // Slides both edges toward the next tab: current 0..100 and next 100..180 at offset 0.5
        // give 50..140. The last tab has no next, so it stays put.
        if (next != null && positionOffset > 0f) {
            left += (next.left - current.left) * positionOffset
            right += (next.right - current.right) * positionOffset
        }
        // Fixed width centred on the moving span: 20dp at density 2 is 40px, so a centre of 95
        // gives 75..115.
        if (indicatorWidth > 0f) {
            val center = (left + right) / 2
            left = center - indicatorWidth / 2
            right = center + indicatorWidth / 2
        }
        // Measured up from the bottom edge by the margin, then up again by the indicator height.
        val bottom = height - indicatorMarginBottom
        val top = bottom - indicatorHeight
        val drawable = indicatorDrawable
        if (drawable != null) {
            drawable.setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
            drawable.draw(canvas)
        } else {
            canvas.drawRect(left, top, right, bottom, indicatorPaint)
        }
    }

    private companion object {
        const val BADGE_TAG = "xtab_badge"
    }
}
