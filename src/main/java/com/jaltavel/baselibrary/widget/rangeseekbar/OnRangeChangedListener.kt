/*
 * Receives a range seek bar's value changes, telling whether the user made them, and the start and
 * end of each drag with the thumb being dragged.
 */
package com.jaltavel.baselibrary.widget.rangeseekbar

interface OnRangeChangedListener {
    fun onRangeChanged(seekBar: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean)

    fun onStartTrackingTouch(seekBar: RangeSeekBar?, isLeft: Boolean)

    fun onStopTrackingTouch(seekBar: RangeSeekBar?, isLeft: Boolean)
}
