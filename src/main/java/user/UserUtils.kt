/*
 * All three entry points answer through UserRemarkCache.isCurrentUser.
 */
package user

import app.filter.UserRemarkCache

/**
 * Whether a user id is the logged-in user's.
 */
object UserUtils {
    fun isSelf(userId: Long): Boolean = UserRemarkCache.isCurrentUser(userId)
}

/**
 * Renamed for Java, which would otherwise see two isCurrentUser(long) methods.
 */
@JvmName("isCurrentUserOf")
fun Long.isCurrentUser(): Boolean = UserRemarkCache.isCurrentUser(this)

fun isCurrentUser(userId: Long): Boolean = UserRemarkCache.isCurrentUser(userId)
