/*
 * Shows a guide dialog for the intimate space that logs an analytics event when it sets up, and
 * fills the guide text and two avatars from an optional IntimacyBean. The guide text tap runs a
 * listener supplied from outside, and OK closes the dialog.
 */
package ui.dialog

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.BaseDialog
import app.ui.dipToPx
import app.ui.isNotEmptyOrNull
import app.ui.loadAvatar
import app.ui.setTextSafely
import app.util.Analytics
import app.util.ResourceConfig
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class SweetSpaceGuideDialog(activity: AppCompatActivity, private val intimacy: IntimacyBean?) :
    BaseDialog(activity) {

    private var spaceListener: View.OnClickListener? = null

    override val layoutId: Int get() {
        return R.layout.tccl_dialog_sweet_space_guidance
    }

    override fun postInit() {
        super.postInit()
        Analytics.logEventWithUser("load_Guide_InIntimatePage")
        val okTv = findViewById<RoundTextView>(R.id.okTv)
        okTv?.setOnClickListener {
            dismiss()
        }
        if (intimacy != null) {
            // 文案
            if (intimacy.guideContent.isNotEmptyOrNull()) {
                // guideContent is parsed as HTML, so its markup is rendered as styled text rather
                // than shown raw.
                val spanStr =
                    Html.fromHtml(intimacy.guideContent)
                findViewById<TextView>(R.id.guidanceContentTv).setTextSafely(spanStr)
            }
            val leftUser = intimacy.tagUser
            if (leftUser != null) {
                val iv = findViewById<ImageView>(R.id.leftAvatarIv)
                // The left avatar comes from tagUser with the boy placeholder, and the right
                // avatar from user with the girl placeholder.
                iv.loadAvatar(leftUser.icon, ResourceConfig.getCircleBoyRes(), 2.dipToPx(), -1)
            }
            val rightUser = intimacy.user
            if (rightUser != null) {
                val iv = findViewById<ImageView>(R.id.rightAvatarIv)
                iv.loadAvatar(rightUser.icon, ResourceConfig.getCircleGirlRes(), 2.dipToPx(), -1)
            }
        }
        // The listener is read once here, so setSpaceListener must be called before postInit runs;
        // a later call does not reach the view, and a null value leaves the text without a click
        // handler.
        findViewById<TextView>(R.id.guidanceContentTv).setOnClickListener(spaceListener)
    }

    fun setSpaceListener(onSpaceListener: View.OnClickListener) {
        this.spaceListener = onSpaceListener
    }
}
