package com.jaltavel.baselibrary.bean

/**
 * Checks a family-chat message with the server before it is sent: a the sender, b the family
 * group, c the content, d the message's uuid, e its type, f 1 when it is pinned.
 */
data class SendFamilyMessageRequest(
    val a: Long,
    val b: Long,
    val c: String,
    val d: String,
    val e: Int,
    val f: Int
)
