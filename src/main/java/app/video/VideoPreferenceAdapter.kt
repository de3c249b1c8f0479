/*
 * Binds VideoPreferenceBean items into list rows whose layout depends on the female flag, and
 * picks which views to fill from the configured UI style and theme checks. While binding, it
 * watches the adapter position and asks the preload listener for more data at every tenth row when
 * on Wi-Fi, storing the last trigger in autoRefreshPosition. It also keeps one SVGA view looping
 * an asset and one popularity view with a random background, stopping or hiding the previous one
 * when a new one is handed in.
 */
package app.video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.AppConfig
import app.mine.menu.LoginUiResources
import app.pelrivia.PreloadListener
import app.ui.None
import app.ui.Some
import app.ui.clipRoundCorners
import app.ui.loadAvatar
import app.ui.loadCover
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleGone
import app.ui.toggleVisible
import app.util.AppConfig4
import app.util.AppLog
import app.util.NetworkChecker
import app.util.SvgaUtils
import app.util.ViewIconHelper as TextViewDrawableUtil
import app.theme.UiStyle
import app.theme.ThemeUtil.isBadgeStyle
import app.theme.ThemeUtil.isCoinPriceOnly
import app.theme.ThemeUtil.isOnlineLayoutStyle
import app.theme.ThemeUtil.isOnlineTextStyle
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import java.util.Random

class VideoPreferenceAdapter(private val female: Boolean) :
    BaseCommonMessageProvider(LoginUiResources.getVideoPreferenceLayout(female)) {

    /**
     * Only the most recently set SVGA view is kept; setSvgaView stops the old one before replacing
     * it.
     */
    private var svgaView: SVGAImageView? = null
    private var preloadListener: PreloadListener? = null
    /**
     * This is the highest position that has fired a preload; bindData fires only for a multiple of
     * ten above it.
     */
    private var autoRefreshPosition = 0
    private var popularityView: View? = null

    /**
     * The label is marked selected when the item can no longer be liked, and it shows the like
     * count, or the fixed label when the count is zero; a null item leaves the view unchanged.
     */
    private fun changeFavour(holder: BaseViewHolder, item: VideoPreferenceBean?) {
        val favourTv = holder.getView<TextView>(R.id.favourTv)
        item?.let { iv ->
            favourTv.isSelected = !iv.canLike
            favourTv.text = if (iv.like == 0) "点赞" else iv.like.toString()
        }
    }

    override fun convert(holder: BaseViewHolder, data: Any?) {
        // This is an unchecked cast, so data of any other type throws ClassCastException here.
        data as VideoPreferenceBean
        bindData(holder, data)
    }

    override fun bindData(holder: BaseViewHolder, item: VideoPreferenceBean) {
        val position = holder.absoluteAdapterPosition
        // Example: with autoRefreshPosition 0, binding row 10 fires and stores 10; binding row 10
        // again or row 15 does nothing, and row 20 fires next. Row 0 never fires because it is not
        // above the starting value.
        if (position % 10 == 0 && position > autoRefreshPosition) {
            autoRefreshPosition = position
            AppLog.logFlow("开始自动刷新：$position")
            // The position is recorded even when not on Wi-Fi, so a preload skipped at that row is
            // not retried.
            if (NetworkChecker.helper.isOnWifi()) {
                preloadListener?.onPreload()
            }
        }

        when (AppConfig4.uiStyle) {
            UiStyle.UI_BDXY -> {
                if (female) {
                    holder.getViewOrNull<ImageView>(R.id.minAvatarIv).loadAvatar(
                        url = item.icon,
                        placeholderRes = R.mipmap.tccl_lib_iv_bg_circle_girl
                    )
                    holder.getViewOrNull<ImageView>(R.id.minCoverIv).loadCover(
                        url = item.thumb,
                        ratio = 2f,
                        placeholderRes = R.mipmap.tccl_lib_iv_bg_circle_girl
                    )
                    holder.getViewOrNull<TextView>(R.id.minNicknameTv).setTextSafely(item.name)
                } else {
                    val likeRes = when (val likeOption =
                        if (item.isLike) Some(R.mipmap.tccl_app_ic_video_liked) else None) {
                        is Some -> likeOption.value
                        None -> R.mipmap.tccl_app_ic_video_like
                    }
                    TextViewDrawableUtil.setDrawable(holder.getViewOrNull<TextView>(R.id.likeTv), likeRes, 1)
                    changeFavour(holder, item)
                }
            }

            else -> {
                // Every lookup here uses getViewOrNull, so a layout without rootLayout skips the
                // corner clipping.
                holder.getViewOrNull<View>(R.id.rootLayout)?.clipRoundCorners(cornerRadius = 9f)
                holder.getViewOrNull<ImageView>(R.id.minAvatarIv).loadAvatar(
                    url = item.icon,
                    placeholderRes = R.mipmap.tccl_lib_iv_bg_rect_girl
                )
                holder.getViewOrNull<ImageView>(R.id.minCoverIv).loadCover(
                    url = item.thumb,
                    ratio = 2f,
                    placeholderRes = R.mipmap.tccl_lib_iv_bg_rect_girl,
                )
                holder.getViewOrNull<TextView>(R.id.minNicknameTv).setTextSafely(item.name)
            }
        }

        // The views below are filled whatever the style branch. Status 0 shows the authentication
        // mark and hides goodIv, while any other status shows isTrue.
        holder.getViewOrNull<View>(R.id.authenticationIv).toggleVisible(item.status == 0)

        holder.getViewOrNull<ImageView>(R.id.avatarIv).loadAvatar(
            url = item.icon,
            placeholderRes = R.mipmap.tccl_lib_iv_bg_circle_girl
        )
        holder.getViewOrNull<ImageView>(R.id.coverIv).loadCover(
            url = item.thumb,
            placeholderRes = R.mipmap.tccl_lib_iv_bg_rect_girl,
        )
        holder.setText(R.id.userNameTv, item.name)
        // The price text shows either the coin amount alone or the amount per minute, depending on
        // the theme.
        if (isCoinPriceOnly()) {
            holder.setText(R.id.priceTv, "${item.price}金币")
        } else {
            holder.setText(R.id.priceTv, "${item.price}金币/分钟")
        }
        holder.setGone(R.id.goodIv, item.status == 0)
        holder.getViewOrNull<View>(R.id.isTrue).toggleGone(item.status != 0)

        val ageTv = holder.getViewOrNull<TextView>(R.id.ageTv)
        // 年龄显示
        when {
            // Branches are checked in order, so badge style wins over the online styles. This
            // branch makes goodIv visible again after setGone above, and picks its icon by status
            // 1 versus any other value.
            isBadgeStyle() -> {
                //徽章风格
                holder.setText(R.id.ageTv, "${item.age}岁")
                holder.setVisible(R.id.goodIv, true)
                if (item.status == 1) {
                    holder.setImageResource(R.id.goodIv, R.mipmap.tccl_lib_excellent_icon2)
                } else {
                    holder.setImageResource(R.id.goodIv, R.mipmap.tccl_my_icon_true2)
                }
            }

            // The two online styles each show either the text label or the layout, and hide the
            // other one.
            isOnlineTextStyle() -> {
                //在线 文字样式
                ageTv.setTextSafely("${item.age}岁")
                setVisible(holder.getViewOrNull<View>(R.id.isOnlineTv))
                setGone(holder.getViewOrNull<View>(R.id.onlineLayout))
            }

            isOnlineLayoutStyle() -> {
                //在线 布局样式
                ageTv.setTextSafely("${item.age}岁")
                setGone(holder.getViewOrNull<View>(R.id.isOnlineTv))
                setVisible(holder.getViewOrNull<View>(R.id.onlineLayout))
            }

            else -> {
                // The default style prefixes the age with a dot and no unit, and uses the text
                // label for the online state.
                ageTv.setTextSafely("·${item.age}")
                setVisible(holder.getViewOrNull<View>(R.id.isOnlineTv))
                setGone(holder.getViewOrNull<View>(R.id.onlineLayout))
            }
        }
    }

    /**
     * Returns the SVGA asset name: a separate asset for the UI_HXL channel type, and the default
     * asset otherwise.
     */
    fun toggleSound(): String {
        return when (AppConfig.channelType) {
            UiStyle.UI_HXL -> "video_show_ui12.svga"
            else -> "video_show.svga"
        }
    }

    fun setSvgaView(svgaView: SVGAImageView?) {
        this.svgaView?.stopAnimation()
        this.svgaView = svgaView
        SvgaUtils.playAssetLooping(svgaView, toggleSound())
    }

    fun setPopularityView(view: View?) {
        // Hides the view being replaced before taking the new one.
        setGone(popularityView)
        popularityView = view
        val backgroundView = view?.findViewById<ImageView>(R.id.popularityBgView)
        // nextInt(4) + 1 gives a value from 1 to 4; a value of 1 falls into else and picks the
        // first background.
        val resId = when (Random().nextInt(4) + 1) {
            2 -> R.mipmap.tccl_bg_video_popularity_2
            3 -> R.mipmap.tccl_bg_video_popularity_3
            4 -> R.mipmap.tccl_bg_video_popularity_4
            else -> R.mipmap.tccl_bg_video_popularity_1
        }
        backgroundView?.loadCover(resId)
        setVisible(popularityView)
    }

    /**
     * Moves the preload threshold; a smaller value lets multiples of ten above it fire again on
     * their next bind.
     */
    fun setAutoRefreshPosition(position: Int) {
        autoRefreshPosition = position
    }

    fun setPreloadListener(listener: PreloadListener) {
        this.preloadListener = listener
    }
}
