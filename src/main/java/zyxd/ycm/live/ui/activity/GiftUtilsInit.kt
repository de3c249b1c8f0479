/*
 * Function object that returns a new GiftUtils on every invocation.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.GiftUtils

internal object GiftUtilsInit : () -> GiftUtils {
    override fun invoke(): GiftUtils = GiftUtils()
}
