/*
 * Mutable record of three nullable strings, two int codes and a Long timeStamp; the strings start
 * as null and the numbers as 0.
 */
package com.jaltavel.baselibrary.eventbus

class EventCallData {
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var callType = 0
    var actionType = 0
    var timeStamp = 0L
}
