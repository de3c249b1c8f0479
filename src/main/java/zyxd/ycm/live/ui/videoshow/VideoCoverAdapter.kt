package zyxd.ycm.live.ui.videoshow

import android.widget.ImageView
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MyVideoCoverListData
import com.tcchangliao.yikuo.R

/** The user's show videos by cover; an item without a video is the "upload" cell. */
class VideoCoverAdapter : BaseQuickAdapter<MyVideoCoverListData, BaseViewHolder>(R.layout.tccl_holder_item_video_cover) {
    override fun convert(holder: BaseViewHolder, item: MyVideoCoverListData) {
        val coverIv = holder.getView<ImageView>(R.id.coverIv)
        if (item.b.isEmptyOrNull()) coverIv.setImageResource(R.drawable.p3b_add_pic)
        else coverIv.loadWithCorners(CommonUtils.resolveWebUrl(item.c), 8f)
    }
}
