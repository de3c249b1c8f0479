/*
 * Shows a horizontal row of quick greeting texts and forwards a tapped greeting to a
 * FamilyChatPageListener. setData connects the RecyclerView to HelloAdapter and fills it,
 * setOnIChatHandle supplies the receiver, and detaching drops it. expand grows the layout's height
 * in an animation and notifies the caller on every frame.
 */
package zyxd.fish.chat.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.ChatViewHelper
import app.chat2.FamilyChatPageListener
import recyclerview.decoration.SpaceItemDecoration
import app.manager.LayoutManagers
import app.theme.ThemeUtil
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.getAppColor
import app.ui.setTextSafely
import app.ui.setVisible as visible
import app.util.ClickDebouncer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class QuickHelloLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_quick_hello, this, true)
    }

    var viewCache = mutableMapOf<Int, View>()

    fun getChildView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    // 快捷打招呼
    private val adapter: HelloAdapter = HelloAdapter()
    private var chatHandle: FamilyChatPageListener? = null

    /**
     * Repeated calls append data to the adapter instead of replacing it, and each call adds one
     * more SpaceItemDecoration and sets a new layout manager.
     */
    fun setData(data: List<String>?) {
        if (data == null) return

        (getChildView(R.id.mRecyclerView) as? RecyclerView)?.let {

            with(it) {
                layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
                addItemDecoration(SpaceItemDecoration(dipToPx(10), edgeSpacing = 0))
                adapter = this@QuickHelloLayout.adapter
            }
        }

        adapter.addData(data)
        // Clicks rejected by ClickDebouncer are dropped. Others pass the item text and position to
        // chatHandle, which is null before setOnIChatHandle and after detach.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (ClickDebouncer.isFastClick()) return@setOnItemClickListener
            chatHandle?.onQuickHelloClick(adapter.getItem(position), position)
        }
    }

    /**
     * Once set, animating stays true in this class, so later expand calls return at once.
     */
    private var animating = false
    fun expand(onAnimationChange: () -> Unit) {
        if (animating) return
        animating = true
        this.visible()

        val layoutParams = this.layoutParams
        // The height runs linearly from 1 px to dipToPxFloat(32f) over 200 ms. If that gives 96f,
        // the value at 100 ms is 48.5 and the height becomes 48.
        val valueAnimator = ValueAnimator.ofFloat(1F, dipToPxFloat(32f))
        valueAnimator.setDuration(200)
        valueAnimator.addUpdateListener { animation ->
            val v = animation.animatedValue as Float
            layoutParams.height = v.toInt()
            // Assigning layoutParams again makes the new height take effect, and onAnimationChange
            // runs after every frame.
            this.layoutParams = layoutParams
            onAnimationChange.invoke()
        }
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.start()
    }


    inner class HelloAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_quick_hello) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val tvChat = holder.getView<RoundTextView>(R.id.helloTv)
            val radius = dipToPx(30)
            // Every corner gets a 30dp radius.
            tvChat.delegate.setCornerRadii(radius, radius, radius, radius)

            tvChat.setTextSafely(item)
            if (ThemeUtil.isDarkMode()) {
                tvChat.setTextColor(Color.WHITE)
                // Only dark mode changes the colors. In light mode the item keeps the colors from
                // its layout.
                ChatViewHelper.getRoundDelegate(tvChat)?.setSolidColor(getAppColor(R.color.translucent_black_60))
            }
        }
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        chatHandle = null
    }

    fun setOnIChatHandle(oIChatHandle: FamilyChatPageListener) {
        chatHandle = oIChatHandle
    }
}
