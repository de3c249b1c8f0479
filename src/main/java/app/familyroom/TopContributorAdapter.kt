/*
 * Binds the contribution ranking rows. Each row shows the avatar, name, 1-based rank, contribution
 * value, sex and age, role badges and a row of tag chips. Tapping the avatar dispatches an action
 * for that user.
 */
package app.familyroom

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.TopContributors
import app.chat.databinding.TagItemBinding
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.ui.common.BindingQuickAdapter
import app.ui.common.BindingViewHolder
import app.ui.dipToPx
import app.ui.loadImage
import app.ui.setTextSafely
import app.ui.singleClick
import app.ui.toggleVisible
import app.voice.databinding.ContributionItemBinding

/**
贡献榜列表
 */
class TopContributorAdapter : BindingQuickAdapter<TopContributors, BindingViewHolder<ContributionItemBinding>>() {
    /**
     * Created once and shared by every tag view the adapter adds. Width wraps the text and height
     * is dipToPx(16).
     */
    private val tagLayoutParams: FrameLayout.LayoutParams by lazy {
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            dipToPx(16)
        )
    }

    override fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup): ContributionItemBinding {
        return ContributionItemBinding.inflate(
            layoutInflater, parent, false
        )
    }

    override fun convert(holder: BindingViewHolder<ContributionItemBinding>, item: TopContributors) {
        val binding = holder.binding
        binding.avatarIv.loadImage(item.avatarUrl)
        binding.userNameView.setTextSafely(item.userName)
        // The rank comes from the adapter position, not from the item, so position 0 shows "1".
        binding.numberView.setTextSafely((holder.bindingAdapterPosition + 1).toString())
        binding.contributionValueView.setTextSafely(item.contributionValue)
        binding.sexView.setSex(item.userSex, item.userAge)
        binding.hostView.toggleVisible(item.isHost())
        binding.adminIv.toggleVisible(item.isOwner())
        binding.managerView.toggleVisible(item.isAdmin())
        // Tags are cleared first because holders are reused. Without this, tags from earlier rows
        // would pile up.
        binding.tagLayout.removeAllViews()
        // Inside this loop, item is the tag and shadows the row item. The click handler below sees
        // the row item again.
        item.userTags?.forEach { item ->
            val tagBinding = TagItemBinding.inflate(layoutInflater)
            tagBinding.tagTextView.textSize = 10f
            ChatViewHelper.bindTagView(tagBinding.root, item)
            binding.tagLayout.addView(tagBinding.root, tagLayoutParams)
        }
        binding.avatarLayout?.singleClick(800) {
            // Any failure while dispatching is caught and logged, so a tap does not crash the
            // list.
            try {
                ActionRouter.dispatchAction(12, userIdStr = item.userId.toString())
            } catch (e: Throwable) {
                LogUtils.d("singleClick", e, false)
            }
        }
    }
}
