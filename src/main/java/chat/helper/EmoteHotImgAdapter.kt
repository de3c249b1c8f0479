/*
 * Binds each hot-emote item to the face_img view, choosing the image loader by item type; convert
 * only delegates to bindEmoteHotImg, which holds the per-item logic.
 */
package chat.helper

import android.widget.ImageView
import app.util.ActivityLauncher
import app.util.ImageLoadHelper
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import zyxd.fish.chat.R

/**
 * 热门表情列表 Adapter：type 为 1 的表情与其他表情使用不同的图片加载方式。
 */
internal class EmoteHotImgAdapter(layoutResId: Int) : BaseQuickAdapter<EmoteHotImgData, BaseViewHolder>(layoutResId) {
    protected fun bindEmoteHotImg(holder: BaseViewHolder, item: EmoteHotImgData) {
        if (item.type == 1) {
            ImageLoader.load(holder.getView<ImageView>(R.id.face_img), item.url)
        } else {
            // Other types load through ImageLoadHelper with the activity ActivityLauncher reports
            // as current.
            ImageLoadHelper.loadUrl(ActivityLauncher.getCurrentActivity(), holder.getView<ImageView>(R.id.face_img), item.url)
        }
    }

    override fun convert(helper: BaseViewHolder, item: EmoteHotImgData) {
        bindEmoteHotImg(helper, item)
    }
}
