/*
 * Renders a voice room's header and routes its clicks. bindRoomInfo fills in the room name and ID
 * and hides the follow button for the owner; bindOnlineUsers fills in the online count and three
 * contributor slots; updateFollowing sets the follow button's look. Clicks on close, follow and
 * the online count go to controlListener, so it must be set with setOnILantaRenControlListener
 * first, or those clicks do nothing. Clicks on a contributor post a FamilyUserInfoEvent on the
 * default EventBus instead. Detaching from the window drops the listener.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.filter.UserRemarkCache
import app.ui.getAppColor
import app.ui.loadImage
import app.ui.setTextSafely
import app.ui.singleClick
import app.ui.toggleVisible
import app.voice.databinding.FamilyRoomHeadBinding
import chat.action.ChatActionListener
import com.jaltavel.baselibrary.bean.RoomInfoRsp
import com.jaltavel.baselibrary.bean.VoiceOnlineUser
import com.jaltavel.baselibrary.callback.CallbackBoolean
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.av.R

/**
 * Header bar of a voice room: room name and ID, follow button, online count and the top three
 * contributors. Actions are forwarded to the listener set by setOnILantaRenControlListener.
 */
class LantaRenHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: FamilyRoomHeadBinding

    /**
     * Set from the permission callback or from updateFollowing, always together with a call to
     * updateFollowButton.
     */
    private var following = false

    /**
     * Nullable, so every forwarded action is skipped while no listener is attached.
     */
    private var controlListener: ChatActionListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this as the parent with attach set to true adds the inflated layout straight
        // into this FrameLayout.
        binding = FamilyRoomHeadBinding.inflate(inflater, this, true)

        // singleClick(800) is used for every click handler here, with the same value each time.
        binding.finishIcon?.singleClick(800) {
            controlListener?.onDetach()
        }
    }

    /**
     * Only the label and gradient change between the two states; both states use the same stroke
     * colour.
     */
    private fun updateFollowButton(isFollowing: Boolean) {
        binding.followView.apply {
            if (isFollowing) {
                setTextSafely("已关注")
                delegate.setStrokeColor(getAppColor(R.color.translucent_white_40))
                delegate.setGradientColors(intArrayOf(
                    getAppColor(R.color.translucent_white_95),
                    getAppColor(R.color.translucent_white_95)
                ))
            } else {
                setTextSafely("关注")
                delegate.setStrokeColor(getAppColor(R.color.translucent_white_40))
                delegate.setGradientColors(intArrayOf(
                    getAppColor(R.color.color_FF3B3B),
                    getAppColor(R.color.color_FF7070)
                ))
            }
        }
    }

    fun bindRoomInfo(mRoomInfo: RoomInfoRsp) {
        binding.run {
            // Marking the name selected lets a TextView set to marquee scroll a long room name.
            roomNameView.isSelected = true
            roomNameView.setTextSafely(mRoomInfo.roomName)
            roomIdView.setTextSafely("ID:${mRoomInfo.roomId}")

            // The room owner cannot follow their own room
            followView.toggleVisible(!UserRemarkCache.isCurrentUser(mRoomInfo.ownerId))
            // Each call installs a new handler, so rebinding replaces the handler instead of
            // stacking a second one. The listener decides the new follow state and reports it
            // through the CallbackBoolean.
            followView?.singleClick(800) {
                controlListener?.checkPermission(object : CallbackBoolean {
                    override fun onBack(isCp: Boolean) {
                        following = isCp
                        updateFollowButton(isCp)
                    }
                })
            }
        }
    }

    fun bindOnlineUsers(users: VoiceOnlineUser?) {
        // A null payload leaves the count and all three slots as they were.
        val data = users ?: return
        binding.onlineUserCountView.setTextSafely(data.onlineCount)
        // The values -1 and 0 are passed to the listener exactly as written.
        binding.onlineUserCountView?.singleClick(800) {
            controlListener?.onSizeChanged(-1, 0)
        }

        val userList = data.userList
        // getOrNull means a list shorter than three entries, or a null list, gives null for the
        // missing slots instead of throwing.
        val first = userList?.getOrNull(0)
        val second = userList?.getOrNull(1)
        val third = userList?.getOrNull(2)

        binding.run {
            // A missing user counts as a contribution of 0. Each value badge shows only for a
            // contribution above zero. For example, values 50, 0 and a missing third entry show
            // only the first badge.
            top1ConsumeView.toggleVisible((first?.contributionValue ?: 0) > 0)
            top2ConsumeView.toggleVisible((second?.contributionValue ?: 0) > 0)
            top3ConsumeView.toggleVisible((third?.contributionValue ?: 0) > 0)

            // Slots with no user get a cleared avatar and a zero value, so data from an earlier,
            // longer list is not left on screen.
            if (first == null) {
                top1AvatarView.setImageResource(0)
                top1ConsumeView.setTextSafely(0)
            }
            if (second == null) {
                top2AvatarView.setImageResource(0)
                top2ConsumeView.setTextSafely(0)
            }
            if (third == null) {
                top3AvatarView.setImageResource(0)
                top3ConsumeView.setTextSafely(0)
            }

            // Each click handler captures its own user, so a tap opens that user's info through
            // FamilyUserInfoEvent.
            if (first != null) {
                top1AvatarView.loadImage(first.avatarUrl)
                top1ConsumeView.setTextSafely(first.getContributionValueText())
                topLayout1?.singleClick(800) {
                    EventBus.getDefault().post(FamilyUserInfoEvent(first.userId))
                }
            }
            if (second != null) {
                top2AvatarView.loadImage(second.avatarUrl)
                top2ConsumeView.setTextSafely(second.getContributionValueText())
                topLayout2?.singleClick(800) {
                    EventBus.getDefault().post(FamilyUserInfoEvent(second.userId))
                }
            }
            if (third != null) {
                top3AvatarView.loadImage(third.avatarUrl)
                top3ConsumeView.setTextSafely(third.getContributionValueText())
                topLayout3?.singleClick(800) {
                    EventBus.getDefault().post(FamilyUserInfoEvent(third.userId))
                }
            }
        }
    }

    /**
     * Called from outside to set the follow state directly, for example once the current state is
     * known.
     */
    fun updateFollowing(following: Boolean) {
        this.following = following
        updateFollowButton(following)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the reference makes any click or callback that arrives after detach do nothing.
        controlListener = null
    }

    fun setOnILantaRenControlListener(listener: ChatActionListener?) {
        controlListener = listener
    }
}
