/*
 * Lists the shared AppLog.logList in a bottom sheet, one LogBean per row, coloured by its level.
 * onSetupComplete wires a vertical RecyclerView and a clear button, then hands the adapter a
 * filtered copy of the log, so entries added later are not pushed into it. Clearing empties both
 * the shared list and the adapter.
 */
package com.jaltavel.baselibrary.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.base.BaseBottomSheetDialogFragment
import com.jaltavel.baselibrary.bean.LogBean
import com.blankj.utilcode.util.ScreenUtils
import app.ui.getAppColor
import app.ui.setTextSafely
import app.manager.LayoutManagers

class LogDialog : BaseBottomSheetDialogFragment() {

    private val adapter = LogAdapter()

    override fun getLayoutId(): Int = R.layout.tccl_dialog_log

    /**
     * Both heights are 80% of the screen height; a 2000 px screen gives 1600 for each.
     */
    override fun getSheetHeight(): Int = (ScreenUtils.getScreenHeight() * 0.8f).toInt()
    override fun getPeekHeight(): Int = (ScreenUtils.getScreenHeight() * 0.8f).toInt()

    override fun onSetupComplete() {
        // Each view is looked up null-safely, so a missing one skips only its own part of the
        // setup.
        val recyclerView: RecyclerView? = view?.findViewById(R.id.mRecyclerView)
        val clearBtn: View? = view?.findViewById(R.id.clearLog)
        if (recyclerView != null) {
            recyclerView.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(
                recyclerView.context, false
            )
            recyclerView.adapter = adapter
        }
        clearBtn?.setOnClickListener {
            AppLog.logList.clear()
            adapter.setList(emptyList())
        }

        // Loads the list after the click handler is set; the adapter gets a copy of the shared list.
        adapter.setList(AppLog.logList.filterIsInstance<LogBean>().toMutableList())
    }

    inner class LogAdapter :
        BaseQuickAdapter<LogBean, BaseViewHolder>(R.layout.tccl_holder_item_log) {
        override fun convert(holder: BaseViewHolder, item: LogBean) {
            bindLog(holder, item)
        }

        protected fun bindLog(holder: BaseViewHolder, item: LogBean) {
            val logTv = holder.getView<TextView>(R.id.logTv)
            logTv.setTextSafely(item.logTxt)
            // Level "e" uses color_FF0000, "i" uses color_2CFF24, and any other level string falls
            // back to main_color2.
            when (item.logLevel) {
                "e" -> {
                    logTv.setTextColor(getAppColor(R.color.color_FF0000))
                }

                "i" -> {
                    logTv.setTextColor(getAppColor(R.color.color_2CFF24))
                }

                else -> {
                    logTv.setTextColor(getAppColor(R.color.main_color2))
                }
            }
        }
    }

}
