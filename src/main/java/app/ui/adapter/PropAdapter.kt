/*
 * Shows props in two modes chosen by setMode. Mode 0 lists usable props with a count, description,
 * access tip, expiry and use button. Any other mode shows expired props with a dimmed icon and a
 * grey "已过期" button. convertProp first builds the name and expiry text, then binds the views for
 * the current mode. setMode only changes rows bound after the call.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.getAppColor
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.ui.orDefault
import app.util.ToastUtils2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyPropBeanInfo
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.utils.AppUtil
import app.chat.helper.ActionRouter

class PropAdapter(
) : BaseQuickAdapter<MyPropBeanInfo, BaseViewHolder>(R.layout.tccl_holder_item_my_prop) {
    /**
     * 0 means the usable list; every other value means the expired list.
     */
    private var mode = 0
    protected fun convertProp(holder: BaseViewHolder, item: MyPropBeanInfo) {
        // In mode 0, types other than "5" append the count: name "Card" with count 3 gives
        // "Cardx3".
        val name = if (mode == 0 && item.type != "5") {
            "${item.name.orDefault()}x${item.count}"
        } else {
            item.name.orDefault()
        }
        val expire = when (mode) {
            0 -> {
                // In mode 0 a count above 1 shows partialExpire after "部分"; single items and every
                // other mode show expireTime.
                if (item.count > 1) "部分${item.partialExpire.orDefault()}" else "过期时间：${item.expireTime}"
            }

            else -> {
                "过期时间：${item.expireTime}"
            }
        }
        when (mode) {
            0 -> {
                holder.setText(R.id.propNameTv, name)
                holder.setText(R.id.propDesTv, item.desc.orDefault())
                holder.setText(R.id.accessTv, item.accessTip.orDefault())
                val pastTimeTv = holder.getView<TextView>(R.id.pastTimeTv)
                // Types other than "5" have the expiry text's start margin cleared; type "5" keeps
                // the layout's margin.
                if (item.type !="5") {
                    val paramsOld = pastTimeTv.layoutParams as LinearLayout.LayoutParams
                    paramsOld.marginStart = 0
                    pastTimeTv.layoutParams = paramsOld
                }
                holder.setTextColor(
                    R.id.pastTimeTv,
                    getAppColor(if (mode == 0) R.color.color_ff6551 else R.color.color_fe9319)
                )
                holder.setText(R.id.pastTimeTv, expire)
                holder.setText(R.id.propUseTv, item.useLabel.orDefault())
                holder.getView<ImageView>(R.id.propIv)
                    .loadWithCorners(item.iconUrl)
                // The expiry text hides when partialExpire is empty, even for single items showing
                // expireTime. The access tip shows only for type "5" with a non-empty tip. The use
                // button shows only at state 0, and the used mark only at state 1.
                holder.setGone(R.id.pastTimeTv, item.partialExpire.isEmptyOrNull())
                holder.setGone(R.id.accessTv, item.accessTip.isEmptyOrNull()||item.type !="5")
                holder.setGone(R.id.propDesTv, item.desc.isEmptyOrNull())
                holder.setGone(R.id.propUseTv, item.state != 0)
                holder.setGone(R.id.propUsedIv, item.state != 1)
                // State 1 dims the name and description; the else branch restores full alpha on
                // recycled holders.
                if (item.state == 1) {
                    holder.getView<View>(R.id.propDesTv).alpha = 0.6f
                    holder.getView<View>(R.id.propNameTv).alpha = 0.6f
                } else {
                    holder.getView<View>(R.id.propDesTv).alpha = 1f
                    holder.getView<View>(R.id.propNameTv).alpha = 1f
                }
                // The listener is replaced on every bind, so it always acts on the item currently
                // shown.
                holder.getView<View>(R.id.propUseTv).setOnClickListener {
                    onUseClick(item, it)
                }
            }

            else -> {
                // The expired layout hides the access tip, clears the margin, draws the icon at
                // 0.4 alpha and relabels the button in grey.
                holder.setText(R.id.propNameTv, name)
                holder.setText(R.id.propDesTv, item.desc.orDefault())
                holder.setGone(R.id.accessTv, true)
                holder.setText(R.id.pastTimeTv, expire)
                val tv = holder.getView<TextView>(R.id.pastTimeTv)
                val paramsOld = tv.layoutParams as LinearLayout.LayoutParams
                paramsOld.marginStart = 0
                tv.layoutParams = paramsOld
                val propIvView: ImageView =
                    holder.getView<ImageView>(R.id.propIv)
                propIvView.loadWithCorners(item.iconUrl)
                propIvView.alpha = 0.4f
                val view: RoundTextView =
                    holder.getView<RoundTextView>(R.id.propUseTv)
                view.setText("已过期")
                val delegate = view.getDelegate()
                delegate.setBackgroundColor(getAppColor(R.color.color_BDBDBD))
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MyPropBeanInfo) {
        convertProp(helper, item)
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * A non-empty message is shown as a toast and no action runs. Otherwise propId, converted by
     * AppUtil.toInt, is passed with actionParam to ActionRouter.
     */
    private fun onUseClick(item: MyPropBeanInfo, view: View) {
        val id = AppUtil.toInt(item.propId)
        val label = item.message
        if (label.isNullOrEmpty()) {
            ActionRouter.dispatchSimpleAction(id,item.actionParam)
        } else {
            ToastUtils2.showMessage(item.message, 0)
        }
    }
}
