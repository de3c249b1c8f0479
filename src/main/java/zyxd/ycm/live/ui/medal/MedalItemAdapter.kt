/*
 * Binds a medal's name and icon. The caller supplies the layout, so any layout with medalNameTv
 * and medalIconIv works.
 */
package zyxd.ycm.live.ui.medal

import android.widget.ImageView
import app.ui.loadGrayscale
import app.ui.loadWithCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import zyxd.ycm.live.data.MedalItemResponse

/** One medal of the user's medal list: lit medals in colour, the others in grey. */
class MedalItemAdapter(layoutResId: Int) : BaseQuickAdapter<MedalItemResponse, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: MedalItemResponse) {
        holder.setText(R.id.medalNameTv, item.name)
        val iconIv = holder.getView<ImageView>(R.id.medalIconIv)
        // Only status 1 shows the image in colour with 5f corners; every other status uses
        // greyscale, and both fall back to the default medal icon.
        if (item.status == 1) {
            iconIv.loadWithCorners(item.img, 5f, R.mipmap.tccl_app_ic_medal_def_icon)
        } else {
            iconIv.loadGrayscale(item.img, R.mipmap.tccl_app_ic_medal_def_icon)
        }
    }
}
