/*
 * Holds the sweet space message body: title, subtitle, content and an image URL, all of which may
 * be null.
 */
package zyxd.fish.chat.data.bean

/**
 * Sweet space message ("Custom_Intimacy").
 */
data class SweetSpace(val body: SweetBodySpace? = null)

data class SweetBodySpace(
    val title: String? = null,
    val subTitle: String? = null,
    val content: String? = null,
    val imgUrl: String? = null
)
