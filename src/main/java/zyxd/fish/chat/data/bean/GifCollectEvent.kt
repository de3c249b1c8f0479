package zyxd.fish.chat.data.bean

/**
 * A GIF (by url) was added to or removed from the collection.
 */
class GifCollectEvent(val id: String, val isRemove: Boolean)
