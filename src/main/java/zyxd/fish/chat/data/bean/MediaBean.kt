package zyxd.fish.chat.data.bean

/**
 * A picture or video (shown by its cover) of a user info card.
 */
data class MediaBean(val path: String?, val isVideo: Boolean)
