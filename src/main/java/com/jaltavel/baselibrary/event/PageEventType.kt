/*
 * Two constants, FINISH_LOGIN_PAGE and FINISH_PHONE_PAGE, that are stored in PageEvent.eventType.
 */
package com.jaltavel.baselibrary.event

enum class PageEventType {
    FINISH_LOGIN_PAGE, FINISH_PHONE_PAGE
}
