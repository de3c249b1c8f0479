package com.jaltavel.baselibrary.bean

/**
 * Checks a one-to-one message with the server before it is sent: a the sender, b the receiver,
 * c the content, d the message's uuid, e its type, f 1 when it is pinned.
 */
data class SendImMessageRequest(
    val a: Long,
    val b: Long,
    val c: String,
    val d: String,
    val e: Int,
    val f: Int
)
