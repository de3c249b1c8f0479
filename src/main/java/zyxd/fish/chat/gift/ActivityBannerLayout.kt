/*
 * Shows a carousel of activity banners, where each page may show a gift image, a wish-progress
 * card and a VIP image. setBanners wraps the list in an inner adapter and configures the banner
 * view with a centred rectangle indicator. It hides the whole layout when the list is empty. For
 * each page, onBindView first hides all three parts, then shows only those whose data is present
 * and usable. Taps on the images pass through a throttle and are routed either to chat page events
 * or to the action router, depending on webType.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.chat.helper.ActionRouter
import app.chat2.ChatPageEventManager
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setVisible
import app.ui.toggleGone
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.BannerDataGift
import zyxd.fish.chat.data.bean.BannerVip
import zyxd.fish.chat.data.bean.GiftBanner

/**
 * 活动轮播图
 */
class ActivityBannerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates the panel into this layout itself, so findViewById in setBanners finds
        // bannerView among its children.
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_banner_panel, this, true)
    }

    fun setBanners(banners: List<GiftBanner>) {
        ActivityBannerAdapter(banners).apply {
            val bannerView = this@ActivityBannerLayout.findViewById<Banner<GiftBanner, ActivityBannerAdapter>>(R.id.bannerView)
            // 指示器居中
            bannerView.setIndicatorGravity(1)
            bannerView.setIntercept(false)
            bannerView.setIndicator(RectangleIndicator(context))
            bannerView.setAdapter(this, true)
        }
        // This runs after setAdapter, so an empty list still installs an empty adapter before the
        // layout is hidden. A later non-empty list shows the layout again.
        toggleGone(this, banners.isEmpty())
    }

    inner class ActivityBannerAdapter(banners: List<GiftBanner>) :
        BannerAdapter<GiftBanner, BaseViewHolder>(banners) {

        override fun onCreateHolder(
            parent: ViewGroup?,
            viewType: Int,
        ): BaseViewHolder {
            val view =
                View.inflate(parent?.context, R.layout.tccl_holder_item_gift_activity_banner, null)
            // An item inflated with a null parent has no layout params, so these make each page
            // fill the banner.
            view?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return BaseViewHolder(view)
        }

        override fun onBindView(
            holder: BaseViewHolder?,
            data: GiftBanner?,
            position: Int,
            size: Int,
        ) {
            val vipIv = holder?.getView<ImageView>(R.id.bannerVipImageView)
            val wishBgLayout = holder?.getView<View>(R.id.bannerWishLayout)
            val bannerIv = holder?.getView<ImageView>(R.id.bannerImageView)
            // All three views are hidden first because holders are reused across pages. Without
            // this, a page could keep views that were shown for a previous banner.
            setGone(vipIv)
            setGone(wishBgLayout)
            setGone(bannerIv)
            // The gift image is shown only when imagePath is neither empty nor null. It is then
            // loaded with corners of 8 on all sides and made tappable.
            data?.giftBanner?.let { banner ->
                if (banner.imagePath.isNotEmptyOrNull()) {
                    setVisible(bannerIv)
                    ImageLoader.loadWithTransform(
                        bannerIv,
                        banner.imagePath,
                        CornerPosition.ALL,
                        8
                    )
                    bannerIv?.setOnClickListener {
                        onGiftBannerClick(
                            banner,
                            it
                        )
                    }
                }
            }
            data?.wishBanner?.let { banner ->
                val needWish = banner.wishNum > 0
                // A wishNum of 0 or less hides the card and skips the rest. Otherwise the progress
                // bar's max is wishNum and its progress is wishSendNum; for example, 3 sent of 10
                // shows (3/10).
                toggleVisible(wishBgLayout, needWish)
                if (!needWish) return@let
                holder?.let { viewHolder ->
                    val progress = viewHolder.getView<ProgressBar>(R.id.wishProgress)
                    progress.max = banner.wishNum
                    progress.progress = banner.wishSendNum
                    viewHolder.getView<ImageView>(R.id.avatarIv).loadWithCorners(
                        banner.wishIcon,
                        8F
                    )
                    viewHolder.setText(
                        R.id.wishGiftNumTv,
                        "(${banner.wishSendNum}/${banner.wishNum})"
                    )
                    viewHolder.setText(
                        R.id.wishThanksTv,
                        "感谢方式：${banner.wishTanks}"
                    )
                    viewHolder.setText(
                        R.id.wishTitleTv,
                        "收到${banner.wishNum}个${banner.wishGiftName}"
                    )
                    // A placeholder is set before the remote gift image loads, so a reused holder
                    // does not show the previous page's gift in the meantime.
                    viewHolder.getView<ImageView>(R.id.giftIv).setImageResource(R.mipmap.tccl_lib_iv_bg_gift)
                    ImageLoader.loadWithRadius(viewHolder.getView<ImageView>(R.id.giftIv), banner.wishGiftImage, CornerPosition.ALL, 5)
                }
            }
            data?.vipBanner?.let { banner ->
                if (banner.imagePath.isNotEmptyOrNull()) {
                    setVisible(vipIv)
                    // vipIv is nullable here, and loadWithCorners is called without a safe call,
                    // so that extension takes a nullable receiver.
                    vipIv.loadWithCorners(banner.imagePath, 8F)
                    vipIv?.setOnClickListener {
                        onVipBannerClick(
                            banner,
                            it
                        )
                    }
                }
            }
        }

        private fun onGiftBannerClick(
            banner: BannerDataGift,
            v: View,
        ) {
            // When isTapAllowed(1000) returns false, the tap does nothing.
            if (!CommonUtils.isTapAllowed(1000)) return
            // webType 0 sends event 51 with the URL, even if it is empty. Any other webType needs
            // a non-empty URL and sends event 52 with an extra value of 2 for webType 1 and 0
            // otherwise; for example, webType 3 gives 0.
            if (banner.webType == 0) {
                ChatPageEventManager.sendMsg(51, banner.h5Url)
            } else if (banner.h5Url.isNotEmptyOrNull()) {
                ChatPageEventManager.sendEventWithData(
                    52,
                    banner.h5Url,
                    if (banner.webType == 1) {
                        2
                    } else {
                        0
                    }
                )
            }
        }

        private fun onVipBannerClick(
            banner: BannerVip,
            v: View,
        ) {
            if (!CommonUtils.isTapAllowed(1000)) return
            // Same branching as the gift click, except that webType 0 passes banner.type and the
            // URL to ActionRouter instead of sending event 51.
            if (banner.webType == 0) {
                ActionRouter.dispatchSimpleAction(banner.type, banner.h5Url)
            } else if (banner.h5Url.isNotEmptyOrNull()) {
                ChatPageEventManager.sendEventWithData(
                    52,
                    banner.h5Url,
                    if (banner.webType == 1) {
                        2
                    } else {
                        0
                    }
                )
            }
        }

    }

}
