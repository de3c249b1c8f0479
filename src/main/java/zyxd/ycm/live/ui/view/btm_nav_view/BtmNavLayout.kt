/*
 * Holds the tab views in a list whose positions are their order in the bar, which differs from
 * each tab's own index, and keeps the selected position. setItems rebuilds the bar and selects
 * position 0 without notifying anyone. Taps and setSelect go through select, which reports a newly
 * chosen tab to onTabClicked and a repeat choice of the current tab to onTabSelected. showMenu and
 * refreshAvatar take list positions, while setSelect and setUnreadCount look tabs up by their
 * index.
 */
package zyxd.ycm.live.ui.view.btm_nav_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.nav.BtmNavViewListener

/** The bottom tab bar: one [BtmNavItemView] per tab, in the order they are given. */
class BtmNavLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val items = ArrayList<BtmNavItemView>()
    private var listener: BtmNavViewListener? = null
    /**
     * -1 means nothing is selected yet, so the first select of any valid position applies.
     */
    private var selected = -1

    init {
        orientation = HORIZONTAL
    }

    fun setItems(navItems: LinkedHashMap<Int, BtmNavItemView>, indicatorStyle: Int) {
        // Old views and list entries are removed first so a second call does not add duplicate
        // tabs.
        removeAllViews()
        items.clear()
        navItems.values.forEachIndexed { position, item ->
            items.add(item)
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            item.setOnClickListener { select(position, true) }
        }
        select(0, false)
    }

    fun setBtmNavViewListener(listener: BtmNavViewListener?) {
        this.listener = listener
    }

    /** Selects the tab whose index is [position], as a tap on it would. */
    fun setSelect(position: Int) {
        // With tabs indexed 3, 5 and 7 at positions 0, 1 and 2, setSelect(5) finds position 1; an
        // unknown index does nothing.
        val at = items.indexOfFirst { it.index == position }
        if (at >= 0) select(at, true)
    }

    fun setUnreadCount(tabIndex: Int, unreadCount: Int) {
        items.firstOrNull { it.index == tabIndex }?.setUnreadCount(unreadCount)
    }

    /** Redraws the tab at page [position] as selected. */
    fun showMenu(position: Int) {
        // Only this tab is redrawn as checked; the other tabs and selected are left as they are.
        items.getOrNull(position)?.setChecked(true)
    }

    /** Redraws the tab at page [position] in its current state. */
    fun refreshAvatar(position: Int) {
        items.getOrNull(position)?.setChecked(position == selected)
    }

    private fun select(position: Int, fromUser: Boolean) {
        val item = items.getOrNull(position) ?: return
        // Choosing the already selected tab only reports it again, without redrawing.
        if (position == selected) {
            listener?.onTabSelected(item.index)
            return
        }
        selected = position
        items.forEachIndexed { i, view -> view.setChecked(i == position) }
        // setItems passes false, so the initial tab is drawn as checked but not reported.
        if (fromUser) listener?.onTabClicked(item.index)
    }
}
