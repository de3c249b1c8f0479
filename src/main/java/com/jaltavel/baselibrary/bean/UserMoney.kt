/*
 * Holds many counters and flags, all of them with defaults. Only m, n and o are var, so they can
 * be changed in place, and that also changes equality and hashCode.
 */
package com.jaltavel.baselibrary.bean

data class UserMoney(
    val a: Long = 0,
    val d: Int = 0,
    val e: Int = 0,
    var m: Long = 0,
    var n: Long = 0,
    var o: Long = 0,
    val p: Int = 0,
    val q: Int = 0,
    val timestamp: Long = 0,
    val serverTime: Long = 0,
    val gold: Long = 0,
    val myGold: Long = 0,
    val chatTag: Boolean = false,
    val isChatTagOn: Boolean = false,
    val isAccostAideOn: Boolean = false,
    val freeVideoTime: Int = 0,
    val freeVideoGold: Int = 0,
    val callRecordCount: Int = 0,
    val whoSeeMeCount: Int = 0,
    val whoLookMeNum: Int = 0,
    val likeInformCount: Int = 0,
    val commentInformCount: Int = 0,
    val giftInformCount: Int = 0
)
