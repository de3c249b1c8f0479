/*
 * reload only clears the selection held by DressShowHelper's shared instance.
 */
package app.atinfo

import app.login.DressShowHelper

/**
 * Dress-up state that belongs to one account, reset when a user logs in.
 */
object DressShowAdapter {
    fun reload() {
        DressShowHelper.getInstance().clearSelected()
    }
}
