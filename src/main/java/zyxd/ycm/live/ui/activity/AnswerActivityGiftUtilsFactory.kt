/*
 * Factory function that returns a new GiftUtils on each invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.GiftUtils

object AnswerActivityGiftUtilsFactory : Function0<GiftUtils> {
    override fun invoke(): GiftUtils = GiftUtils()
}
