/*
 * Parcelable contributor record whose role checks all read roles. Each named check matches one
 * exact string and returns false when roles is null.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopContributors(
    val userId: Long,
    val userName: String,
    val avatarUrl: String,
    val userSex: Int,
    val userAge: Int,
    val contributionValue: Int,
    val userTags: List<IconCfgItem>? = null,
    val roles: List<String>? = null // owner、host、admin，为空时为观众

) : Parcelable {

    fun isHost(): Boolean {
        return roles?.contains("host") ?: false
    }

    fun isOwner(): Boolean {
        return roles?.contains("owner") ?: false
    }

    fun isAdmin(): Boolean {
        return roles?.contains("admin") ?: false
    }

    /**
     * A list holding only unknown strings makes this false and every named check false too.
     */
    fun isAudience(): Boolean {
        return roles.isNullOrEmpty()
    }
}
