/*
 * Lists VIP privileges. Each row shows an icon, a marquee title, a description and an icon frame
 * whose fill and stroke colours come from one of two palettes. The adapter-wide selected flag
 * picks the palette for every row at bind time, and convert forwards each row to bindPrivilege.
 */
package vip

import android.widget.ImageView
import android.widget.TextView
import app.ui.getAppColor
import app.ui.loadWithCorners
import app.ui.setMarqueeAll
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.VipEquityInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

class VipPrivilegeAdapter : BaseQuickAdapter<VipEquityInfo, BaseViewHolder>(
    R.layout.tccl_holder_item_vip_privilege
) {

    var selected = false

    protected fun bindPrivilege(holder: BaseViewHolder, info: VipEquityInfo) {
        // 绑定图标
        holder.getView<ImageView>(R.id.privilegeIcon).loadWithCorners(info.icon)

        // 绑定标题和描述
        holder.setText(R.id.privilegeTitleTv, info.title)
        holder.setText(R.id.privilegeDescTv, info.content)
        // Marquee setup is applied to the title on every bind, including recycled rows.
        setMarqueeAll(holder.getView<TextView>(R.id.privilegeTitleTv))

        // 设置权益的基本样式
        val privilegeIconLayout = holder.getView<RoundFrameLayout>(R.id.privilegeIconLayout)

        // takeIf yields null when selected is false, while apply returns its non-null Boolean
        // receiver. So the run branch executes exactly when selected is false, and only one
        // palette is applied per bind.
        selected.takeIf { it }?.apply {
            privilegeIconLayout.delegate.setSolidColor(getAppColor(R.color.color_F6E9DD))
            privilegeIconLayout.delegate.setStrokeColor(getAppColor(R.color.color_F4D5BB))
        } ?: run {
            privilegeIconLayout.delegate.setSolidColor(getAppColor(R.color.color_FEF0D8))
            privilegeIconLayout.delegate.setStrokeColor(getAppColor(R.color.color_FEE5AA))
        }

    }

    override fun convert(holder: BaseViewHolder, info: VipEquityInfo) {
        // 绑定数据
        bindPrivilege(holder, info)
    }
}
