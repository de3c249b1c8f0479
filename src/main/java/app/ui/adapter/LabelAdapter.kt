/*
 * Binds EditInfoOne labels into rounded text buttons whose colors follow the selected flag. The
 * constructor's mode picks the palette for the whole adapter: 1, the default, is pink and 2 is
 * purple. Any other mode sets only the text and leaves the recycled colors. In both palettes a
 * selected label gets white text on the accent color, and an unselected one gets grey text on a
 * light grey background.
 */
package app.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.EditInfoOne
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.ui.None
import app.ui.Some

class LabelAdapter( private val mode: Int = 1) : BaseQuickAdapter<EditInfoOne, BaseViewHolder>(
    R.layout.tccl_holder_base_common_label) {

    override fun convert(holder: BaseViewHolder, item: EditInfoOne) {
        bindLabelItem(holder, item)
    }

    private fun bindLabelItem(holder: BaseViewHolder, label: EditInfoOne) {
        holder.setText(R.id.btn, label.b)

        when (mode) {
            1 -> {
                bindPinkLabel(holder, label)
            }
            2 -> {
                bindPurpleLabel(holder, label)
            }
        }

    }

    /**
     * The positive colors are applied while result is being built, so the Some branch only
     * evaluates Unit, and the None branch applies the unselected colors. Selected labels use
     * color_7A60FF as their background.
     */
    private fun bindPurpleLabel(holder: BaseViewHolder, label: EditInfoOne) {
        val btn: RoundTextView = holder.getView(R.id.btn)

        val getAppColorPositive = {
            btn.setTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_7A60FF))
        }

        val getAppColorNegative = {
            btn.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_F2F2F7))
        }

        val result = if (label.selected) {
            getAppColorPositive()
            Some(Unit)
        } else {
            None
        }
        when (result) {
            is Some -> result.value
            None -> getAppColorNegative()
        }
    }

    /**
     * Follows the same flow as bindPurpleLabel, with color_FF5596 as the selected background.
     */
    private fun bindPinkLabel(holder: BaseViewHolder, label: EditInfoOne ) {
        val btn: RoundTextView = holder.getView(R.id.btn)

        val getAppColorPositive = {
            btn.setTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_FF5596))
        }

        val getAppColorNegative = {
            btn.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_F2F2F7))
        }

        val result = if (label.selected) {
            getAppColorPositive()
            Some(Unit)
        } else {
            None
        }
        when (result) {
            is Some -> result.value
            None -> getAppColorNegative()
        }

    }



    companion object

}
