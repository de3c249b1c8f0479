/*
 * Callback that sets AppConfig.isFront to false whenever it is invoked.
 */
package zyxd.ycm.live.ui.activity

import app.util.AppConfig

object AnswerActivityBack : Function0<Unit> {
    override fun invoke() {
        AppConfig.isFront = false
    }
}
