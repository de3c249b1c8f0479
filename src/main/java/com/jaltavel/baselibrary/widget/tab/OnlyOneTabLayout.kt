/*
 * Restyles XTabLayout tabs by position. Tabs 1 and 2 use white text and indicator and switch the
 * top activity's status bar out of dark mode, while every other tab uses the darker palette and
 * turns dark mode on. Each style callback also reports the tab position to an optional listener.
 */
package com.jaltavel.baselibrary.widget.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R
import app.ui.getAppColor
import app.util.StatusBarUtils

class OnlyOneTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : XTabLayout(context, attrs, defStyleAttr) {
    interface OnTabChangeListener {
        fun onTabChanged(index: Int)
    }

    private var onTabChangeListener: OnTabChangeListener? = null

    override fun onTabStyleChanged(
        isSelected: Boolean, extraStyle: Int, tabView: View, tabPos: Int, tabCount: Int
    ) {
        // Called before any isSelected check, so the listener gets tabPos for tabs being
        // deselected as well as for selected ones.
        onTabChangeListener?.onTabChanged(tabPos)
        tabView.findViewById<TextView>(R.id.tv_tab_title)?.apply {
            val activity = ActivityUtils.getTopActivity()
            when (tabPos) {
                1, 2 -> {
                    StatusBarUtils.setDarkMode(activity, false)
                    // setIndicatorColor belongs to the tab layout, not the TextView. Each callback
                    // resets it and the status bar mode, so the tab styled last decides both.
                    setIndicatorColor(R.color.white.getAppColor())
                    if (isSelected) {
                        setTextColor(R.color.white.getAppColor())
                    } else {
                        setTextColor(R.color.translucent_white_40.getAppColor())
                    }
                }

                else -> {
                    StatusBarUtils.setDarkMode(activity, true)
                    setIndicatorColor(R.color.color_FF6A7D.getAppColor())
                    if (isSelected) {
                        setTextColor(R.color.main_color2.getAppColor())
                    } else {
                        setTextColor(R.color.color_666666.getAppColor())
                    }
                }
            }
        }
    }

    fun setOnTabChangeListener(listener: OnTabChangeListener?) {
        onTabChangeListener = listener
    }
}
