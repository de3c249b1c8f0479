/*
 * Pairs a possibly null message with whether its send succeeded.
 */
package zyxd.fish.chat.data.bean

data class SendMessageCallback(val message:MsgBean?,val isSuccess:Boolean)
