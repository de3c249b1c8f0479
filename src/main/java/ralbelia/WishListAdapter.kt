/*
 * Binds wish-list rows, casting each item to WishListResponse. An empty item shows a placeholder
 * layout with a scale animation. Otherwise the row shows the gift image, a title with highlighted
 * progress, and a thank-you line. Comparing wishSendNum with wishNum switches the progress text,
 * highlight color and bar drawable between achieved and in-progress.
 */
package ralbelia

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.WishListResponse
import app.chat.helper.ChatViewHelper
import androidx.core.content.ContextCompat
import app.ui.highlightKeywords
import app.util.CornerPosition
import app.util.ImageLoader
import zyxd.fish.chat.R

class WishListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.tccl_holder_item_layout_wish) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast is unconditional, so the list must hold only WishListResponse items.
        convertWish(holder, item as WishListResponse)
    }

    protected fun convertWish(holder: BaseViewHolder, item: WishListResponse) {
        // Both layouts are set on every bind because holders are recycled between empty and filled
        // items.
        if (item.isEmpty()) {
            ChatViewHelper.startScaleAnimation(holder.getView<View>(R.id.positionIv), 0.8f, 1f)
            holder.setGone(R.id.wishContentLayout, true)
            holder.setGone(R.id.wishEmptyLayout, false)
        } else {
            holder.setGone(R.id.wishContentLayout, false)
            holder.setGone(R.id.wishEmptyLayout, true)
            // The URL is built the same way as in GiftAdapter: f, a, ".png?" and g.
            val giftUrl = "${item.f}${item.a}.png?${item.g}"
            holder.getView<ImageView>(R.id.gifIv).setImageResource(R.mipmap.tccl_lib_iv_bg_gift)
            ImageLoader.loadWithRadius(holder.getView<ImageView>(R.id.gifIv), giftUrl, CornerPosition.ALL, 5)
            // Sent at or above the target counts as achieved, so 5/5 and 6/5 are achieved while
            // 3/5 shows "(3/5)".
            val isAchieved = item.wishSendNum >= item.wishNum
            val progressText = if (isAchieved) "(已达成)" else "(${item.wishSendNum}/${item.wishNum})"
            val progressColor = if (isAchieved) R.color.color_FFD667 else R.color.translucent_white_30
            val wishText = "收到${item.wishNum}个${item.c}$progressText"
            // The progress part is passed as the keyword so it gets the achieved or in-progress
            // color.
            val spannableText = wishText.highlightKeywords(
                keywords = arrayOf(progressText),
                color = progressColor
            )
            val progressBar = holder.getView<ProgressBar>(R.id.wishProgress)
            if (isAchieved) {
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.tccl_chat_progress_wish_yellow)
            } else {
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.tccl_chat_progress_wish_white)
            }
            // Max is set before progress because ProgressBar clamps progress to max; when sent
            // exceeds the target, the bar shows full.
            progressBar.max = item.wishNum
            progressBar.progress = item.wishSendNum
            holder.setText(R.id.wishTitleTv, spannableText)
            holder.setText(R.id.wishContentTv, "感谢方式：${item.wishThank}")
        }
    }
}
