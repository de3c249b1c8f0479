/*
 * Join payload plus a mutable live flag, readable as isLive or live.
 */
package com.jaltavel.baselibrary.bean

data class FamilyJoin(val body: FamilyJoinBody?, var isLive: Boolean) {
    /** The same flag as isLive. */
    var live: Boolean
        get() = isLive
        /**
         * Kept apart from the setLive setter that isLive already generates, which would clash on
         * the JVM.
         */
        @JvmName("liveAssign")
        set(value) {
            isLive = value
        }
}
