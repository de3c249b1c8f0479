/*
 * A bottom toolbar for a voice room that inflates its layout, wires six buttons to click listeners
 * and forwards each tap to a ChatActionListener supplied from outside. Every listener goes through
 * singleClick, which drops repeat taps within 800 ms by keeping the last click time in the view's
 * tag. The micOn flag and the mic icon are changed together by setMicState. The mic button asks
 * the outside listener for the opposite state and passes a callback that flips the flag. The
 * mic-manage button picks its action from its own label, which setOnMicState writes.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import app.ui.getTagLong
import app.ui.setTagLong
import app.ui.setTextSafely
import app.ui.toggleVisible
import app.util.MmkvStore
import app.voice.databinding.FamilyRoomBottomBinding
import chat.action.ChatActionListener
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.callback.Callback
import zyxd.ycm.av.R

class LantaRenBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Attaching to this FrameLayout makes the inflated layout its child, so no separate addView is
     * needed.
     */
    private val binding: FamilyRoomBottomBinding =
        FamilyRoomBottomBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the last value given to setMicState or flipped by toggleMic; MicClickListener sends
     * its inverse as the requested state.
     */
    private var micOn = false
    /**
     * Cleared on detach, so clicks made after detaching reach no listener until it is set again.
     */
    private var mLantaRenControlListener: ChatActionListener? = null

    init {
        binding.sendGiftLayout.setOnClickListener(GiftClickListener(binding.sendGiftLayout, 800L, this))
        binding.moreFunIcon.setOnClickListener(MoreClickListener(binding.moreFunIcon, 800L, this))
        binding.inputView.setOnClickListener(ActionClickListener(binding.inputView, 800L, this))
        binding.optMicLayout.setOnClickListener(SeatClickListener(binding.optMicLayout, 800L, this))
        binding.optMicCloseIcon.setOnClickListener(MicClickListener(binding.optMicCloseIcon, 800L, this))
        binding.optMicManageView.setOnClickListener(QueueClickListener(binding.optMicManageView, 800L, this))
    }


    /**
     * Given to setLiveStatus so the outside code decides when the view flips. Example: micOn is
     * false, a tap requests true, and calling callback() sets micOn to true and shows the
     * mic_close icon.
     */
    private class MicToggleCallback(
        private val owner: LantaRenBottomView,
    ) : Callback {
        override fun callback() {
            owner.toggleMic()
        }
    }

    /**
     * Overwrites micOn, so the next toggleMic starts from this value rather than from earlier
     * taps.
     */
    fun setMicState(hasPlatform: Boolean) {
        micOn = hasPlatform
        when {
            hasPlatform -> binding.optMicCloseIcon.setImageResource(
                R.mipmap.tccl_av_app_ic_family_voice_bottom_mic_close
            )

            else -> binding.optMicCloseIcon.setImageResource(R.mipmap.tccl_av_app_ic_family_voice_bottom_mic_open)
        }
    }

    fun setActionVisible(isHome: Boolean) {
        toggleVisible(binding.optMicLayout, isHome)
    }

    /**
     * true shows the mic button and labels the manage button "下麦"; false hides it and writes "上麦".
     */
    fun setOnMicState(isFirst: Boolean) {
        setMicButtonEnabled(isFirst)
        when {
            isFirst -> setTextSafely(binding.optMicManageView, "下麦")
            else -> setTextSafely(binding.optMicManageView, "上麦")
        }
    }

    fun updateFunctionBadges(
        configs: List<MoreFunctionConfig>?,
    ) {
        // A null or empty list hides the whole more-functions area, dot included.
        if (configs.isNullOrEmpty()) {
            toggleVisible(binding.moreFunLayout, false)
            return
        }
        toggleVisible(binding.moreFunLayout, true)
        // The dot shows if any config is new, in use and shown, and its stored flag is true. A key
        // that was never stored reads as true, so such entries count as unseen.
        val isNewVisible = configs.any {
            it.new && it.use && it.show && MmkvStore.getBoolean(it.getCacheKey(), true)
        }
        toggleVisible(binding.moreFunDot, isNewVisible)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener must be set again if the view is attached later.
        mLantaRenControlListener = null
    }

    fun setOnILantaRenControlListener(listener: ChatActionListener?) {
        this.mLantaRenControlListener = listener
    }

    private fun toggleMic() {
        micOn = !micOn
        setMicState(micOn)
    }

    private fun setMicButtonEnabled(enabled: Boolean) {
        toggleVisible(binding.optMicCloseIcon, enabled)
    }


    class MoreClickListener(private val target: View, private val interval: Long,private val owner: LantaRenBottomView) :
        View.OnClickListener {
        override fun onClick(v: View) {
            singleClick(target, interval) {
                owner.mLantaRenControlListener?.onMoreClick()
            }
        }
    }
    class GiftClickListener(private val target: View, private val interval: Long,private val owner: LantaRenBottomView) :
        View.OnClickListener {
        override fun onClick(v: View) {
            singleClick(target, interval) {
                owner.mLantaRenControlListener?.onGiftClick(0)
            }
        }
    }
    class ActionClickListener(private val target: View, private val interval: Long,private val owner: LantaRenBottomView) :
        View.OnClickListener {
        override fun onClick(v: View) {
            singleClick(target, interval) {
                owner.mLantaRenControlListener?.onClose()
            }
        }
    }
    class SeatClickListener(private val target: View, private val interval: Long,private val owner: LantaRenBottomView) :
        View.OnClickListener {
        override fun onClick(v: View) {
            singleClick(target, interval) {
                owner.mLantaRenControlListener?.onSizeChanged(-1, 1)
            }
        }
    }
    class MicClickListener(private val target: View, private val interval: Long,private val owner: LantaRenBottomView) :
        View.OnClickListener {
        override fun onClick(v: View) {
            singleClick(target, interval) {
                // micOn stays unchanged here and only flips if the listener calls the callback.
                owner.mLantaRenControlListener?.setLiveStatus(!owner.micOn, MicToggleCallback(owner)) //开启关闭麦克风
            }
        }
    }
    class QueueClickListener(private val target: View, private val interval: Long,private val owner: LantaRenBottomView) :
        View.OnClickListener {
        override fun onClick(v: View) {
            singleClick(target, interval) {
                // The branch depends on the label from setOnMicState; before that call, the label
                // is whatever the layout defines.
                val status = owner.binding.optMicManageView.text.toString()
                if (status == "上麦") {
                    // Only the exact text "上麦" leads here; "下麦" or any other text goes to
                    // onRefresh.
                    owner.mLantaRenControlListener?.onStatusChanged(-1)
                } else {
                    owner.mLantaRenControlListener?.onRefresh()
                }
            }
        }
    }
}

// Runs the action unless the view was clicked less than [time] ms ago; checkable views are never throttled.
private inline fun singleClick(view: View, time: Long, action: () -> Unit) {
    val curTime = System.currentTimeMillis()
    // Example with a 800 ms interval: tag 1000, click at 1700 gives 700, which is not above 800,
    // so it is skipped; a click at 1801 runs. Skipped clicks leave the tag unchanged.
    if ((curTime - view.getTagLong() > time) || view is Checkable) {
        view.setTagLong(curTime)
        // Errors from the action are logged and swallowed, so a failing listener does not
        // propagate out of the click handler.
        try {
            action()
        } catch (e: Throwable) {
            LogUtils.e("singleClick", e, false)
        }
    }
}
