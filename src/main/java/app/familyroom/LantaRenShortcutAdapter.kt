/*
 * Lists the voice room's quick phrases, one text row per LantaRenShortcut.
 */
package app.familyroom

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jaltavel.baselibrary.bean.LantaRenShortcut
import app.ui.common.BindingQuickAdapter
import app.ui.common.BindingViewHolder
import app.ui.setTextSafely
import app.voice.databinding.QuickMsgItemBinding

/**
语音房常用语列表
 */
class LantaRenShortcutAdapter : BindingQuickAdapter<LantaRenShortcut, BindingViewHolder<QuickMsgItemBinding>>() {

    override fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup): QuickMsgItemBinding {
        return QuickMsgItemBinding.inflate(
            layoutInflater, parent, false
        )
    }

    override fun convert(holder: BindingViewHolder<QuickMsgItemBinding>, item: LantaRenShortcut) {
        val binding = holder.binding
        // Only the message text is bound. The row holds no other state, so nothing else needs
        // resetting when the holder is reused.
        binding.quickMsgView.setTextSafely(item.messageText)
    }
}
