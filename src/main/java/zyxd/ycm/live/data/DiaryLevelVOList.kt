/*
 * One diary level entry of a MemorialWall; every field has a default, so any of them may be
 * absent.
 */
package zyxd.ycm.live.data

data class DiaryLevelVOList(
    val title: String? = null,
    val content: String? = null,
    val disDay: Int = 0,
    val createTime: Long = 0L
)
