/*
 * Implementations give the ImageView they receive the checked or the unchecked look of the
 * agreement box.
 */
package app.mine.menu

import android.widget.ImageView

/**
 * Draws the agreement check box of login-style pages in the channel's style.
 */
interface LoginUiProvider {
    fun applyCheckIcon(checkIcon: ImageView)

    fun applyUncheckIcon(checkIcon: ImageView)
}
