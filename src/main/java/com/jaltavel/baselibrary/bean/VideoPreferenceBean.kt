/*
 * A feed item that the methods below change in place; like, canLike and isLike are var, so
 * equality follows them.
 */
package com.jaltavel.baselibrary.bean

/**
 * One video of the video-preference feed: its poster (userId, icon, name, age, status 0 for a
 * verified high-quality user), the per-minute price and whether a call is free, the video
 * (videoId, path, thumb) with its like count and whether the viewer may still like it, and
 * whether the viewer likes (follows) the poster.
 */
data class VideoPreferenceBean(
    val userId: Long = 0,
    val icon: String = "",
    val name: String = "",
    val age: String = "",
    val status: Int = 0,
    val price: String = "",
    val free: Boolean = false,
    val videoId: Long = 0,
    val path: String = "",
    val thumb: String = "",
    var like: Int = 0,
    var canLike: Boolean = true,
    var isLike: Boolean = false
) {
    /** After the video was liked: one more like, and no second one. */
    fun updateFavor() {
        // Adds one without checking canLike, so a repeated call counts twice: a like count of 9
        // becomes 10, then 11.
        like += 1
        canLike = false
    }

    /** After liking or unliking the poster. */
    fun updateStatus() {
        // Flips the stored value, so it must follow each successful change exactly once.
        isLike = !isLike
    }

    /** From a like event: 1 means liked. */
    fun setFollowStatus(like: Int) {
        // The parameter shadows the like property, so the like count is untouched; any value other
        // than 1, such as 0 or 2, gives false.
        isLike = like == 1
    }
}
