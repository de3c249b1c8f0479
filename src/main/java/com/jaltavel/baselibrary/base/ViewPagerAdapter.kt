/*
 * Pager adapter over a fixed list of prebuilt views: each page view is added to the container and
 * returned as its own key, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.jaltavel.baselibrary.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(private val pages: List<View>) : PagerAdapter() {
    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
