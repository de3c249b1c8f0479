/*
 * A new MainTabTheme is made on every call; nothing is cached.
 */
package menu

import app.mine.menu.MainTabTheme

/** Top background image of the mine page in the current channel's style. */
object MineTopBackground {
    fun getImageRes(): Int = MainTabTheme().getTopBackground()
}
