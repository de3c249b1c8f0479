/*
 * Only the index is passed, so implementers look up the card themselves.
 */
package app.valnetro

/**
 * Told when the user skips the card at an index of the voice-prompt stack.
 */
interface CardRemoveListener {
    fun removeCard(index: Int)
}
