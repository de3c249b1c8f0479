/*
 * Switches a like button between a greeting state and a chat state. Layout, text size, icon,
 * colours and label come from theme checks and the cached user sex. The layout is picked once in
 * init from ThemeUtil.isUi10(), while updateLikeState reads the theme again on every call. Child
 * views are looked up through findCachedView, which keeps each hit for the life of the view. The
 * public setters all forward to updateLikeState.
 */
package zyxd.ycm.live.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.roundview.HasVersionedDelegate
import app.ui.getAppColor
import app.ui.setTextSafely
import app.theme.ThemeUtil
import com.tcchangliao.yikuo.R
import zyxd.ycm.live.R.id as LiveIds
import zyxd.ycm.live.data.CacheData

/**
 * 喜欢
 */
class HeartLikeView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle) {

    init {
        // Only inflation runs here. viewCache is declared below and is initialised after this
        // block, so nothing in init may call findCachedView.
        LayoutInflater.from(context).inflate(heartLikeUi, this, true)
    }

    /**
     * 缓存已经findViewById过的view
     */
    private val viewCache = mutableMapOf<Int,View>()
    /**
     * A missing id is not stored, so it is searched again on every call. Found views stay cached
     * and are never evicted, so a child replaced later would still be returned from the cache.
     */
    fun findCachedView(id: Int) :View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                // 如果视图不为空才缓存
                viewCache[id] = view
            }
        }
        return view
    }

    private val heartLikeUi :Int
        get() {
            return if (ThemeUtil.isUi10()) {
                R.layout.tccl_layout_view_heart_like2_ui10
            } else {
                R.layout.tccl_layout_view_heart_like
            }
        }

    /**
     * 更新喜欢/取消喜欢的状态
     */
    @SuppressLint("SetTextI18n")
    fun updateLikeState(isLike: Boolean) {
        // Base text size comes first: 14sp on UI10, 10sp otherwise. The like branch below may
        // override it.
        if (ThemeUtil.isUi10()) {
            (findCachedView(LiveIds.accostTv) as? TextView)?.textSize = 14F
        }else {
            (findCachedView(LiveIds.accostTv) as? TextView)?.textSize = 10F
        }
        // Looked up directly rather than through the cache, and tinted only if it implements
        // HasVersionedDelegate.
        val likeBackgroundView = findViewById<View>(R.id.likeBackgroundView) as? HasVersionedDelegate
        if (isLike) {
            (findCachedView(LiveIds.accostIv) as? ImageView)?.setImageResource(R.mipmap.tccl_app_ic_heart_like)
            likeBackgroundView?.delegate?.setSolidColor(getAppColor(R.color.color_FFEFF5))
            (findCachedView(LiveIds.accostTv) as? TextView)?.setTextColor(getAppColor(R.color.color_FF5A8B))
            // Example: with UI10, isLike true and mSex 2, the label is 拍一拍 at 12sp. With mSex 1
            // the label is 搭讪 and keeps the 14sp set above.
            if (CacheData.mSex == 1) {
                (findCachedView(LiveIds.accostTv) as? TextView).setTextSafely( "搭讪")
            } else {
                (findCachedView(LiveIds.accostTv) as? TextView).setTextSafely( "拍一拍")
                if (ThemeUtil.isUi10()) {
                    (findCachedView(LiveIds.accostTv) as? TextView)?.textSize = 12F
                }else {
                    (findCachedView(LiveIds.accostTv) as? TextView)?.textSize = 10F
                }
            }
        } else {
            (findCachedView(LiveIds.accostIv) as? ImageView)?.setImageResource(R.mipmap.tccl_app_ic_heart_chat)
            // The chat background comes from chatBackgroundColor, which is evaluated again on each
            // call. The chat text uses main_color and reads 聊天.
            likeBackgroundView?.delegate?.setSolidColor(getAppColor(chatBackgroundColor))
            (findCachedView(LiveIds.accostTv) as? TextView)?.setTextColor(getAppColor(R.color.main_color))
            (findCachedView(LiveIds.accostTv) as? TextView).setTextSafely( "聊天")
        }
    }

    /** Like state of a relation row: true shows the greeting heart, false the chat button. */
    fun setLikeState(isLike: Boolean) = updateLikeState(isLike)

    /** Accost state of a dynamic: true while the user can still be greeted, else chat. */
    fun setAccostState(canAccost: Boolean) = updateLikeState(canAccost)

    /**
     * True shows the greeting heart; false switches the view to its chat state, as used by rows
     * whose click opens the chat.
     */
    fun setLikeEnabled(enabled: Boolean) = updateLikeState(enabled)

    private val chatBackgroundColor :Int
        get()  {
            // Either theme check gives color_FFFAEB; color_EBEFFF is used only when both checks
            // are false.
            return if (ThemeUtil.isSvgaInContainer() || ThemeUtil.isWarmChatBackground()) {
                R.color.color_FFFAEB
            } else{
                R.color.color_EBEFFF
            }
        }
}
