/*
 * Mutable holder of a single int actionType, which is 0 until set.
 */
package com.jaltavel.baselibrary.eventbus

class EventCalling {
    var actionType = 0
}
