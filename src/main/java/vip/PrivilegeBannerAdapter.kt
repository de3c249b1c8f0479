/*
 * Supplies the pages of a carousel of VIP privileges. onCreateHolder inflates one full-size page
 * per holder, and onBindView hands each item to convertBanner, which fills the icon, title and
 * description.
 */
package vip

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.loadWithCorners
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.VipEquityInfo

class PrivilegeBannerAdapter(data: List<VipEquityInfo>) :
    BannerAdapter<VipEquityInfo, BaseViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The page is inflated without a parent, so its match-parent size is set by hand below.
        val view = View.inflate(parent?.context, R.layout.tccl_holder_item_privilege_banner, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder(view)
    }

    override fun onBindView(
        holder: BaseViewHolder?,
        data: VipEquityInfo?,
        position: Int,
        size: Int
    ) {
        convertBanner(holder, data, position, size)
    }

    /**
     * Returns early only for a null holder. A null equity still binds, passing null values to all
     * three views. Position and size are not used.
     */
    fun convertBanner(holder: BaseViewHolder?, equity: VipEquityInfo?, position: Int, size: Int) {
        if (holder == null){
            return
        }
        holder.getView<ImageView>(R.id.privilegeIcon).loadWithCorners(equity?.iconDesc)
        holder.setText(R.id.privilegeTitleTv, equity?.title)
        holder.setText(R.id.privilegeDescTv, equity?.content)

    }
}
