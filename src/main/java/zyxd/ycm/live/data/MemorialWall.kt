package zyxd.ycm.live.data

import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.bean.MemorialWallUser

/**
 * The memorial wall of two users: both users, the achievement count and rate, medals, gifts, the
 * rule text and the diary levels.
 */
data class MemorialWall(
    val tagUser: MemorialWallUser? = null,
    val user: MemorialWallUser? = null,
    val achieveNum: Int = 0,
    val rate: Double = 0.0,
    val medalTypeVOList: List<MedalTypeVOList>? = null,
    val giftWallVOList: List<GiftWallVOList>? = null,
    val ruleContent: String? = null,
    val diaryLevelVOList: List<DiaryLevelVOList>? = null
)
