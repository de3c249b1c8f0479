/*
 * Shows each BannerBean as a tappable image and opens the banner's url in the app's web page when
 * the image is tapped. convert passes the bean to bindBanner, which loads the image and sets the
 * listener, and openBannerPage picks the title and launches the page.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.util.ActivityStack
import app.util.AppLog
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.BannerBean
import zyxd.ycm.live.utils.AppUtil

/**
 * 动态-正能量
 */
class DynamicEnergyAdapter(list: MutableList<BannerBean?>) :
    BaseQuickAdapter<BannerBean?, BaseViewHolder>(R.layout.tccl_holder_item_dynamic_energy, list) {

    override fun convert(holder: BaseViewHolder, itemBannerBean: BannerBean?) {
        // Entries may be null by type, but each bound entry must be non-null, since a null here
        // throws NullPointerException.
        bindBanner(holder, itemBannerBean!!)
    }

    private fun bindBanner(holder: BaseViewHolder, itemBannerBean: BannerBean) {
        AppLog.logFlow("正能量--item内容= $itemBannerBean")
        val img = holder.getView<ImageView>(R.id.dynamic_energy_img)
        if (img != null) {
            ImageLoader.loadWithTransform(img, itemBannerBean.img, CornerPosition.ALL, 6)
            // The listener captures this bean, so each rebind points the tap at the item now
            // shown.
            holder.getView<ImageView>(R.id.dynamic_energy_img).setOnClickListener { v ->
                openBannerPage(
                    itemBannerBean,
                    v
                )
            }
        }
    }

    private fun openBannerPage(itemBannerBean: BannerBean, v: View) {
        AppLog.logFlow("正能量--" + itemBannerBean.url)
        // TextUtils.isEmpty is true for both null and "", so a banner without a title opens under
        // the fixed title "正能量".
        val title = if (!TextUtils.isEmpty(itemBannerBean.title)) {
            itemBannerBean.title
        } else {
            "正能量"
        }
        // The page opens on the activity held by ActivityStack, not on the view's own context.
        AppUtil.jumpToMyWebPage(
            ActivityStack.getFragmentActivity(),
            itemBannerBean.url,
            title,
            false
        )
    }
}
