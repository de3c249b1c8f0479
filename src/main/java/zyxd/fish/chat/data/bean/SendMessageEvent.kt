/*
 * Carries a possibly null message with its text content and type.
 */
package zyxd.fish.chat.data.bean

data class SendMessageEvent(val imMessage:MsgBean?,val content:String?,val msgType:Int)
