/*
 * Mutable holder: flag and code start at 0, and msg and data start as null.
 */
package com.jaltavel.baselibrary.event

class ChatPageEventRes {
    var flag = 0
    var code = 0
    var msg: String? = null
    var data: Any? = null
}
