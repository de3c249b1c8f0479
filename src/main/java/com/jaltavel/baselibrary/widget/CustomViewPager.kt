/*
 * A ViewPager with swiping off by default, which animates page switches only when that is turned
 * on. Both touch overrides return false unless setCanScroll(true) was called.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * @des 继承ViewPager，核心是为了关闭滑动，切换页面时使用[setShowChangeAnim]设置的动画开关
 */
class CustomViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(
        context, attrs
    ) {
    private var canScroll = false
    private var showChangeAnim = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val b: Boolean = canScroll
        return if (b) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val b: Boolean = canScroll
        return if (b) super.onTouchEvent(ev) else false
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /**
     * Single-argument calls use showChangeAnim, which is false by default, so pages jump without
     * sliding.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, showChangeAnim)
    }

    fun setShowChangeAnim(showChangeAnim: Boolean) {
        this.showChangeAnim = showChangeAnim
    }
}
