/*
 * Parcelize generates the parcel code from the constructor properties, including the nested
 * VideoData. updateFavor and updateStatus then change the object in place, and because isLike,
 * like and canLike are var, equality and hashCode change with them.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the full-screen video page shows about a user's video: who posted it (userId, avatar,
 * nickname, online state, per-minute call price, free-call flag), the video itself and whether
 * the viewer likes the user. Passed to the page as the "key_video_page" extra.
 */
@Parcelize
data class VideoPageData(
    val videoPath: String = "",
    val userId: Long = 0,
    val avatar: String = "",
    val nickname: String = "",
    val price: Int = 0,
    val isFree: Boolean = false,
    val isOnline: Boolean = false,
    val coverPath: String = "",
    var isLike: Boolean = false,
    val videoData: VideoData? = null
) : Parcelable {

    /** After a successful "favour" of the video: one more like, and it cannot be liked again. */
    fun updateFavor() {
        // Nothing changes when videoData is null. Otherwise the count rises even if canLike is
        // already false, so call this once per favour: a like count of 5 becomes 6.
        videoData?.let {
            it.like += 1
            it.canLike = false
        }
    }

    /** After liking or unliking the user. */
    fun updateStatus() {
        // This is a toggle, so it must run exactly once for each change.
        isLike = !isLike
    }

    /**
     * The video: id, its like count and whether the viewer may still like it.
     */
    @Parcelize
    data class VideoData(
        val id: Long = 0,
        var like: Int = 0,
        var canLike: Boolean = true
    ) : Parcelable
}
