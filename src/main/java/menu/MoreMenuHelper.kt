/*
 * One shared instance from getInstance. show does nothing for a null or finishing activity; the
 * list index, counted from 0, gets 1 added so callers receive 1 to 3.
 */
package menu

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The chat page's "more" menu: 1 clear messages, 2 manage conversations, 3 do not disturb. */
class MoreMenuHelper private constructor() {

    fun show(activity: Activity?, onSelect: (Int) -> Unit) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setItems(arrayOf("清空消息", "会话管理", "勿扰模式")) { _, which -> onSelect(which + 1) }
            .show()
    }

    companion object {
        private val instance = MoreMenuHelper()

        fun getInstance() = instance
    }
}
