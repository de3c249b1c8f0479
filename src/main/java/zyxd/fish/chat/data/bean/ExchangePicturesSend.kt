package zyxd.fish.chat.data.bean

/**
 * A picture chosen for an exchange, to be sent in the open chat.
 */
class ExchangePicturesSend(val path: String?)
