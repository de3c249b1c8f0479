package app.chat.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils as ScreenUtils2
import app.ui.dipToPx
import app.util.CommonUtils
import chat.message.holder.LongClickMenuAdapter
import com.jaltavel.baselibrary.bean.ShowOptionPopupWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem
import kotlin.math.min

/**
 * Message Option Popup
 *
 * Shows a grid popup with message options anchored to a view.
 */
class MessageOptionPopup(
    val context: Context,
    private val options: List<MessageOptionItem>,
    private val listener: PopupCallback?
) {
    // --- Inner interface ---
    interface PopupCallback {
        /**
         * Called only on the first show, not when an already visible popup is repositioned.
         */
        fun onShown(popupWindow: PopupWindow)
        fun onDismissed(popupWindow: PopupWindow)
        fun onOptionSelected(item: MessageOptionItem, popupWindow: PopupWindow)
    }

    // --- Shadow padding and arrow insets ---
    private val shadowPadding: Int = 0
    /**
     * Arrow padding currently added to the top or bottom of popupView, so the next show can remove
     * it before measuring again.
     */
    private var topInset = 0
    private var bottomInset = 0
    private val arrowSize: Int = dipToPx(7)

    // --- Lazy-initialized fields ---

    /** Root popup view inflated from layout */
    private val popupViewLazy: Lazy<View> = lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.tccl_popup_window_message_option, null, false)
    }

    /** RecyclerView adapter for option items */
    private val adapterLazy: Lazy<LongClickMenuAdapter> = lazy {
        LongClickMenuAdapter()
    }

    /** PopupWindow wrapping [popupView] */
    private val popupWindow: PopupWindow

    /** Returns the root popup view (value created lazily) */
    private val popupView: View get() = popupViewLazy.value

    /** Returns the option adapter (value created lazily) */
    val adapter: LongClickMenuAdapter get() = adapterLazy.value

    // --- Initialization ---
    init {
        // Create PopupWindow with wrap-content size (-2)
        popupWindow = PopupWindow(popupView, -2, -2, false)
        // Not focusable, so outside touches pass through, yet they still dismiss the popup.
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.PopMenuAnimation

        // Apply shadow padding to all four edges of the popup view
        popupView.setPaddingRelative(
            popupView.paddingLeft + shadowPadding,
            popupView.paddingTop + shadowPadding,
            popupView.paddingRight + shadowPadding,
            popupView.paddingBottom + shadowPadding
        )

        setupRecyclerView()
        // Registered at construction; unregistered on dismiss or when a ShowOptionPopupWindow
        // event with show == false arrives.
        registerEventBus()
    }

    // --- RecyclerView setup ---
    private fun setupRecyclerView() {
        // At most four columns. options must not be empty, since GridLayoutManager rejects a span
        // count of 0.
        val columnCount = min(4, options.size)
        val rv = popupView.findViewById<RecyclerView>(R.id.chat_pop_menu_content_view)
        rv.layoutManager = GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (CommonUtils.isPressAllowed(500)) {
                // Dismissed before the callback runs, so the dismiss listener has already
                // unregistered from EventBus.
                popupWindow.dismiss()
                val item = adapter.data[position] as MessageOptionItem
                listener?.onOptionSelected(item, popupWindow)
            }
        }
        adapter.setList(options)
    }

    // --- EventBus ---
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // --- Public API ---

    /**
     * Show the popup next to [anchorView]: above it when there is room below
     * the top of [parentView], otherwise below it.
     */
    fun show(parentView: View, anchorView: View) {
        val parentLoc = IntArray(2)
        // Only the top is used: the popup may not rise above the parent's top edge.
        parentView.getLocationOnScreen(parentLoc)
        val parentTop = parentLoc[1]

        // Software layer so the paint's shadow layer is drawn
        popupView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Build a bubble drawable with arrow, corners, shadow
        val bubbleDrawable = BubbleDrawable(anchorView, arrowSize, 30f)
        // A new drawable on each show, bound to the current anchor for arrow placement.
        popupView.background = bubbleDrawable

        // Clear previous insets and re-compute
        popupView.setPaddingRelative(
            popupView.paddingLeft,
            popupView.paddingTop - topInset,
            popupView.paddingRight,
            popupView.paddingBottom - bottomInset
        )
        // Removing the previous arrow padding first keeps repeated show calls from stacking it,
        // and keeps it out of the measured size.
        topInset = 0
        bottomInset = 0

        // Measure the popup view
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measured with no constraints, so popupWidth and popupHeight are natural sizes without
        // the arrow padding added below.
        popupView.measure(measureSpec, measureSpec)
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight

        // Get anchor view position
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorLeft = anchorLoc[0]
        val anchorTop = anchorLoc[1]
        val anchorWidth = anchorView.width.toFloat()
        val anchorHeight = anchorView.height.toFloat()

        val screenWidth = ScreenUtils2.getScreenWidth()
        val anchorCenterX = anchorWidth / 2f + anchorLeft

        // Calculate popup X position
        val posX: Int = when {
            // A wider anchor centres the popup on it. Otherwise the popup is aligned to one of the
            // anchor's edges.
            anchorWidth > popupWidth -> {
                // Anchor is wider: center popup on anchor
                (anchorCenterX - popupWidth / 2).toInt()
            }
            else -> {
                // Anchor is narrower: align to anchor's left edge
                val rightEdge = anchorLeft * 2f + anchorWidth
                // Equivalent to anchorLeft <= screenWidth - anchorRight, i.e. the anchor sits in
                // the left half. Then the popup starts arrowSize left of the anchor.
                if (rightEdge <= screenWidth) {
                    anchorLeft - arrowSize
                } else {
                    // Anchor is near right edge: align popup's right edge to anchor's right edge
                    (anchorLeft + anchorWidth - popupWidth).toInt() + arrowSize
                }
            }
        }

        // Calculate popup Y position -- try above anchor first
        val posY: Int = run {
            // Bottom edge of the popup sits arrowSize above the anchor. The check uses the height
            // measured without arrow padding.
            val aboveY = anchorTop - popupHeight - arrowSize
            // Goes below when the top would reach or pass parentTop. The arrow padding then goes
            // on top, where BubbleDrawable draws the arrow.
            if (aboveY <= parentTop) {
                // Not enough room above, place below anchor
                topInset = arrowSize
                popupView.setPaddingRelative(
                    popupView.paddingLeft,
                    popupView.paddingTop + topInset,
                    popupView.paddingRight,
                    popupView.paddingBottom
                )
                // Example: anchorTop 500, height 80, arrowSize 21 px gives y = 601.
                anchorTop + anchorHeight.toInt() + arrowSize
            } else {
                bottomInset = arrowSize
                popupView.setPaddingRelative(
                    popupView.paddingLeft,
                    popupView.paddingTop,
                    popupView.paddingRight,
                    popupView.paddingBottom + bottomInset
                )
                // Moves up one more arrowSize to cover the bottom padding just added. Example:
                // anchorTop 800, popupHeight 200, arrowSize 21 gives aboveY 579 and y 558.
                aboveY - arrowSize
            }
        }

        // Replaced on every show. Dismissal from any cause unregisters the bus and notifies the
        // listener.
        popupWindow.setOnDismissListener {
            unregisterEventBus()
            listener?.onDismissed(popupWindow)
        }

        if (popupWindow.isShowing) {
            // -1 for width and height keeps the current size, and only the position moves.
            popupWindow.update(posX, posY, -1, -1, true)
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, posX, posY)
            listener?.onShown(popupWindow)
        }
    }

    // --- EventBus subscriber ---
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOptionPopupWindow(event: ShowOptionPopupWindow?) {
        // A null event or show == true leaves the popup open.
        if (event == null || event.show) return
        popupWindow.dismiss()
        // Repeats the dismiss listener's unregistration. The isRegistered check makes the second
        // call do nothing.
        unregisterEventBus()
    }

    // --- Inner class: BubbleDrawable ---
    /**
     * Draws the bubble shape (rounded rect + arrow) behind the popup content.
     */
    inner class BubbleDrawable(
        private val anchorView: View,
        private val arrowSize: Int,
        private val cornerRadius: Float
    ) : Drawable() {

        private val paint = Paint()
        private val pathBuffer = Path()

        init {
            paint.color = Color.parseColor("#4C4C4C")
            paint.style = Paint.Style.FILL
            paint.setShadowLayer(shadowPadding.toFloat(), 0f, 0f, 0xFFAAAAAA.toInt())
        }

        /**
         * Arrow position and side are recomputed from on-screen locations at each draw, so they
         * follow where the popup actually ended up.
         */
        override fun draw(canvas: Canvas) {
            val b = bounds
            val w = b.width().toFloat()
            val h = b.height().toFloat()
            val anchorW = anchorView.width.toFloat()

            val aLoc = IntArray(2)
            anchorView.getLocationOnScreen(aLoc)
            val aLeft = aLoc[0]
            val aTop = aLoc[1]

            val pLoc = IntArray(2)
            popupView.getLocationOnScreen(pLoc)
            val pLeft = pLoc[0]
            val pTop = pLoc[1]

            // X offset of the arrow center relative to the bubble left edge
            var arrowX = aLeft + anchorW / 2f - pLeft
            // Clamped so the arrow's base never overlaps a rounded corner. A bubble narrower than
            // 2*(arrowSize+cornerRadius) ends up with the later bound.
            if (arrowX < arrowSize + cornerRadius) {
                arrowX = arrowSize + cornerRadius
            } else if (arrowX > w - cornerRadius - arrowSize) {
                arrowX = w - cornerRadius - arrowSize
            }

            // An anchor above the popup's top means the popup was placed below it, so the arrow
            // points up, matching the top inset set in show.
            val isAnchorAbove = aTop < pTop
            pathBuffer.reset()

            // The arrow base is 2*arrowSize wide and arrowSize tall.
            val arrowHalf = arrowSize.toFloat()
            val padding = shadowPadding.toFloat()

            if (isAnchorAbove) {
                // Arrow at top
                val topY = padding + arrowSize
                // The rectangle is shrunk by arrowSize on the arrow side; that strip is the
                // padding reserved in show.
                pathBuffer.addRoundRect(
                    RectF(padding, topY, w - padding, h - padding),
                    cornerRadius, cornerRadius, Path.Direction.CW
                )
                pathBuffer.moveTo(arrowX - arrowHalf, topY)
                pathBuffer.lineTo(arrowX, topY - arrowSize)
                pathBuffer.lineTo(arrowX + arrowHalf, topY)
            } else {
                // Arrow at bottom
                val bottomY = h - padding - arrowSize
                pathBuffer.addRoundRect(
                    RectF(padding, padding, w - padding, bottomY),
                    cornerRadius, cornerRadius, Path.Direction.CW
                )
                pathBuffer.moveTo(arrowX - arrowHalf, bottomY)
                pathBuffer.lineTo(arrowX, bottomY + arrowSize)
                pathBuffer.lineTo(arrowX + arrowHalf, bottomY)
            }
            pathBuffer.close()
            canvas.drawPath(pathBuffer, paint)
        }

        /**
         * Alpha and colour filter are ignored. The paint keeps its fixed colour.
         */
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
