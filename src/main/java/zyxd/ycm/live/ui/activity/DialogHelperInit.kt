/*
 * Function object that returns a new DialogHelper2 on every invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.DialogHelper2

internal object DialogHelperInit : () -> DialogHelper2 {
    override fun invoke(): DialogHelper2 = DialogHelper2()
}
