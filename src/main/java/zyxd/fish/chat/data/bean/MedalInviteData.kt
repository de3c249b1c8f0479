package zyxd.fish.chat.data.bean

import java.io.Serializable

/**
 * Invitation to light a medal together with a user.
 */
data class MedalInviteData(val userId: Long, val medalType: Int, val medalLevel: Int) : Serializable
