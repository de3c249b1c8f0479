/*
 * Adds calls to the SmartRefresh classic footer that turn its title text and accent white, or show
 * and hide the title.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class WhiteClassicsFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassicsFooter(context, attrs) {

    fun applyWhiteStyle() {
        // When mTitleText is null, both methods do nothing.
        mTitleText?.run {
            setTextColor(Color.WHITE)
            setAccentColor(Color.WHITE)
        }
    }

    fun setVisible(visible: Boolean) {
        mTitleText?.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
