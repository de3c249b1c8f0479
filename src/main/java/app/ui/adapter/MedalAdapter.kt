/*
 * Shows medals as rows of name text plus a corner-clipped icon. No list is passed to the
 * constructor, so items arrive later through the base adapter's data methods.
 */
package app.ui.adapter

import android.widget.ImageView
import app.ui.loadWithCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MedalBean

class MedalAdapter : BaseQuickAdapter<MedalBean, BaseViewHolder>(R.layout.tccl_holder_item_person_medal) {

    private fun bindMedal(holder: BaseViewHolder, medalBean: MedalBean) {
        holder.setText(R.id.medalNameTv, medalBean.name)
        // img is loaded into iconIv by the loadWithCorners extension.
        holder.getView<ImageView>(R.id.iconIv).loadWithCorners(medalBean.img)
    }

    override fun convert(holder: BaseViewHolder, item: MedalBean) {
        val medalBean = item
        bindMedal(holder, medalBean)
    }

}
