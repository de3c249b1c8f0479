/*
 * Reacts when the MotionLayout finishes a transition. Reaching a state whose resource name
 * contains "end" focuses the input and raises the keyboard; any other state scrolls the message
 * list to the bottom. It uses the activity's inputHelper and hands its delayed task to the
 * activity's addDisposable.
 */
package zyxd.ycm.av.ui.room

import androidx.constraintlayout.motion.widget.MotionLayout
import com.blankj.utilcode.util.KeyboardUtils
import app.voice.databinding.FamilyLantaRenBinding
import java.util.Locale
import app.ui.getResourceName
import app.ui.normalizeText as normalize
import app.ui.scheduleDelayed
import androidx.constraintlayout.motion.widget.TransitionAdapter as MotionListenerAdapter

class MotionTransitionListener(
    private val binding: FamilyLantaRenBinding,
    private val activity: FamilyLantaRenActivity
) :
    MotionListenerAdapter() {
    override fun onTransitionCompleted(motionLayout: MotionLayout?, stateId: Int) {
        // The state id becomes its normalized, lower-cased resource name, so the check below
        // matches regardless of case.
        val stateTag =
            binding.containerLayout.getResourceName(stateId).normalize().lowercase(Locale.ROOT)
        // An "end" state opens the input: focus it and show the keyboard
        if (stateTag.contains("end")) {
            binding.inputEt.requestFocus()
            KeyboardUtils.showSoftInput(binding.inputEt)
            // The message view is added to the input helper for 800 ms only, then removed again.
            activity.inputHelper.addViews(binding.roomMessageView)
            activity.addDisposable(800L.scheduleDelayed {
                activity.inputHelper.removeViews(binding.roomMessageView)
            })
        } else {
            binding.roomMessageView.scrollToBottom()
        }
    }
}
