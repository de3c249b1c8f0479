/*
 * Renders card-style chat messages inside a shared message container and sizes each card's
 * background image. convert casts the row data to MsgBean and hands it to convertBody. convertBody
 * builds the container and loads the timestamp, then styles the title, content, time and avatars
 * from the card body. Background bitmaps go through loadCardBg: a hit in the companion-object
 * cache is applied at once, while a miss is preloaded, stored and then applied. The cache is
 * shared by every instance of this adapter and nothing here clears it.
 */
package chat.message.holder

import android.view.View
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.AbstractImageLoadCallback
import app.ui.dipToPxFloat
import app.ui.getAppColor
import app.ui.getAppContext
import app.ui.isNotEmptyOrNull
import app.ui.loadTransformed
import app.ui.preloadBitmap
import app.ui.setInvisible
import app.ui.setTextSafely
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.ReportUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

class CardMessageAdapter : MessageOptionProvider() {
    /**
     * Fixed id reported through itemViewType below.
     */
    private val viewType = 58

    /**
     * On a cache hit the bitmap is applied synchronously and the method returns. Otherwise the
     * image is preloaded with the app context, and the callback caches it before sizing the view.
     * A null bitmap in the callback leaves the view untouched.
     */
    private fun loadCardBg(view: ImageView?, url: String) {
        getBitmap(url)?.let { bitmap ->
            fitBitmapToView(view, bitmap)
            return
        }

        preloadBitmap(getAppContext(), url, object : AbstractImageLoadCallback() {
            override fun onSuccess(bitmap: Bitmap?) {
                if (bitmap != null) {
                    putBitmap(url, bitmap)
                    fitBitmapToView(view, bitmap)
                }
            }
        })
    }

    private fun fitBitmapToView(view: ImageView?, bitmap: Bitmap) {
        try {
            // Scales the bitmap's dimensions to a 250dp target width; result[0] is used as the
            // width and result[1] as the height.
            val result = ReportUtils.calcSizeWithWidth(bitmap.width.toFloat(), bitmap.height.toFloat(), dipToPxFloat(250f))

            val layoutParams = view?.layoutParams
            // Only ConstraintLayout params receive the new size, and any exception in this block
            // is caught and only printed.
            val layParams = layoutParams as? ConstraintLayout.LayoutParams
            layParams?.width = result[0]
            layParams?.height = result[1]
            view?.layoutParams = layParams
            view?.setImageBitmap(bitmap)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Unchecked cast: data that is not a MsgBean throws ClassCastException here.
     */
    override fun convert(holder: BaseViewHolder, data: Any) {
        convertBody(holder, data as MsgBean)
    }

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val message = item.imMessage
        // The container is bound and given the card layout before any findView lookup below.
        val cardMsgContainerLayout = createMessageLayout(helper)
        cardMsgContainerLayout.bindMessage(item)
        cardMsgContainerLayout.setContentLayout(R.layout.tccl_holder_item_card_msg)
        loadTime(cardMsgContainerLayout.findView<TextView?>(R.id.chatTimeTv), helper.absoluteAdapterPosition, message)
        // When the message has no cardBean or its body is null, only the container and the time
        // are set up.
        item.cardBean?.let { bean ->
            val body = bean.body ?: return@let
            // Type 1 cards hide the avatar, cover and diamond count views; other types leave the
            // visibility of these views unchanged.
            if (body.type == 1) {
                cardMsgContainerLayout.findView<View?>(R.id.chatAvatarIv).let {
                    setInvisible(it)
                }
                cardMsgContainerLayout.findView<View?>(R.id.chatCoverIv).let {
                    setInvisible(it)
                }
                cardMsgContainerLayout.findView<View?>(R.id.chatDiamondCountTv).let {
                    setInvisible(it)
                }
            }
            loadCardBg(cardMsgContainerLayout.findView<ImageView?>(R.id.cardBgIv), body.imgUrl.orEmpty())
            val titleTv = cardMsgContainerLayout.findView<TextView?>(R.id.titleTv)
            val contentTv = cardMsgContainerLayout.findView<TextView?>(R.id.contentTv)
            val timeTv = cardMsgContainerLayout.findView<TextView?>(R.id.timeTv)
            val leftAvatarIv = cardMsgContainerLayout.findView<ImageView?>(R.id.leftAvatarIv)
            val rightAvatarIv = cardMsgContainerLayout.findView<ImageView?>(R.id.rightAvatarIv)
            val avatarLayout = cardMsgContainerLayout.findView<View?>(R.id.avatarLayout)
            // The avatar pair is shown only when both icon1 and icon2 are non-empty, so a single
            // icon hides the whole group.
            toggleVisible(avatarLayout, body.icon1.isNotEmptyOrNull() && body.icon2.isNotEmptyOrNull())
            leftAvatarIv?.let {
                it.loadTransformed(body.icon1)
            }
            rightAvatarIv?.let {
                it.loadTransformed(body.icon2)
            }
            // A parsed value of 0 counts as no color, and the color_FE5A85 resource is used
            // instead; since color int 0 is also fully transparent, a transparent title takes the
            // default.
            val titleColor = CommonUtils.parseColorSafe(body.titleColor)
            if (titleColor != 0) {
                titleTv?.setTextColor(titleColor)
            } else {
                titleTv?.setTextColor(getAppColor(R.color.color_FE5A85))
            }
            if (body.titleCenter) {
                titleTv?.gravity = Gravity.CENTER
            }
            if (body.timeCenter) {
                timeTv?.gravity = Gravity.CENTER
            }
            if (body.contentCenter) {
                contentTv?.gravity = Gravity.CENTER
            }
            // Same rule as the title: a parsed 0 falls back to color_666666.
            val contentColor = CommonUtils.parseColorSafe(body.contentColor)
            if (contentColor != 0) {
                contentTv?.setTextColor(contentColor)
            } else {
                contentTv?.setTextColor(getAppColor(R.color.color_666666))
            }


            // Each text view is hidden when its string is null or empty; the content text goes
            // through customTipsContent with its href list instead of setTextSafely.
            toggleVisible(titleTv, body.title.isNotEmptyOrNull())
            toggleVisible(contentTv, body.content.isNotEmptyOrNull())
            toggleVisible(timeTv, body.timeStr.isNotEmptyOrNull())
            setTextSafely(titleTv, body.title)
            setTextSafely(timeTv, body.timeStr)
            customTipsContent(contentTv, body.contentHrefList, body.content, false)
        }
    }

    override val itemViewType: Int get() = viewType

    companion object {
        // Card backgrounds by url; no more than 100 entries are kept
        private val bitmapCache = hashMapOf<String, Bitmap?>()

        /**
         * After 100 urls are stored, new entries are dropped rather than old ones evicted, and the
         * size check also blocks refreshing an already stored url.
         */
        fun putBitmap(url: String, bitmap: Bitmap) {
            if (bitmapCache.size < 100) {
                bitmapCache[url] = bitmap
            }
        }

        /**
         * Returns null for any url not stored, which sends loadCardBg down the preload path.
         */
        fun getBitmap(url: String): Bitmap? {
            return bitmapCache[url]
        }
    }
}
