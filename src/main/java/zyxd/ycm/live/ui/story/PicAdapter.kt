package zyxd.ycm.live.ui.story

import android.widget.ImageView
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R

/** The story's pictures; an empty URL is the "add picture" cell, which has no delete button. */
class PicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_story_pic) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val add = item.isEmptyOrNull()
        holder.setGone(R.id.deleteIv, add)
        val imageIv = holder.getView<ImageView>(R.id.imageIv)
        if (add) imageIv.setImageResource(R.drawable.p3b_add_pic) else imageIv.loadWithCorners(item, 8f)
    }
}
