/*
 * Binds the home menu entries into one row layout. Each entry picks its icon by configType and its
 * colors from the item, and the single video-match entry also draws state that the adapter holds
 * itself. The free-tag, text and avatar setters store that state and rebind only that entry
 * through notifyVideoItem. setAnimatorListener only stores a listener, which each new shake
 * animator picks up when it is built; the caller passes in the icon view to shake.
 */
package app.home.menu

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.ui.setTextSafely
import app.ui.toggleVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner

/**
 * The home menu entries. The video-match entry (configType 1) also shows the free tag, the match
 * text and, while matching, the rolling avatars; [showVideoState] false leaves those out.
 */
class HomeMenuAdapter(private val showVideoState: Boolean = true) :
    BaseQuickAdapter<HomeMenuRes, BaseViewHolder>(R.layout.tccl_holder_item_home_menu) {

    private var freeVideoVisible = false
    private var videoDatingVisible = false
    private var contentText: String? = null
    private var matchAvatars: List<String>? = null
    private var avatarClick: (() -> Unit)? = null
    private var animatorListener: Animator.AnimatorListener? = null

    override fun convert(holder: BaseViewHolder, item: HomeMenuRes) {
        holder.setImageResource(R.id.menuIconIv, iconOf(item.configType))
        holder.getView<TextView>(R.id.menuTitleTv).let {
            it.setTextSafely(item.name)
            // A text color of 0 counts as unset and falls back to the fixed default, so an item
            // cannot give its title a fully transparent color.
            it.setTextColor(item.getTextColor().takeIf { color -> color != 0 } ?: Color.parseColor("#282828"))
        }
        holder.setBackgroundColor(R.id.rootMenuLayout, item.getBackgroundColor())
        val isVideo = item.configType == 1 && showVideoState
        // Only the video entry uses contentText, and only while it is non-null; after
        // setContentText(null) it shows item.content again.
        holder.setText(R.id.menuDescTv, if (isVideo) contentText ?: item.content else item.content)
        holder.getView<TextView>(R.id.menuFreeTv).toggleVisible(isVideo && freeVideoVisible)
        val banner = holder.getView<Banner<String, ImageBannerAdapter>>(R.id.menuAvatarBanner)
        // Copied to a local because a mutable property can't be smart-cast; the check and the
        // banner then see the same list.
        val avatars = matchAvatars
        val showAvatars = isVideo && videoDatingVisible && !avatars.isNullOrEmpty()
        banner.toggleVisible(showAvatars)
        if (showAvatars && avatars != null) {
            // A new banner adapter over a copy of the list is set on every bind, so later changes
            // to the caller's list show only after the next setMatchAvatars.
            banner.setAdapter(ImageBannerAdapter(avatars.toMutableList(), 2))
            banner.setOnBannerListener { _, _ -> avatarClick?.invoke() }
        }
    }

    /**
     * Any type outside 1 to 9 maps to 0 rather than to a mipmap.
     */
    private fun iconOf(configType: Int): Int = when (configType) {
        1 -> R.mipmap.tccl_app_ic_home_menu_icon1
        2 -> R.mipmap.tccl_app_ic_home_menu_icon2
        3 -> R.mipmap.tccl_app_ic_home_menu_icon_cydevex
        4 -> R.mipmap.tccl_app_ic_home_menu_icon_sound
        5 -> R.mipmap.tccl_app_ic_home_menu_icon5
        6 -> R.mipmap.tccl_app_ic_home_menu_icon6
        7 -> R.mipmap.tccl_app_ic_home_menu_icon7
        8 -> R.mipmap.tccl_app_ic_home_menu_icon_love
        9 -> R.mipmap.tccl_app_ic_home_menu_icon_one
        else -> 0
    }

    private fun notifyVideoItem() {
        // Only the first entry with configType 1 is refreshed, and with none nothing is redrawn.
        // The header count is added because adapter positions include headers: data index 0 under
        // one header is position 1.
        val index = data.indexOfFirst { it.configType == 1 }
        if (index >= 0) notifyItemChanged(index + headerLayoutCount)
    }

    fun setFreeVideoVisible(visible: Boolean) {
        freeVideoVisible = visible
        notifyVideoItem()
    }

    fun setVideoDatingVisible(visible: Boolean) {
        videoDatingVisible = visible
        notifyVideoItem()
    }

    fun setContentText(text: String?) {
        contentText = text
        notifyVideoItem()
    }

    fun setMatchAvatars(avatars: List<String>?, onClick: () -> Unit) {
        matchAvatars = avatars
        avatarClick = onClick
        notifyVideoItem()
    }

    /**
     * Only animators built later get this listener, since it is added when one is created; null
     * stops it being attached.
     */
    fun setAnimatorListener(listener: Animator.AnimatorListener?) {
        animatorListener = listener
    }

    /** Shakes [icon] once after a pause; the listener hears the end. Without an icon nothing runs. */
    fun playShakeAnimation(icon: ImageView?) {
        icon ?: return
        // Rotation swings to -15, 15, -10 and 10 degrees and back to 0 over 600 ms, starting 2000
        // ms after the call; each call builds a new animator.
        ObjectAnimator.ofFloat(icon, "rotation", 0f, -15f, 15f, -10f, 10f, 0f).apply {
            duration = 600
            startDelay = 2000
            animatorListener?.let { addListener(it) }
            start()
        }
    }
}
