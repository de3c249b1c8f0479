package zyxd.fish.chat.data.bean

/**
 * Posted when a video card was received.
 */
class VideoCardGetEvent
