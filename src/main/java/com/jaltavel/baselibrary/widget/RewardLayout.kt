/*
 * Holds a vertical column meant for gift combo banners, together with the adapter contract that
 * builds, merges and animates them. The layout stores the adapter given to it. Each callback
 * receives or returns nullable views and beans.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationSet
import android.widget.LinearLayout

/**
 * Column of gift combo banners; the adapter builds, merges and animates the banner views.
 */
class RewardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * checkUnique tells whether a new gift continues the combo of a shown one, onUpdate then
     * updates that banner, and onInit builds a new one.
     */
    interface GiftAdapter<T> {
        fun onInit(view: View?, bean: T?): View?

        fun onUpdate(view: View?, oldBean: T?, newBean: T?): View?

        fun onKickEnd(bean: T?)

        fun onComboEnd(bean: T?)

        fun addAnim(view: View?)

        fun outAnim(): AnimationSet

        fun checkUnique(newBean: T?, oldBean: T?): Boolean

        fun generateBean(bean: T?): T?
    }

    private var adapter: GiftAdapter<*>? = null

    /**
     * Replaces any adapter set before. The star projection lets an adapter for any bean type be
     * stored.
     */
    fun setGiftAdapter(adapter: GiftAdapter<*>) {
        this.adapter = adapter
    }
}
