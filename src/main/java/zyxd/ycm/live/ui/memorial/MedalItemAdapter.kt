package zyxd.ycm.live.ui.memorial

import android.widget.ImageView
import app.ui.loadGrayscale
import app.ui.loadWithCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.tcchangliao.yikuo.R

/** One medal type of the memorial wall: lit types in colour, the others in grey. */
class MedalItemAdapter(layoutResId: Int) : BaseQuickAdapter<MedalTypeVOList, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: MedalTypeVOList) {
        holder.setText(R.id.medalNameTv, item.medalTypeName)
        val iconIv = holder.getView<ImageView>(R.id.medalIconIv)
        if (item.status == 1) {
            iconIv.loadWithCorners(item.medalTypeIcon, 5f, R.mipmap.tccl_app_ic_medal_def_icon)
        } else {
            iconIv.loadGrayscale(item.medalTypeIcon, R.mipmap.tccl_app_ic_medal_def_icon)
        }
    }
}
