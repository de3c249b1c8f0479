/*
 * setPrimaryColor only paints the view's background; everything else is inherited from
 * ClassicsHeader.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * Pull-to-refresh header whose background is the page's primary colour.
 */
class ScrollHeaderView(context: Context?) : ClassicsHeader(context) {
    fun setPrimaryColor(color: Int) {
        setBackgroundColor(color)
    }
}
