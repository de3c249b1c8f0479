/*
 * Describes one menu entry: its type, title, an icon of any type, an optional url and description,
 * and a changeable red-dot flag.
 */
package zyxd.ycm.live.data

import app.mine.menu.MineMenuBuilder

data class MineMenuBean(
    val type: MineMenuBuilder.MenuItem2?,
    val title: String,
    val icon: Any,
    val url: String? = null,
    var showRed: Boolean = false,  // 使用var确保可以修改
    val desc: String? = null
)
