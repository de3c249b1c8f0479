/*
 * Shows a voice-recording dialog that reacts to the finger's vertical movement and to a one-second
 * timer. It keeps the starting touch from the SpeakEvent given to newInstance. While its view
 * exists, it receives SpeakEvents and TimeEvents on the main thread through EventBus. Moving more
 * than 200 dp from the start switches the UI to cancel mode, and each TimeEvent shows the tick
 * count as minutes and seconds. finishRecording returns AudioPlayer's path and stops the player
 * first when cancelled or when its duration is under 1.
 */
package zyxd.fish.chat.dialog

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.AudioPlayer
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.setInvisible
import app.ui.setVisible
import app.util.TickCounter
import app.util.TimeUtils
import app.util.ToastUtils2
import com.jaltavel.baselibrary.base.BaseDialogFragment
import com.jaltavel.baselibrary.event.TimeEvent
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.SpeakEvent

class SpeakDialog : BaseDialogFragment() {
    /**
     * 在上滑的时候不发送语音
     */
    var cancelSend = false
        private set
    /**
     * Holds the position where the press started. It is null when the dialog was created without
     * newInstance, and then onSpeakEvent does nothing.
     */
    private var speakEvent: SpeakEvent? = null
    private var voiceAnimation: AnimationDrawable? = null

    companion object {
        fun newInstance(event: SpeakEvent): SpeakDialog {
            val dialog = SpeakDialog()
            dialog.speakEvent = event
            return dialog
        }
    }

    /**
     * The path is returned in every branch, including after a stop for cancel or short duration.
     */
    fun finishRecording(): String {
        val recorder = AudioPlayer.instance
        recorder.start()
        if (cancelSend) {
            recorder.stop()
        } else {
            if (recorder.duration < 1) {
                ToastUtils2.showMessage("录制时间太短")
                recorder.stop()
            }
        }
        return recorder.path
    }

    override fun getLayoutId() = R.layout.tccl_dialog_speak_voice

    override fun onContentViewCreated(contentView: View) {
        super.onContentViewCreated(contentView)
        // Registration here is paired with the unregister calls in onDestroyView. The tick key
        // must be registered so onTimeEvent can read its count.
        EventBus.getDefault().register(this)
        TickCounter.registerKey("key_time_1s_event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeakEvent(timeEvent: SpeakEvent) {
        this.speakEvent?.let {
            // The absolute vertical distance is used, so moving down also cancels. For example, a
            // start y of 1000 and a current y of 400, with 200 dp at 500 px, gives 600 > 500,
            // which means cancel.
            cancelSend = abs(timeEvent.y - it.y) > dipToPx(200)
            updateSpeakUi()
        }
    }

    private fun updateSpeakUi() {
        if (cancelSend) {
            requireView().findViewById<ImageView>(R.id.speckIconIv)
                .setImageResource(R.mipmap.tccl_ic_volume_dialog_cancel)
            requireView().findViewById<TextView>(R.id.speakHintTv).text = "松开手指，取消发送"
            requireView().findViewById<TextView>(R.id.speakHintTv).setTextColor(getAppColor(R.color.color_FF4E81))
            setInvisible(requireView().findViewById<TextView>(R.id.speakTimeTv))
        } else {
            requireView().findViewById<ImageView>(R.id.speckIconIv)
                .setImageResource(R.drawable.tccl_chat_recording_volume)
            requireView().findViewById<TextView>(R.id.speakHintTv).text = "手指上滑，取消发送"
            requireView().findViewById<TextView>(R.id.speakHintTv).setTextColor(getAppColor(R.color.white))
            setVisible(requireView().findViewById<TextView>(R.id.speakTimeTv))
            // The drawable is read again on each non-cancel update. The cast gives null if the
            // image is not an AnimationDrawable, and then nothing animates.
            voiceAnimation = requireView().findViewById<ImageView>(R.id.speckIconIv)
                .drawable as? AnimationDrawable
            voiceAnimation?.start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        val count = TickCounter.getCount("key_time_1s_event")
        // Counts of zero or less are skipped, so the time text keeps its last value.
        if (count <= 0) return
        val time = TimeUtils.formatMinSec(count.toLong())
        // view may be null here, and then the update is skipped instead of throwing as requireView
        // would.
        view?.findViewById<TextView>(R.id.speakTimeTv)?.text = time
    }

    override fun getWindowHeight() = dipToPx(462)

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops both handlers from calling requireView after the view is gone.
        TickCounter.unregisterKey("key_time_1s_event")
        EventBus.getDefault().unregister(this)
        stopVoiceAnimation()
    }

    private fun stopVoiceAnimation() {
        voiceAnimation?.stop()
        voiceAnimation = null
    }
}
