/*
 * The paths arrive as one mutable list, so the receiver may change it in place.
 */
package chat

/**
 * Receives the paths of the pictures the user picked.
 */
interface ImageSelectCallback {
    fun onImagesSelected(paths: MutableList<String>)
}
