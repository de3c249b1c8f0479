/*
 * Shows one contribution-ranking entry as an avatar over a rank frame. bindTopUser loads the
 * user's icon together with a resource picked by pickPlaceholderIcon and sets the frame image for
 * ranks 1 to 3. The two getters expose the inner image views so callers can adjust them.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import app.ui.dipToPx
import app.ui.loadAvatar as loadImageWithOptions
import app.util.ResourceConfig

import com.jaltavel.baselibrary.bean.TopUserData

import zyxd.fish.chat.R

/**
 * 贡献榜单头像
 */
class ContributionAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatarView: ImageView
    private val avatarBackgroundView: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.tccl_chat_contribute_avatar_view, this, true)
        // Both views are looked up once after inflation and reused by every bind.
        avatarView = view.findViewById(R.id.avatar)
        avatarBackgroundView = view.findViewById(R.id.avatar_background)
    }

    fun getAvatar(): ImageView = avatarView

    fun getAvatarBackground(): ImageView = avatarBackgroundView

    /**
     * 根据排名选择占位头像
     */
    private fun pickPlaceholderIcon(data: TopUserData?): Int {
        // A null entry falls back to the generic circle resource.
        if (data == null) {
            return ResourceConfig.getCircleGirlRes()
        }

        return when {
            // Rank artwork for empty slots is used only when the name contains the placeholder
            // marker and the rank is 1, 2 or 3. For example, a placeholder at rank 2 gets the
            // second-place image, a placeholder at rank 4 gets the generic one, and a real user at
            // rank 1 also gets the generic one.
            data.name?.contains("占位用户") == true -> {
                when (data.rank) {
                    1 -> R.mipmap.tccl_chat_family_empty_contribute_first
                    2 -> R.mipmap.tccl_chat_family_empty_contribute_second
                    3 -> R.mipmap.tccl_chat_family_empty_contribute_third
                    else -> ResourceConfig.getCircleGirlRes()
                }
            }

            else -> ResourceConfig.getCircleGirlRes()
        }
    }

    /**
     * 绑定贡献榜单单个用户数据
     */
    fun bindTopUser(data: TopUserData?) {
        // A null entry changes nothing, so the view keeps what it showed before.
        data?.let {
            val icon = pickPlaceholderIcon(it)
            // The chosen resource goes to the image loader together with the user's icon.
            avatarView.loadImageWithOptions(it.icon, icon, dipToPx(1), -1)
            // Ranks outside 1 to 3 set no frame image here.
            when (it.rank) {
                1 -> {
                    avatarBackgroundView.setImageResource(R.mipmap.tccl_chat_family_task_contribution_first)
                }

                2 -> {
                    avatarBackgroundView.setImageResource(R.mipmap.tccl_chat_family_task_contribution_second)
                }

                3 -> {
                    avatarBackgroundView.setImageResource(R.mipmap.tccl_chat_family_task_contribution_third)
                }

                else -> {

                }
            }
        }
    }
}
