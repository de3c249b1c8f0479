/*
 * Mutable holder of one int state, which starts at 0.
 */
package com.jaltavel.baselibrary.eventbus

class EventUpdatePhoneBt {
    var state = 0
}
