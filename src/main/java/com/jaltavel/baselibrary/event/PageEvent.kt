/*
 * Mutable holder of one PageEventType, which stays null until assigned.
 */
package com.jaltavel.baselibrary.event

class PageEvent {
    var eventType: PageEventType? = null
}
