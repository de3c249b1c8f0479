/*
 * Pairs a dynamic id with a comment count as an immutable value.
 */
package app.dynamic.event

data class DynamicCommentEvent(
    val id: String,
    val count: Int
)
