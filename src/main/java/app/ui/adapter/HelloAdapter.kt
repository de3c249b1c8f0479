/*
 * Lists greeting texts in one of two modes fixed at construction. In select mode each row shows a
 * check icon, marked only for the row at selectedPosition, and system-random entries also get a
 * refresh icon and orange text. Otherwise each row shows an edit button or an under-review marker
 * based on audit status. selectItem only stores the position, so the caller must rebind rows
 * before the change appears.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.ui.None
import app.ui.Some
import app.ui.getAppColor
import app.ui.setGone
import app.ui.setVisible

/**
 * 打招呼内容列表 适配器
 */
class HelloAdapter(
    data: MutableList<Any?>,
    private val selectMode: Boolean
) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_hello_hi_item, data) {

    /**
     * -1 matches no row, so nothing is checked until selectItem is called.
     */
    private var selectedPosition = -1

    protected fun bindHello(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        holder.setGone(R.id.checkIv, !selectMode)
        val editOption = if (selectMode) {
            None
        } else {
            // auditStatus 1 shows the edit button and hides the review marker. Any other value
            // shows the review marker instead.
            if (item.auditStatus == 1) {
                setGone(holder.getView<View>(R.id.helloHiReview))
                setVisible(holder.getView<View>(R.id.helloHiEdit))
            } else {
                setVisible(holder.getView<View>(R.id.helloHiReview))
                setGone(holder.getView<View>(R.id.helloHiEdit))
            }
            Some(Unit)
        }

        // 仅选择模式下处理勾选图标与文字颜色
        when (editOption) {
            is Some -> editOption.value
            None -> {
                // For example, after selectItem(2) only the row at adapter position 2 gets the
                // check icon, and all other rows get the un-check icon.
                val checkOption = if (selectedPosition == holder.absoluteAdapterPosition) Some(R.mipmap.tccl_app_conversation_manager_icon_check) else None
                val checkRes = when (checkOption) {
                    is Some -> checkOption.value
                    None -> R.mipmap.tccl_app_conversation_manager_icon_un_check
                }
                holder.setImageResource(R.id.checkIv, checkRes)

                //是否显示换一批
                val show = item.content.contains("系统随机")
                holder.setGone(R.id.refreshIv, !show)
                // The color is applied while the option is built, so the Some branch below only
                // yields the stored result.
                val colorOption = if (show) Some(holder.setTextColor(R.id.helloHiTxt, getAppColor(R.color.color_FF994F))) else None
                when (colorOption) {
                    is Some -> colorOption.value
                    None -> holder.setTextColor(R.id.helloHiTxt, getAppColor(R.color.main_color2))
                }
            }
        }

        holder.getView<TextView>(R.id.helloHiTxt).text = item.content
        addChildClickViewIds(R.id.helloHiEdit)
        bindViewClickListener(holder, R.id.helloHiEdit)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindHello(holder, item as UserHelloContentVoV3)
    }

    fun selectItem(position: Int) {
        selectedPosition = position
    }
}
