/*
 * Plain mutable holder for a call or gift signal; every field starts at zero or null until it is
 * filled.
 */
package zyxd.fish.chat.data.bean

/**
 * Custom IM payload of a call or gift signal.
 */
class CallModel {
    var action: Int = 0
    var requestUser: String? = null
    var groupId: String? = null
    var businessID: String? = null
    var callType: Int = 0
    var roomId: Int = 0
    var duration: Int = 0
    var videoGift: String? = null
}
