/*
 * Shows greeting photos. Each row loads item.content as an image with all corners rounded by 10
 * and a rounded default placeholder. It then shows either a delete button or an under-review
 * label. convert casts each element and calls bindPhoto.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.util.CornerPosition
import app.util.ImageLoader

/**
 * Hello和hi 列表 适配器
 */
class HelloPhotoAdapter(data: MutableList<Any?>) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_hello_photo_item, data) {
    protected fun bindPhoto(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        ImageLoader.loadWithSize(
            holder.getView(R.id.helloPhotoImg),
            item.content,
            CornerPosition.ALL,
            10,
            R.mipmap.tccl_lib_iv_bg_round_default
        )

        // auditStatus 1 shows the delete button and hides the review label. Any other value, such
        // as 0, shows only the review label, so those rows offer no delete tap.
        if (item.auditStatus == 1) {
            holder.getView<TextView>(R.id.helloPhotoReview).visibility = View.GONE
            holder.getView<ImageView>(R.id.helloPhotoDel).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.helloPhotoReview).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.helloPhotoDel).visibility = View.GONE
        }
        // Delete taps are reported to the adapter's item-child-click listener for the owner to
        // handle.
        addChildClickViewIds(R.id.helloPhotoDel)
        bindViewClickListener(holder, R.id.helloPhotoDel)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindPhoto(holder, item as UserHelloContentVoV3);
    }
}
