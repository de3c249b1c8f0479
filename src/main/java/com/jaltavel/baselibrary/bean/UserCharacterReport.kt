/*
 * Carries one user's character report: an item list, bestLove, characterTop, a score map, againNum
 * and ids.
 */
package com.jaltavel.baselibrary.bean

data class UserCharacterReport(
    val characterInfoList: List<UserCoReportItemRes>?,
    val bestLove: BestLoveRes?,
    val characterTop: CharacterTop?,
    val userScoreMap: Map<Any, Any>?,
    val againNum: Int,
    val userId: Long,
    val id: String?
)
