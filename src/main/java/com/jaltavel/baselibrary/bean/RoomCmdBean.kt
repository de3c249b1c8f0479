/*
 * Names a room and user, with a mic-muted flag defaulting to false.
 */
package com.jaltavel.baselibrary.bean

data class RoomCmdBean (
    val roomId: Long,
    val userId: Long,
    val isMicMuted: Boolean=false
){
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var isAdminOpt: Boolean=false
}
