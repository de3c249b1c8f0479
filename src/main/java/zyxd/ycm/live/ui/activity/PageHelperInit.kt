/*
 * Function object that returns a new AnswerPageHelper on every invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.manager.AnswerPageHelper

internal object PageHelperInit : () -> AnswerPageHelper {
    override fun invoke(): AnswerPageHelper = AnswerPageHelper()
}
