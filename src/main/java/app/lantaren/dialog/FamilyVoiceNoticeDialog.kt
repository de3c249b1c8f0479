/*
 * Shows a family voice room's notice in a 310 dp popup window, with an edit button that callers
 * can hide. Tapping edit opens VoiceNoticeEditActivity with the room id and the text currently
 * shown, but only when nothing is already pending. Callers fill the text through setNoticeText.
 */
package app.lantaren.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util.ActivityLauncher
import app.util.ToastUtils2
import app.dialog.BasePopupWindow
import app.ui.dipToPx
import app.ui.setTextSafely
import app.ui.toggleVisible
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import zyxd.ycm.av.ui.room.VoiceNoticeEditActivity

class FamilyVoiceNoticeDialog(context: Context) : BasePopupWindow(context, R.layout.tccl_av_dialog_family_voice_room_notice, 310.dipToPx()) {

    init {
        initPopup()
        findViewInContent<View?>(R.id.editNoticeTv)?.setOnClickListener {
            // Any exception thrown inside the handler is caught and discarded, so a failed launch
            // leaves the popup open without any message.
            runCatching {
                // The edit action works only when the popup was built with a
                // FamilyLantaRenActivity context; any other context makes the click do nothing.
                val host = context as? FamilyLantaRenActivity
                if (host != null) {
                    // While an announcement is still pending, a toast says content is under review
                    // and to try later, and the popup stays open.
                    if (!host.hasPendingAnnouncement()) {
                        val noticeTv = findViewInContent<TextView?>(R.id.noticeTv)
                        // If the notice view is missing, the content sent is the text "null",
                        // because toString() is called on a null value.
                        val data = Bundle().apply {
                            putLong("key_room_id", host.getRoomId())
                            putString("key_content", noticeTv?.text.toString()) //设置当前公告内容
                        }
                        val intent = Intent(ActivityLauncher.getContext(), VoiceNoticeEditActivity::class.java).putExtras(data)
                        ActivityLauncher.startIntent(intent)
                        // The popup closes only after the edit screen has been started.
                        dismiss()
                    } else {
                        ToastUtils2.showMessage("你有内容在审核中，稍后再试")
                    }
                }
            }
        }

    }

    fun setEditButtonVisible(show: Boolean) {
        findViewInContent<View?>(R.id.editNoticeTv).toggleVisible(show)
    }

    override val isOutsideTouchEnabled: Boolean
        get() = true

    override fun getAnimStyle(): Int {
        return R.style.PopMenuAnimation
    }

    fun setNoticeText(text: String?) {
        findViewInContent<TextView?>(R.id.noticeTv).setTextSafely(text)
    }
}
