/*
 * Binds each CydevexMainDataOv into a received-note row showing avatar, tag icon, title and a
 * status chip. convert only forwards to convertItem. showStatus picks the chip's text, icon and
 * background colour. The star cost is visible only for unopened items, with status 0.
 */
package cydevex.dialog

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout

import app.ui.getAppColor
import app.ui.loadTransformed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible

import app.util.ResourceConfig
import app.util.CommonUtils

class CydevexMainAdapter :
    BaseQuickAdapter<CydevexMainDataOv, BaseViewHolder>(R.layout.tccl_holder_item_cydevex_my) {
    protected fun convertItem(holder: BaseViewHolder, item: CydevexMainDataOv) {
        val avatarIv = holder.getView<ImageView>(R.id.avatarIv)
        avatarIv.loadTransformed(
            CommonUtils.completeImageUrl(item.icon),
            ResourceConfig.defaultAvatar()
        )

        val tagIv = holder.getView<ImageView>(R.id.tagIv)
        // The tag icon comes from CydevexHelper.getTagIcon for item.tag.
        tagIv.setImageResource(CydevexHelper.getTagIcon(item.tag))

        holder.setText(R.id.titleTv, "收到了${item.name}发送的密语纸片")
        // The star count is hidden just below and shown again only in the status-0 branch.
        holder.setText(R.id.costStarTv, "x" + item.costStar)

        val costStarLayout = holder.getView<RoundLinearLayout>(R.id.costStarLayout)
        val statusTv = holder.getView<TextView>(R.id.statusTv)
        val costStarTv = holder.getView<TextView>(R.id.costStarTv)
        val statusIconIv = holder.getView<ImageView>(R.id.statusIconIv)
        // Hiding it first stops a recycled holder from keeping the count visible for opened or
        // replied items.
        setGone(costStarTv)

        // Values other than 0, 1 and 2 match no branch and leave the status text, icon and colour
        // unchanged.
        when (item.showStatus) {
            0 -> {
                setTextSafely(statusTv, "点击拆开")
                // Replaces the "x"-prefixed text set above; for example, costStar 5 first gives
                // "x5", and this line then sets item.costStar.
                setTextSafely(costStarTv, item.costStar)
                setVisible(costStarTv)
                statusIconIv.setImageResource(R.mipmap.tccl_app_ic_cydevex_star2)
                costStarLayout.delegate.setSolidColor(getAppColor(R.color.color_FFC353))
            }
            1 -> {
                setTextSafely(statusTv, "已拆开")
                statusIconIv.setImageResource(R.mipmap.tccl_app_ic_cydevex_right)
                costStarLayout.delegate.setSolidColor(getAppColor(R.color.color_EEEEEE))
            }
            2 -> {
                setTextSafely(statusTv, "已回复")
                statusIconIv.setImageResource(R.mipmap.tccl_app_ic_cydevex_msg)
                costStarLayout.delegate.setSolidColor(getAppColor(R.color.color_F8F8F8))
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: CydevexMainDataOv) {
        convertItem(holder, item)//把item数据传递给要实现的方法
    }
}
