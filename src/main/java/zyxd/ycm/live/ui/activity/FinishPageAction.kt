/*
 * Function object that marks the call inactive by clearing AppConfig.callActive.
 */
package zyxd.ycm.live.ui.activity

import app.util.AppConfig

internal object FinishPageAction : () -> Unit {
    override fun invoke() {
        AppConfig.callActive = false
    }
}
