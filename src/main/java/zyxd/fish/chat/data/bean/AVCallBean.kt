/*
 * Holds call room, operation type, invitee, seat index and business id.
 */
package zyxd.fish.chat.data.bean

data class AVCallBean (var roomId: Long, var optType: Int = 0) {
    var inviteUser: Long = 0//被邀请人ID
    var seatIndex: Int = 0
    var businessID: String = "av_voice_call"
}
