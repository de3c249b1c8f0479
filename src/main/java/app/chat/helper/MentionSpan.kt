/*
 * Click handling and drawing style for @-mention text: only a highlighted span reacts to taps and
 * is recolored.
 */
package app.chat.helper

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import org.greenrobot.eventbus.EventBus
import app.ui.getAppColor
import app.util.parseLongSafe
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import zyxd.fish.chat.R

/**
 * @ 提及 ClickableSpan
 */
class MentionSpan(
        val mentionInfo: FamilyMentionInfo,
        private val highlight: Boolean = false
) : ClickableSpan() {

    /**
     * Posts a FamilyUserInfoEvent on the default EventBus with the parsed user id, skipping ids
     * that parse to 0.
     */
    override fun onClick(widget: View) {
        if (highlight && mentionInfo != null) {
            val userId = mentionInfo.userId.parseLongSafe()
            if (userId != 0L) {
                EventBus.getDefault().post(FamilyUserInfoEvent(userId))
            }
        }
    }

    /**
     * super is not called, so a non-highlighted span keeps the surrounding text's color and
     * underline state instead of taking on link styling.
     */
    override fun updateDrawState(ds: TextPaint) {
        if (highlight) {
            ds.isUnderlineText = false
            ds.color = R.color.color_99B2FF.getAppColor()
        }
    }
}
