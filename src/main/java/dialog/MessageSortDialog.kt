/*
 * Offers a bottom sheet with five ways to sort or filter the message list. The chosen mode is held
 * in `ConversationAppHelper.filtrateTpe`, state outside this dialog. The adapter reads it on each
 * bind to highlight the active row, and the mode stays set after the dialog closes. Tapping a row
 * stores its mode code, rebinds every row, notifies the optional callback and dismisses the sheet.
 */
package dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialog
import app.intimate.CloseListener
import app.manager.LayoutManagers
import app.ui.getAppColor
import app.ui.setTextSafely
import app.util.ViewIconHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.bean.ValueIISIBean
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout

/**
 * 消息过滤排序
 */
class MessageSortDialog(activity: Activity) : BaseDialog(activity) {

    companion object {
        /**
         * Display order differs from mode codes: `intValue3` is the code stored on selection, so
         * "当前在线" sits at position 4 but stores 3. `intValue1` is the selected icon and `intValue2`
         * the unselected one.
         */
        private val filterItems = arrayListOf(
                ValueIISIBean(
                    R.mipmap.tccl_app_ic_message_filtrate_1_yes,
                    R.mipmap.tccl_app_ic_message_filtrate_1_no, "按时间排序",
                    1
                ),
                ValueIISIBean(
                    R.mipmap.tccl_app_ic_message_filtrate_2_yes,
                    R.mipmap.tccl_app_ic_message_filtrate_2_no, "按亲密度",
                    2
                ),
                ValueIISIBean(
                    R.mipmap.tccl_app_ic_message_filtrate_4_yes,
                    R.mipmap.tccl_app_ic_message_filtrate_4_no, "待我回复",
                    4
                ),
                ValueIISIBean(
                    R.mipmap.tccl_app_ic_message_filtrate_5_yes,
                    R.mipmap.tccl_app_ic_message_filtrate_5_no, "待Ta回复",
                    5
                ),
                ValueIISIBean(
                    R.mipmap.tccl_app_ic_message_filtrate_3_yes,
                    R.mipmap.tccl_app_ic_message_filtrate_3_no, "当前在线",
                    3
                )
            )
    }

    /**
     * Optional; when null, a selection only changes the stored mode.
     */
    private var callback: CloseListener? = null
    private val adapter = MessageSortAdapter()

    override val isOutsideCancelable: Boolean get() = true

    override val layoutId: Int get() = R.layout.tccl_dialog_message_sort

    override fun postInit() {
        super.postInit()
        // Tapping the area above the list closes the sheet without changing the mode.
        findViewById<View>(R.id.topLayout)?.setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.messageSortList).run {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(this@MessageSortDialog.context, false)
            adapter = this@MessageSortDialog.adapter
            // With no item animator, the rebinding after a selection updates rows without change
            // animations.
            itemAnimator = null
        }
        adapter.setList(filterItems)
        adapter.setOnItemClickListener { holder, view, position -> onItemClicked(holder, view, position) }
    }

    override val isBottomSheet: Boolean get() = true

    fun setCallback(callback: CloseListener?) {
        this.callback = callback
    }

    /**
     * 菜单选择
     */
    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // `adapter` here is the clicked adapter passed in, shadowing the field; each item is a
        // `ValueIISIBean`.
        val filter = (adapter.getItem(position)) as ValueIISIBean
        ConversationAppHelper.filtrateTpe = filter.intValue3
        // Every row is rebound because the old highlight and the new one both follow
        // `filtrateTpe`, which has just changed.
        adapter.notifyItemRangeChanged(0, filterItems.size)
        // The callback runs after the mode is stored, so whatever it triggers sees the new value.
        callback?.onAction()
        dismiss()
    }

    inner class MessageSortAdapter : BaseQuickAdapter<ValueIISIBean, BaseViewHolder>(R.layout.tccl_holder_item_message_sort) {

        override fun convert(holder: BaseViewHolder, item: ValueIISIBean) {
            val sortTv = holder.getView<TextView>(R.id.sortTv)
            val sortLayout = holder.getView<RoundLinearLayout>(R.id.sortLayout)
            sortTv.setTextSafely(item.strValue)
            // The row whose code equals the stored mode gets a gray fill, its selected icon and
            // the main text color; every other row gets a transparent fill, its unselected icon
            // and gray text.
            if (ConversationAppHelper.filtrateTpe == item.intValue3) {
                // 选择
                sortLayout.delegate.setSolidColor(getAppColor(R.color.color_F7F7F7))
                ViewIconHelper.setDrawableIcon(sortTv, item.intValue1, 0)
                sortTv.setTextColor(getAppColor(R.color.main_color2))
            } else {
                // 未选择
                sortLayout.delegate.setSolidColor(getAppColor(R.color.transparent))
                ViewIconHelper.setDrawableIcon(sortTv, item.intValue2, 0)
                sortTv.setTextColor(getAppColor(R.color.color_A0A0A0))
            }
        }
    }
}
