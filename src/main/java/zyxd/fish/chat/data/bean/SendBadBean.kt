package zyxd.fish.chat.data.bean

/**
 * Warming bag message: c is the funny type, b the question and d the question type to send.
 */
data class SendBadBean(val b: String? = null, val c: String = "", val d: String = "")
