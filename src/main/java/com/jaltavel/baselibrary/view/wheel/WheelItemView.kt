/*
 * Turns any items into strings for the WheelView base and draws each row as a plain centred
 * TextView. Reading and setting the selection go through the inherited currentPosition,
 * setSelection and scroll calls, and the listener passes on only the position.
 */
package com.jaltavel.baselibrary.view.wheel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView

/**
 * A wheel of items shown by their text; selectedIndex is the item on the centre line.
 */
class WheelItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WheelView<String>(context, attrs) {

    /**
     * Any negative currentPosition reads as 0.
     */
    val selectedIndex: Int
        get() = currentPosition.coerceAtLeast(0)

    init {
        setWheelSize(5)
        setSkin(Skin.Holo)
        setWheelClickable(true)
        setWheelAdapter(object : ArrayAdapter<String>(context, 0) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is reused only when it is a TextView; resource id 0 is never
                // inflated, because getView builds the rows itself.
                val row = convertView as? TextView ?: TextView(context).apply {
                    gravity = Gravity.CENTER
                    // Rows are 40 dp tall, for example 120 px at density 3.
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, (40 * resources.displayMetrics.density).toInt())
                }
                row.text = getItem(position)
                return row
            }
        })
    }

    fun setItems(items: Array<out Any>) {
        setWheelData(items.map { it.toString() })
        // New items always start with the first one selected.
        setSelection(0)
    }

    fun setSelectedIndex(index: Int) = setSelection(index)

    fun selectIndex(index: Int, smooth: Boolean) {
        if (smooth) smoothScrollToPositionFromTop(index, centerTop(), 200)
        else setSelection(index)
    }

    fun setOnSelectedListener(listener: (Int) -> Unit) {
        setOnWheelItemSelectedListener(object : OnWheelItemSelectedListener<String> {
            override fun onItemSelected(position: Int, item: String) = listener(position)
        })
    }
}
