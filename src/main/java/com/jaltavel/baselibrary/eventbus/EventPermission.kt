/*
 * type is fixed at construction; result starts at 0 and can be set later.
 */
package com.jaltavel.baselibrary.eventbus

class EventPermission(val type: Int) {
    var result = 0
}
