/*
 * LoginHelperImpl keeps only the application context, not the context passed in; release sets it
 * to null.
 */
package login

import android.content.Context

/** Login support kept for one session; release() lets it go at logout. */
interface LoginHelper {
    fun release()
}

class LoginHelperImpl(context: Context) : LoginHelper {
    private var context: Context? = context.applicationContext

    override fun release() {
        context = null
    }
}
