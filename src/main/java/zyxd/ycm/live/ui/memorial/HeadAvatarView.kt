/*
 * Custom view that inflates a two-avatar layout into itself and, on bindAvatars, loads the left
 * and right users' icons into their image views, each with a 2dp stroke.
 */
package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.dipToPx
import app.ui.loadAvatar
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MemorialWallUser
import zyxd.ycm.live.R as LiveR

/**
 * 头像布局
 */
class HeadAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0

) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation attaches the layout to this view, so the lazy lookups below resolve against this
     * view's own children on first use.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.tccl_layout_memorial_head_avatar, this, true)
    }

    private val leftAvatarIv: ImageView by lazy {
        findViewById<ImageView>(LiveR.id.leftAvatarIv)
    }
    private val rightAvatarIv: ImageView by lazy {
        findViewById<ImageView>(LiveR.id.rightAvatarIv)
    }

    /**
     * A null user passes a null icon to loadAvatar, so either side can be bound without the other.
     */
    fun bindAvatars(leftUser: MemorialWallUser?, rightUser: MemorialWallUser?) {
        leftAvatarIv.loadAvatar(avatar = leftUser?.icon, strokeWidth = 2.dipToPx(), strokeColor = -1)
        rightAvatarIv.loadAvatar(avatar = rightUser?.icon, strokeWidth = 2.dipToPx(), strokeColor = -1)
    }

}
