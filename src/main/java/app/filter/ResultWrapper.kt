/*
 * Result of one page request: the payload, whether more pages exist, the next paging position, and
 * success or error.
 */
package app.filter

data class ResultWrapper(
    val data: Any? = null,
    val hasMore: Boolean = false,
    val nextCursor: Int = 0,
    val snapshotId: String? = null,
    val isSuccess: Boolean = true,
    val error: Throwable? = null
)
