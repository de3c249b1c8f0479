/*
 * Fills a recycled two-branch row for a room's user list: convert picks the branch by the item's
 * runtime type, and each branch sets the cancel, invite, contribution and more views, loads avatar
 * and frame, sets role badges and rebuilds the tag strip from scratch. One lazily built
 * layoutParams instance is passed to every tag view that either branch adds. An item of neither
 * type matches no branch, so the row keeps whatever it was last bound to.
 */
package seat

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.chat.helper.ChatViewHelper
import app.filter.UserRemarkCache
import app.ui.common.BindingQuickAdapter
import app.ui.common.BindingViewHolder
import app.ui.dipToPx
import app.ui.highlightKeywords
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.voice.databinding.OnlineUserItemBinding
import com.jaltavel.baselibrary.bean.IconCfgItem
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import com.jaltavel.baselibrary.bean.MicUserInfo
import app.chat.databinding.TagItemBinding
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/**
 * Binds two item kinds into one row layout: a MicUserInfo (online user) or a JaldeVikInfo (occupied
 * seat). Rows are recycled, so each branch must set every view it shares with the other branch.
 */
class LantaRenSeatAdapter : BindingQuickAdapter<Parcelable, BindingViewHolder<OnlineUserItemBinding>>() {
    /**
     * Wrap-content width and a 16 dp height. It is created on first access and reused for each tag
     * view in every row, so changing it changes all tags at once.
     */
    private val layoutParams by lazy {
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            dipToPx(16)
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): OnlineUserItemBinding {
        // The row is not attached to container here; the list attaches it itself.
        return OnlineUserItemBinding.inflate(inflater, container, false)
    }

    override fun convert(holder: BindingViewHolder<OnlineUserItemBinding>, item: Parcelable) {
        val binding = holder.binding
        when (item) {
            is MicUserInfo -> {
                binding.run {
                    nicknameView.setTextSafely(item.userName)
                    avatarView.loadTransformed(item.avatarUrl)
                    cancelView.setGone()
                    // Only true when the adapter's context is a FamilyLantaRenActivity; in any
                    // other host the invite button stays hidden.
                    val isAdmin = (context as? FamilyLantaRenActivity)?.isAdminOrHost() == true
                    val isCurrentUser = UserRemarkCache.isCurrentUser(item.userId)
                    // Invite is offered only on other users' rows and only when the host activity
                    // reports admin or host rights, so a user's own row never shows it.
                    inviteView.toggleVisible(!isCurrentUser && isAdmin)
                    inviteView.setTextSafely("邀请上麦")
                    // The more button is hidden on the current user's own row.
                    onlineMoreView.toggleVisible(!isCurrentUser)
                    sexView.setSex(item.userSex, item.userAge)
                    val contributionValue = item.getContributionValueText()
                    // Set visible explicitly; the seat branch hides this view.
                    contributionValueView.setVisible()
                    // The contribution value is passed as the keyword to highlight. For a value of
                    // 120, the text is 贡献值:120 and 120 is the highlight target.
                    contributionValueView.setTextSafely("贡献值:$contributionValue".highlightKeywords(arrayOf(contributionValue), color = R.color.color_FD3261))
                    coverIv.loadWithCorners(item.avatarFrame)
                    hostView.toggleVisible(item.isHost())
                    adminIv.toggleVisible(item.isOwner())
                    managerView.toggleVisible(item.isAdmin())
                    // Tags are cleared before adding so a recycled row drops the previous item's
                    // tags. A null userTags leaves the strip empty.
                    tagLayout.removeAllViews()
                    item.userTags?.forEach {
                        // Each tag gets its own freshly inflated view with 10 sp text, then
                        // ChatViewHelper.bindTagView styles it from the tag data.
                        val tagBinding = TagItemBinding.inflate(layoutInflater)
                        tagBinding.tagTextView.apply {
                            textSize = 10f
                        }
                        ChatViewHelper.bindTagView(tagBinding.root, it)
                        tagLayout.addView(tagBinding.root, layoutParams)
                    }
                }
            }

            is JaldeVikInfo -> {
                binding.run {
                    // Seat rows show cancel and hide contribution and more, the opposite of the
                    // online-user branch for these shared views. Invite is always shown here.
                    cancelView.setVisible()
                    contributionValueView.setGone()
                    inviteView.setVisible()
                    // The invite view doubles as the mute label: 取消 when the mic is already muted,
                    // 禁麦 otherwise.
                    if (item.isMicMuted()) {
                        inviteView.setTextSafely("取消")
                    } else {
                        inviteView.setTextSafely("禁麦")
                    }
                    onlineMoreView.setGone()
                    // With no userInfo, frame, nickname and avatar are bound empty, so a recycled
                    // row drops the previous row's values.
                    item.userInfo.let { info ->
                        coverIv.loadWithCorners(info?.avatarFrame)
                        nicknameView.setTextSafely(info?.userName)
                        avatarView.loadTransformed(info?.avatarUrl)
                    }
                    // Sex and age are read through the seat item's own getters, not from userInfo
                    // directly.
                    sexView.setSex(item.getSex(), item.getAge())
                    // The host badge follows the seat, not the user's role: seat index 0 always
                    // shows it. The owner and admin badges stay hidden when userInfo is null.
                    hostView.toggleVisible(item.seatIndex == 0)
                    adminIv.toggleVisible(item.userInfo?.isOwner() == true)
                    managerView.toggleVisible(item.userInfo?.isAdmin() == true)
                    // Tags are cleared first for the same recycling reason as the online-user
                    // branch.
                    tagLayout.removeAllViews()
                    item.userInfo?.userTags?.forEach {
                        val tagBinding = TagItemBinding.inflate(layoutInflater)
                        tagBinding.tagTextView.apply {
                            textSize = 10f
                        }
                        ChatViewHelper.bindTagView(tagBinding.root, it)
                        tagLayout.addView(tagBinding.root, layoutParams)
                    }
                }
            }
        }
    }
}
