/*
 * Pairs a dynamic id with a like flag and a count kept as text.
 */
package app.dynamic.event

data class DynamicLikeEvent(
    val id: String,
    val isLike: Boolean,
    val count: String
)
