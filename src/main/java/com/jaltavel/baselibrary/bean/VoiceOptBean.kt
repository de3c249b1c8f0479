/*
 * Mutable owner, manager, muted and banned flags plus an optional roles list.
 */
package com.jaltavel.baselibrary.bean

data class VoiceOptBean(
    var isOwner:Boolean,
    var isManager:Boolean,
    var isMuted:Boolean,
    var isBanned:Boolean,
    var roles:List<String>?
){
    companion object{
        /**
         * Defaults let callers pass only some flags; roles comes first here but last in the
         * constructor.
         */
        fun createOpt(roles:List<String> ? = null,isOwner:Boolean = false,
          isManager:Boolean = false,
          isMuted:Boolean = false,
          isBanned:Boolean = false):VoiceOptBean{
            return VoiceOptBean(isOwner,isManager,isMuted,isBanned,roles)
        }

    }
}
