package zyxd.fish.chat.data.bean

/**
 * Group messages up to seq are read.
 */
data class MessageReadBean(val groupId: String, val seq: Long)
