/*
 * Binds each seat of a voice room's seat list. convert resets the seat label, then fills the name,
 * label, avatar, sound wave and mute icon from one JaldeVikInfo. Seat 0 is the host seat, and a
 * null userInfo means the seat is empty. Both branches set each view because holders are reused.
 */
package app.familyroom

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import app.chat.databinding.JaldeVikItemBinding
import app.ui.common.BindingQuickAdapter
import app.ui.common.BindingViewHolder
import app.ui.getAppColor
import app.ui.orDefault
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.setGone
import app.ui.toggleVisible
import app.util.AvatarHelper
import zyxd.fish.chat.R

/**
麦位列表
 */
class JaldeVikAdapter : BindingQuickAdapter<JaldeVikInfo, BindingViewHolder<JaldeVikItemBinding>>() {

    override fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup): JaldeVikItemBinding {
        return JaldeVikItemBinding.inflate(
            layoutInflater, parent, false
        )
    }

    override fun convert(holder: BindingViewHolder<JaldeVikItemBinding>, item: JaldeVikInfo) {
        val binding = holder.binding
        // The label is hidden first so a reused holder drops the previous seat's label. Only the
        // branches below show it again.
        binding.seatLabelView.setGone()
        // Seat 0 always shows the host label in the FF53AF color. Other seats fall back to a
        // numbered placeholder such as "3 号麦" when no user name is available.
        if (item.seatIndex == 0) {
            binding.seatNameView.setTextSafely(item.userInfo?.userName.orDefault("等待上麦"))
            binding.seatLabelView.setTextSafely("主持")
            binding.seatLabelView.setVisible()
            binding.seatLabelView.delegate.setBackgroundColor(getAppColor(R.color.color_FF53AF))
        } else {
            binding.seatNameView.setTextSafely(item.userInfo?.userName.orDefault("${item.seatIndex} 号麦"))
        }
        item.userInfo?.let {
            // An occupied non-host seat with a nonzero user id shows its seat number. For example,
            // seat 3 with userSex 1 gets the label "3" in the 539AFF color, and userSex 0 gets the
            // host's FF53AF color.
            if (it.userId != 0L && item.seatIndex != 0) {
                binding.seatLabelView.setTextSafely(item.seatIndex.toString())
                binding.seatLabelView.setVisible()
                if (it.userSex == 0) {
                    binding.seatLabelView.delegate.setBackgroundColor(getAppColor(R.color.color_FF53AF))
                } else {
                    binding.seatLabelView.delegate.setBackgroundColor(getAppColor(R.color.color_539AFF))
                }
            }
            AvatarHelper.setAvatar(
                binding.avatarIv,
                binding.avatarFrameView,
                binding.avatarEffectView,
                it.avatarUrl,
                it.avatarFrame
            )
        } ?: kotlin.run {
            // With no user, the empty-mic icon replaces the avatar, and the frame and effect views
            // are hidden.
            binding.avatarIv.setImageResource(R.mipmap.tccl_app_ic_family_voice_mic_empty)
            binding.avatarEffectView.setGone()
            binding.avatarFrameView.setGone()
        }
        // The wave colors follow the seated user's sex. 0 picks one palette, any other value the
        // other.
        binding.waveView.setSpreadColor(if (item.sex == 0) R.color.color_66FF8383 else R.color.color_6683A6FF)
        binding.waveView.setColor(if (item.sex == 0) R.color.color_FF8383 else R.color.color_83A6FF)
        // Any volume above zero starts the wave. Zero or a negative volume stops it.
        if (item.volume > 0) {
            binding.waveView.start()
        } else {
            binding.waveView.stop()
        }
        // The mute icon shows when either the mic flag or the general mute flag is set.
        binding.muteIv.toggleVisible(item.isMicMuted || item.isMuted)
    }
}
