/*
 * Binds one gift cell for three item kinds: Gift, GiftBackpacker and GiftVip. The item's isSelect
 * flag drives both the icon's scale animation and the stroke and fill of the round layout, with
 * colors picked from the two constructor flags. Gift and GiftBackpacker badge bitmaps are first
 * looked up by URL in a companion-object map. On a miss they are fetched with preloadBitmap, and
 * the callback classes store the result in that map and set it on the view, so every adapter
 * instance shares the same entries.
 */
package ralbelia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import app.chat.helper.ChatViewHelper
import app.ui.AbstractImageLoadCallback
import app.ui.getAppColor
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.orDefault
import app.ui.preloadBitmap
import app.ui.setGone
import app.ui.setStrikeThrough
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.AppLog
import app.util.CornerPosition
import app.util.ImageLoader
import app.util.ViewIconHelper
import zyxd.fish.chat.R

/**
 * Items are typed Any?, so one adapter can hold a mix of kinds; any other type only gets the
 * unselected background reset and the name color.
 */
class GiftAdapter(
    private val isSimpleMode: Boolean,
    private val isDarkTheme: Boolean,
) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_holder_item_gift) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Anything that is not one of the three known types counts as unselected.
        val selected = when (item) {
            is Gift -> item.isSelect
            is GiftBackpacker -> item.isSelect
            is GiftVip -> item.isSelect
            else -> false
        }
        val icon = holder.getView<ImageView>(R.id.giftIconIv)
        val giftPriceTv = holder.getView<TextView>(R.id.giftPriceTv)
        val backpackNum = holder.getView<TextView>(R.id.amountTv)
        // The animation is cleared on unselected binds because holders are recycled, and otherwise
        // a view that animated for a selected item would keep scaling.
        if (selected) {
            ChatViewHelper.startScaleAnimation(icon)
        } else {
            icon.clearAnimation()
        }
        val delegate = holder.getView<RoundConstraintLayout>(R.id.giftLayout).delegate
        // When selected, simple mode uses a white stroke on a transparent fill; otherwise the
        // stroke is main_color and the fill is transparent in dark theme or translucent_black_60
        // otherwise. Unselected clears both, which removes styling left by a recycled selected
        // cell.
        if (selected) {
            if (isSimpleMode) {
                delegate.setStrokeColor(Color.WHITE)
                delegate.setSolidColor(getAppColor(R.color.transparent))
            } else {
                delegate.setStrokeColor(getAppColor(R.color.main_color))
                delegate.setSolidColor(getAppColor((if (isDarkTheme) R.color.transparent else R.color.translucent_black_60)))
            }
        } else {
            delegate.setSolidColor(getAppColor(R.color.transparent))
            delegate.setStrokeColor(getAppColor(R.color.transparent))
        }
        holder.setTextColorRes(R.id.giftNameTv, if (isDarkTheme) R.color.color_282828 else R.color.white)
        when (item) {
            is Gift -> {
                // Both URLs share the f prefix and g query and differ only in a versus h; for
                // example f "p/", a "12", h "w12" and g "3" give "p/12.png?3" and "p/w12.png?3".
                val giftUrl = "${item.f}${item.a}.png?${item.g}"
                val wishIconUrl = "${item.f}${item.h}.png?${item.g}"
                AppLog.logFlow("礼物的地址图标：${giftUrl}")
                // The placeholder is set before the load so a recycled holder does not show the
                // previous item's image while loading.
                icon.setImageResource(R.mipmap.tccl_lib_iv_bg_gift)
                ImageLoader.loadWithRadius(icon, giftUrl, CornerPosition.ALL, 5)
                val imageView = holder.getView(R.id.giftSelectedIv) as ImageView
                // The cache key is the full URL including the query, so a different g value makes
                // a separate entry.
                val cachedBitmap = getCache()[wishIconUrl]
                if (cachedBitmap != null) {
                    imageView.setImageBitmap(cachedBitmap)
                } else {
                    val context: Context = holder.itemView.context
                    preloadBitmap(context, wishIconUrl, GiftBitmapCallback(wishIconUrl, imageView))
                }

                // The wish avatar and wishTv appear only when wishNum is above zero and simple
                // mode is off; wishNum 0 hides both.
                val showArgIcon = item.wishNum > 0 && !isSimpleMode
                holder.apply {
                    setGone(R.id.userAvatarIv, !showArgIcon)
                    setGone(R.id.wishTv, !showArgIcon)
                    if (showArgIcon) {
                        getView<ImageView>(R.id.userAvatarIv).loadWithCorners(item.wishIcon, 3f, 0)
                    }
                    // The badge view is hidden when h is empty or null, although the URL is still
                    // built and looked up above.
                    setGone(R.id.giftSelectedIv, item.h.isEmptyOrNull())
                    setText(R.id.giftNameTv, item.c)
                    val price =
                        ChatViewHelper.parseProductRatio(item.b.orDefault())
                    val originalPriceTv: TextView = getView(R.id.originalPriceTv)
                    // With o above zero, giftPriceTv shows o and originalPriceTv shows the parsed
                    // price struck through; for example o 80 and price 100 show "80" beside a
                    // struck "100". Otherwise the original price is hidden and the parsed price is
                    // shown.
                    if (item.o > 0) {
                        setText(R.id.giftPriceTv, item.o.toString())
                        setText(R.id.originalPriceTv, price.toString())
                        originalPriceTv.setStrikeThrough()
                        originalPriceTv.setVisible()
                    } else {
                        originalPriceTv.setGone()
                        setText(R.id.giftPriceTv, price.toString())
                    }
                }
            }

            is GiftBackpacker -> {
                icon.setImageResource(R.mipmap.tccl_lib_iv_bg_gift)
                ImageLoader.loadWithRadius(icon, item.d, CornerPosition.ALL, 5)
                // The count label is visible only for b above zero, but its text is always set,
                // for example b 3 gives "x3".
                backpackNum.toggleVisible(item.b > 0)
                backpackNum.setTextSafely("x${item.b}")
                // A null value is parsed as an empty string, and the price label is hidden
                // whenever the parsed result is zero or less.
                val price = ChatViewHelper.parseProductRatio(item.value.orEmpty())
                giftPriceTv.setTextSafely(price.toString())
                giftPriceTv.toggleVisible(price > 0)
                val cornerUrl = item.corner
                // The corner bitmap is fetched only for a non-empty URL, and the line below hides
                // the view otherwise.
                if (cornerUrl.isNotEmptyOrNull()) {
                    val imageView = holder.getView(R.id.giftSelectedIv) as ImageView
                    val cachedBitmap = getCache()[cornerUrl]
                    if (cachedBitmap != null) {
                        imageView.setImageBitmap(cachedBitmap)
                    } else {
                        val context: Context = holder.itemView.context
                        preloadBitmap(context, cornerUrl, BackpackerBitmapCallback(cornerUrl, imageView))
                    }
                }
                holder.apply {
                    setGone(R.id.giftSelectedIv, item.corner.isEmptyOrNull())
                    // unreadTv is shown only when c is true.
                    setGone(R.id.unreadTv, !item.c)
                    setText(R.id.giftNameTv, item.e)
                }
            }

            is GiftVip -> {
                icon.loadWithCorners(item.a, placeholder = 0)
                holder.setText(R.id.giftNameTv, item.b)
                // The VIP price is c as given, with no ratio parsing.
                holder.setText(R.id.giftPriceTv, item.c)
                ViewIconHelper.applyStyle(giftPriceTv, null)
            }
        }
    }

    /**
     * Stores a successful bitmap in the shared cache under its URL and sets it on the view it was
     * created with; a null bitmap changes nothing.
     */
    private class GiftBitmapCallback(
        private val key: String,
        private val view: ImageView
    ) : AbstractImageLoadCallback() {
        override fun onSuccess(bitmap: Bitmap?) {
            bitmap?.let {
                getCache()[key] = it
                view.setImageBitmap(it)
            }
        }
    }

    /**
     * Same as GiftBitmapCallback but with a nullable key; it is only created with a corner URL
     * already checked as non-empty.
     */
    private class BackpackerBitmapCallback(
        private val key: String?,
        private val view: ImageView
    ) : AbstractImageLoadCallback() {
        override fun onSuccess(bitmap: Bitmap?) {
            bitmap?.let {
                getCache()[key!!] = it
                view.setImageBitmap(it)
            }
        }
    }

    /**
     * The map lives in the companion, so it outlives any single adapter and is shared by every
     * page; getCache returns that same map.
     */
    companion object {
        private val bitmapCache = hashMapOf<String, Bitmap?>()

        fun getCache(): HashMap<String, Bitmap?> = bitmapCache
    }
}
