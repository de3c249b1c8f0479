/*
 * Factory function that returns a new java.util.Timer on each invocation.
 */
package zyxd.ycm.live.ui.activity

import java.util.Timer

object AnswerActivityTimerFactory : Function0<Timer> {
    override fun invoke(): Timer = Timer()
}
