/*
 * Popup list of gift quantities that highlights one row and reports the picked number to a
 * NumSelectListener. The init block wires the RecyclerView and the tap handling. setGiftNums fills
 * the list, and selectNum moves the highlight to a matching number, while the inner adapter holds
 * the highlighted row index. The singleSelect flag changes only the highlight colour, and
 * dismissal is passed on to the listener's onDismiss.
 */
package ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BasePopupWindow
import app.manager.LayoutManagers
import app.ui.getAppColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.GiftNumBean
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import zyxd.fish.chat.R

class GiftNumDialog(context: Context,private val singleSelect:Boolean=true): BasePopupWindow(context,R.layout.tccl_layout_dialog_gift_num) {

    private var listener: NumSelectListener? = null
    private val adapter = NumAdapter()

    init {
        initPopup()
        (findViewInContent(R.id.numListView) as? RecyclerView)?.apply {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context, false)
            adapter = this@GiftNumDialog.adapter
        }
        // A tap changes the highlight index without a redraw, reports the number and then closes
        // the popup.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            adapter.setSelectedPosition(position)
            listener?.onNumSelected(bean.num)
            dismiss()
        }
    }

    override fun getAnimStyle(): Int {
        return 0
    }

    override fun onPopupDismissed() {
        super.onPopupDismissed()
        listener?.onDismiss()
    }

    override fun showAboveAnchor(view: View, yOffsetDp: Float) {
        super.showAboveAnchor(view, yOffsetDp)
        // Clears the mask colour after the base class shows the popup, so the area behind it is
        // not tinted.
        maskView?.setBackgroundColor(Color.TRANSPARENT)
    }

    fun setGiftNums(gifts:List<GiftNumBean>?) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter; null empties the list.
        val data = gifts?.toList()
        adapter.setList(data)
    }

    fun isSingleSelect()=singleSelect

    fun setOnNumSelectListener(onNumSelectListener: NumSelectListener) {
        this.listener = onNumSelectListener
    }

    /**
     * If the same number appears twice, the first match wins. If none matches, indexOf(null) gives
     * -1 and no row is highlighted. Example: with nums 1, 10, 99, selectNum(10) highlights
     * position 1.
     */
    fun selectNum(num:Int){
        try {
            val bean = adapter.data.firstOrNull {
                num==it.num
            }
            val position = adapter.data.indexOf(bean)
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface NumSelectListener {
        fun onNumSelected(num: Int)

        fun onDismiss()
    }

    inner class NumAdapter:BaseQuickAdapter<GiftNumBean, BaseViewHolder>(R.layout.tccl_holder_item_dialog_gift_num) {

        /**
         * Starts at 0, so the first row is highlighted until a tap or selectNum changes it.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: GiftNumBean) {
            val layout = holder.getView<RoundFrameLayout>(R.id.giftNumLayout)
            // The selected row gets main_color in single-select mode and color_FFB86A otherwise,
            // while other rows get a transparent fill and white text.
            if (holder.absoluteAdapterPosition == selectedPosition) {
                val mainColor = if(isSingleSelect()) getAppColor(R.color.main_color) else getAppColor(R.color.color_FFB86A)
                layout.delegate.setSolidColor(mainColor)
                holder.setTextColor(R.id.giftNumTextTv, mainColor)
            } else {
                layout.delegate.setSolidColor(getAppColor(R.color.transparent))
                holder.setTextColor(R.id.giftNumTextTv, Color.WHITE)
            }
            holder.setText(R.id.giftNumTv,item.num.toString())
            holder.setText(R.id.giftNumTextTv, item.desc)
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }
}
