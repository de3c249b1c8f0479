package com.jaltavel.baselibrary.bean

/**
 * The task centre: b the daily sign-in, c the one-off tasks, d the newcomer gift pack, e the
 * real-person tasks, m the intimacy tasks, n the order of the sections on the page (their field
 * names, such as "b" or "m"), h and i whether the user is VIP and SVIP (they pick the sign-in
 * header), j, k and l the newcomer gift pop-up flag and texts, signInfo today's sign-in state.
 */
data class TaskResponds(
    val b: SignInfo? = null,
    val c: TaskGroup? = null,
    val d: VideoGiftPackInfo? = null,
    val e: TaskGroup? = null,
    val h: Boolean = false,
    val i: Boolean = false,
    val j: Boolean = false,
    val k: String = "",
    val l: String = "",
    val m: TaskGroup? = null,
    val n: List<String>? = null,
    val signInfo: SignInfo? = null
)
