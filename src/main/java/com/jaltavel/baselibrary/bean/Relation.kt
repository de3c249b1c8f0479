/*
 * Describes one row of a relation list: named properties alias a, b and c, and isLike routes to l
 * or m depending on d. l, m and isInviteRestricted are var, so a row can update that state in
 * place.
 */
package com.jaltavel.baselibrary.bean

/**
 * One row of the intimate list: a the user, b the nickname, c the avatar, d the user's sex,
 * g the line shown when there is no chat message, h the intimacy in degrees, i and j the name styles (VIP, remark), k online, l and m the like
 * states shown to a male and a female viewer, o not 0 when the chat is hidden, p the remark
 * name; isInviteRestricted when the user limits invitations.
 */
data class Relation(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    val d: Int = 0,
    val g: String = "",
    val h: Long = 0,
    val i: Boolean = false,
    val j: Boolean = false,
    val k: Boolean = false,
    var l: Boolean = false,
    var m: Boolean = false,
    val o: Int = 0,
    val p: String? = null,
    var isInviteRestricted: Boolean = false
) {
    val userId: Long get() = a
    val nickname: String get() = b
    val avatar: String get() = c

    /** The like state the row shows: l for a user with sex 0, m otherwise. */
    var isLike: Boolean
        get() = if (d == 0) l else m
        set(value) {
            // Writes only one flag: with d 0, setting true changes l and leaves m as it was; with
            // d 1, only m changes.
            if (d == 0) l = value else m = value
        }
}
