/*
 * Holds a required Long and a required flag.
 */
package com.jaltavel.baselibrary.bean

data class RecallPinMessageRequest(
    val a: Long,
    val b: Boolean
)
