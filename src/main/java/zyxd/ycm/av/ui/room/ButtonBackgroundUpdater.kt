/*
 * Acts as a text-change callback that switches the send button between two background drawables,
 * depending on whether the current input text is non-empty.
 */
package zyxd.ycm.av.ui.room

import app.voice.databinding.FamilyLantaRenBinding
import zyxd.ycm.av.R

class ButtonBackgroundUpdater(private val binding: FamilyLantaRenBinding): (CharSequence?) -> Unit{
    override fun invoke(text: CharSequence?) {
        updateButtonBackground(text)
    }

    private fun updateButtonBackground(sequence: CharSequence?) {
        // Null text counts as length 0, so it gets the same background as empty text.
        if ((sequence?.length ?: 0) > 0) {
            binding.messageSendTv.setBackgroundResource(R.drawable.tccl_login_button_bg_phone_12)
        } else {
            binding.messageSendTv.setBackgroundResource(R.drawable.tccl_login_button_bg_phone_no_12)
        }
    }
}
