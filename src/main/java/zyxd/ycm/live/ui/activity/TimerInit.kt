/*
 * Function object that creates a new java.util.Timer each time it is invoked.
 */
package zyxd.ycm.live.ui.activity

import java.util.Timer

internal object TimerInit : () -> Timer {
    override fun invoke(): Timer = Timer()
}
