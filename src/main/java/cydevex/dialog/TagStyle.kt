/*
 * Colours come from an eight-entry table indexed by tag minus one. Any other tag gets gray, while
 * the label takes any number.
 */
package cydevex.dialog

import android.graphics.Color

/**
 * Label and colours of the secret-paper tags 1 to 8. The code names no tags, so the labels are
 * neutral; each tag gets its own colour, and the title strip a faded one.
 */
object TagStyle {
    private val colors = intArrayOf(
        0xFFFF6B81.toInt(), 0xFFFFA94D.toInt(), 0xFFFFD43B.toInt(), 0xFF69DB7C.toInt(),
        0xFF38D9A9.toInt(), 0xFF4DABF7.toInt(), 0xFF9775FA.toInt(), 0xFFF783AC.toInt()
    )

    fun tagLabel(tag: Int): String = "标签$tag"

    fun tagColor(tag: Int): Int = colors.getOrElse(tag - 1) { Color.GRAY }

    /**
     * Keeps the tag's RGB and sets the alpha to 0x33, about 20% opacity. For example, tag 1 gives
     * 0x33FF6B81.
     */
    fun tagViewColor(tag: Int): Int = tagColor(tag) and 0x00FFFFFF or 0x33000000
}
