/*
 * Carries a room id as a Long; two instances are equal when their room ids match.
 */
package com.jaltavel.baselibrary.event

data class LiveFinishEvent(val roomId: Long) {
}
