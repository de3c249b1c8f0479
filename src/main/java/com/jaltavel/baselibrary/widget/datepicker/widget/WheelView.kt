/*
 * Turns a ListView into a wheel whose rows are 40dp tall. By default the wheel is wheelSize rows
 * high, with padding that lets the end rows reach the centre band. setWheelData and
 * setWheelAdapter both copy the data into the adapter. setSelection stores the requested row and
 * places it once data and a height exist. When scrolling stops, the nearest row is snapped to the
 * centre; once a row sits exactly there it is selected, and the listener is told of changes. On
 * every scroll, refreshRows gives the centre row the selected text style.
 */
package com.jaltavel.baselibrary.widget.datepicker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

/**
 * A scroll wheel: a list whose rows snap to the centre line; the row on it is the selection. Rows
 * come from the ArrayAdapter given to setWheelAdapter, filled with the data of setWheelData.
 */
open class WheelView<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ListView(context, attrs) {

    enum class Skin { Common, Holo, None }

    open class WheelViewStyle {
        @JvmField var textColor = Color.GRAY
        @JvmField var selectedTextColor = Color.BLACK
        @JvmField var textSize = 16
        @JvmField var selectedTextSize = 18
        @JvmField var dividerColor = Color.LTGRAY
        @JvmField var holoBorderColor = Color.LTGRAY
    }

    class WheelStyle : WheelViewStyle()

    interface OnWheelItemSelectedListener<T> {
        fun onItemSelected(position: Int, item: T)
    }

    /**
     * Each row is treated as this height when the wheel is measured, centred and framed.
     */
    private val itemHeight = (40 * resources.displayMetrics.density).toInt()
    private val linePaint = Paint().apply { strokeWidth = resources.displayMetrics.density }
    private var data: List<T> = emptyList()
    private var wheelAdapter: ArrayAdapter<T>? = null
    private var wheelSize = 3
    private var wheelStyle: WheelViewStyle = WheelViewStyle()
    private var skin = Skin.None
    private var selectedListener: OnWheelItemSelectedListener<T>? = null
    /**
     * The row last requested through setSelection. It is kept even when there is no data yet, so
     * setWheelAdapter and onSizeChanged can apply it later.
     */
    private var pendingSelection = 0
    /**
     * The index of the selected row, or -1 before select has run.
     */
    protected var currentPosition = -1

    init {
        divider = null
        dividerHeight = 0
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        clipToPadding = false
        setOnScrollListener(object : OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Snapping waits for the idle state, so a fling finishes before the nearest row is
                // pulled to the centre.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) snapToCenter()
            }

            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                // Styles the rows again on every scroll, so the emphasis follows whichever row is
                // nearest the centre.
                refreshRows()
            }
        })
    }

    fun setSkin(skin: Skin) {
        this.skin = skin
        invalidate()
    }

    fun setWheelSize(size: Int) {
        wheelSize = size
        requestLayout()
    }

    fun setWheelData(list: List<T>) {
        data = list
        fillAdapter()
    }

    fun resetData(list: List<T>) = setWheelData(list)

    fun setWheelAdapter(adapter: ArrayAdapter<T>) {
        wheelAdapter = adapter
        fillAdapter()
        setAdapter(adapter)
        // Applies the selection requested before the adapter was set.
        setSelection(pendingSelection)
    }

    fun setStyle(style: WheelViewStyle) {
        wheelStyle = style
        refreshRows()
    }

    fun setWheelBg(color: Int) = setBackgroundColor(color)

    fun setWheelSkinHoloBg(color: Int) {
        linePaint.color = color
    }

    /**
     * With clicks on, a tapped row scrolls to the centre and becomes the selection.
     */
    fun setWheelClickable(clickable: Boolean) {
        // The tapped row is scrolled so that its top reaches the centre band within 200 ms.
        // Selection then comes from the snap that runs when scrolling stops.
        onItemClickListener = if (clickable) OnItemClickListener { _, _, position, _ ->
            smoothScrollToPositionFromTop(position, centerTop(), 200)
        } else null
    }

    fun setOnWheelItemSelectedListener(listener: OnWheelItemSelectedListener<T>?) {
        selectedListener = listener
    }

    override fun setSelection(position: Int) {
        // A requested position is coerced into range; for example, 7 with five items selects item
        // 4.
        pendingSelection = position
        if (data.isEmpty()) return
        setSelectionFromTop(position.coerceIn(0, data.size - 1), centerTop() - paddingTop)
        // Styling and selection are posted, so they run after the list has laid out the rows at
        // their new position.
        post {
            refreshRows()
            select(position.coerceIn(0, data.size - 1))
        }
    }

    /** The item on the centre line; null before any is selected. */
    fun getSelectionItem(): T? = data.getOrNull(currentPosition)

    private fun fillAdapter() {
        wheelAdapter?.run {
            // Turning off automatic notification keeps clear and addAll from each sending an
            // update, so a single notifyDataSetChanged follows them.
            setNotifyOnChange(false)
            clear()
            addAll(data)
            notifyDataSetChanged()
        }
    }

    /**
     * For example, a height of 120dp with 40dp rows gives 40dp, the top of the centre band.
     */
    protected fun centerTop() = (height - itemHeight) / 2

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With the default of 3 rows the wheel asks for exactly 120dp. An EXACTLY height from the
        // parent is kept as it is.
        val wanted = MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) heightMeasureSpec else wanted)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Padding lets the first and the last row reach the centre line.
        setPadding(0, centerTop(), 0, centerTop())
        // A selection made before the first layout (height 0) had no centre line yet: place it on
        // the centre line now that the wheel has its height.
        if (h != oldh && data.isNotEmpty()) post {
            // Before the first layout the user cannot have scrolled, so the last selection asked for
            // is the one to show; later size changes keep the row now on the centre line.
            val p = if (oldh == 0 || currentPosition < 0) pendingSelection else currentPosition
            // ListView adds the top padding to the offset given here.
            setSelectionFromTop(p.coerceIn(0, data.size - 1), centerTop() - paddingTop)
            refreshRows()
        }
    }

    private fun centerChild(): View? {
        val center = height / 2
        var best: View? = null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Picks the child whose midpoint is closest to the middle of the view. On a tie the
            // earlier child is kept.
            if (best == null || Math.abs((child.top + child.bottom) / 2 - center) < Math.abs((best.top + best.bottom) / 2 - center)) {
                best = child
            }
        }
        return best
    }

    private fun snapToCenter() {
        val child = centerChild() ?: return
        val offset = (child.top + child.bottom) / 2 - height / 2
        // A row that is off centre is scrolled by the difference. Only a later idle pass that
        // finds the row exactly centred selects it.
        if (offset != 0) {
            smoothScrollBy(offset, 100)
        } else {
            // Turns the child's index into an adapter position by adding the first visible
            // position.
            select(firstVisiblePosition + indexOfChild(child))
        }
    }

    private fun select(position: Int) {
        // Positions outside the data are ignored, which also covers an empty list.
        if (position !in data.indices) return
        // The listener hears only changes of selection, but the rows are styled again every time.
        if (position != currentPosition) {
            currentPosition = position
            selectedListener?.onItemSelected(position, data[position])
        }
        refreshRows()
    }

    private fun refreshRows() {
        val center = centerChild()
        for (i in 0 until childCount) {
            // Rows that are not TextViews keep the styling the adapter gave them.
            val row = getChildAt(i) as? TextView ?: continue
            val selected = row == center
            row.setTextColor(if (selected) wheelStyle.selectedTextColor else wheelStyle.textColor)
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, (if (selected) wheelStyle.selectedTextSize else wheelStyle.textSize).toFloat())
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (skin == Skin.None) return
        // The centre band is framed by two lines.
        if (linePaint.color == 0) linePaint.color = wheelStyle.holoBorderColor
        // Every skin other than None draws two lines at the top and bottom of the centre row. The
        // lines use the style's border colour until setWheelSkinHoloBg sets a non-zero colour.
        val top = centerTop().toFloat()
        canvas.drawLine(0f, top, width.toFloat(), top, linePaint)
        canvas.drawLine(0f, top + itemHeight, width.toFloat(), top + itemHeight, linePaint)
    }
}
