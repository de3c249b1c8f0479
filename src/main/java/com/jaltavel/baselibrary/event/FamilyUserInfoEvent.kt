/*
 * Pairs a user id with a seat index that defaults to zero when omitted.
 */
package com.jaltavel.baselibrary.event

data class FamilyUserInfoEvent(val userId: Long, val seatIndex: Int = 0) {

}
