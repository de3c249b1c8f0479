package zyxd.fish.chat.data.bean

/**
 * Touch on the hold-to-talk button; y is measured from the bottom of the screen.
 */
class SpeakEvent(val x: Float, val y: Float, val action: Int)
