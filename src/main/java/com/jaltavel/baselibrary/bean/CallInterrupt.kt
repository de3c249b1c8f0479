/*
 * Wraps one untyped body of any type, null when not supplied.
 */
package com.jaltavel.baselibrary.bean

data class CallInterrupt(
    val body: Any? = null
)
