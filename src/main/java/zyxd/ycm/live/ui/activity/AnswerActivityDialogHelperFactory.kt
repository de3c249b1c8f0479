/*
 * Factory function that returns a new DialogHelper2 on each invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.DialogHelper2

object AnswerActivityDialogHelperFactory : Function0<DialogHelper2> {
    override fun invoke(): DialogHelper2 = DialogHelper2()
}
