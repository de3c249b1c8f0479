package share

import android.app.Activity
import android.content.Intent
import app.util.UserInfo2

/**
 * Takes the inviter's code from the share link that opened the app (`...?inviteCode=...`) and keeps
 * it for the invite code field of the profile page.
 */
object IntentHandler {
    fun handleIntent(activity: Activity, intent: Intent?) {
        if (!activity.isFinishing) handleNewIntent(intent)
    }

    fun handleNewIntent(intent: Intent?) {
        val code = intent?.data?.getQueryParameter("inviteCode")
        if (!code.isNullOrEmpty()) UserInfo2.inviteInfo = code
    }

    /** Nothing is held between calls. */
    fun release() {}
}
