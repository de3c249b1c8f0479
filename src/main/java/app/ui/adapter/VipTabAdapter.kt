/*
 * Shows VIP privilege tabs. Each VipTag supplies an icon resource set as a background, a title and
 * an optional subtitle, and the tab container is registered so the owner receives child clicks.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.AppLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.VipTag

class VipTabAdapter(data: MutableList<VipTag>) :
    BaseQuickAdapter<VipTag, BaseViewHolder>(R.layout.tccl_holder_item_vip_member_center_tab,data){

    private fun bindVipTag(holder: BaseViewHolder,item: VipTag){
        AppLog.logDebug("会员中心特权："+"convert"+" "+item.tagIconId);

        // tagIconId is a drawable resource applied as the background, not as the image source.
        holder.getView<ImageView>(R.id.vip_center_tab_img).setBackgroundResource(item.tagIconId);

        // A blank title leaves the TextView as it was, which may be text from a row bound earlier.
        if (!item.tagTitle.isNullOrBlank()){
            holder.getView<TextView>(R.id.vip_center_tab_name_txt).text=item.tagTitle;
        }

        // A non-blank subtitle is made visible and set. A blank one hides the view with GONE.
        if (!item.tagSubtitle.isNullOrBlank()){
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).visibility=View.VISIBLE;
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).text=item.tagSubtitle;
        }else{
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).visibility=View.GONE;
        }
        // Taps on the container reach the owner's item-child-click listener.
        addChildClickViewIds(R.id.vip_center_tab_container);
        bindViewClickListener(holder,R.id.vip_center_tab_container);
    }

    override fun convert(holder: BaseViewHolder, item: VipTag) {
        bindVipTag(holder, item)
    }
}
