/*
 * A Banner whose gallery effect shows part of the neighbouring pages. It does this by padding the
 * ViewPager2's inner RecyclerView and adding page transformers.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ui.dipToPx
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.transformer.ScaleInTransformer

class MyBanner<T, BA: BannerAdapter<T, out RecyclerView.ViewHolder>> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Banner<T, BA>(context, attrs, defStyleAttr) {

    /**
     * 设置item距离左右的间距（RecyclerView的clipToPadding属性为false，滑动时item可以一直延伸至父布局内边距的位置）
     * @param startPadding
     * @param endPadding
     */
    private fun setRecyclerViewPadding(startPadding: Int, endPadding: Int) {
        // The first child of ViewPager2 is its RecyclerView. Padding goes only on the scroll axis,
        // and the other axis copies ViewPager2's own padding.
        val rv = viewPager2.getChildAt(0) as RecyclerView
        if (viewPager2.orientation == ViewPager2.ORIENTATION_VERTICAL) {
            rv.setPadding(viewPager2.paddingLeft, startPadding, viewPager2.paddingRight, endPadding)
        } else {
            rv.setPadding(startPadding, viewPager2.paddingTop, endPadding, viewPager2.paddingBottom)
        }
        // Pages would otherwise be clipped at the padding, and the neighbouring pages would not
        // show.
        rv.clipToPadding = false
    }

    /**
     * 重写开启画廊效果的方法，入参可设置两边的 padding 以及item之间的 margin 和 两边缩放
     */
    override fun setBannerGalleryEffect(
        leftPadding: Int,
        rightPadding: Int,
        itemMargin: Int,
        scale: Float
    ): Banner<T, BA> {
        if (itemMargin > 0) {
            addPageTransformer(MarginPageTransformer(dipToPx(itemMargin)))
        }
        // Scaling applies only for values strictly between 0 and 1.
        if (scale < 1f && scale > 0f) {
            addPageTransformer(ScaleInTransformer(scale))
        }
        // Each side adds itemMargin before converting from dp: a left of 20 with a margin of 10
        // gives dipToPx(30). A side that is not positive stays 0.
        setRecyclerViewPadding(
            if (leftPadding > 0)dipToPx( leftPadding + itemMargin ) else 0,
            if (rightPadding > 0)dipToPx(rightPadding + itemMargin) else 0
        )
        return this
    }
}
