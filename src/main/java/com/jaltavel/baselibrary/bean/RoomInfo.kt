/*
 * Pairs a room id with an int page code; equality compares both.
 */
package com.jaltavel.baselibrary.bean

data class RoomInfo(val jumpPage: Int, val roomId: Long)
