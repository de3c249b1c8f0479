/*
 * Factory function that returns a new AnswerPageHelper on each invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.manager.AnswerPageHelper

object AnswerActivityPageHelperFactory : Function0<AnswerPageHelper> {
    override fun invoke(): AnswerPageHelper = AnswerPageHelper()
}
