/*
 * Returns a blurred copy that is a quarter of the source's size in each direction; the source is
 * left as it is. The radius is quartered too. Three horizontal and vertical box passes are run,
 * which brings the result close to a Gaussian blur. For example, a 400×200 source with radius 20
 * gives a 100×50 result, blurred with an 11-pixel window.
 */
package app.chat.helper

import android.graphics.Bitmap

/**
 * Blurs a picture on the CPU: a quarter-size copy gets three box-blur passes each way.
 */
object BlurHelper {
    fun blur(source: Bitmap, radius: Float): Bitmap {
        val w = (source.width / 4).coerceAtLeast(1)
        val h = (source.height / 4).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        // At least 1, so a small radius still blurs a 3-pixel window.
        val r = (radius / 4).toInt().coerceAtLeast(1)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        repeat(3) {
            boxPass(pixels, tmp, w, h, r, 1, w)
            // The second pass runs down columns: each line is h pixels long, a step of w moves
            // down one row, and the next column starts 1 further on.
            boxPass(tmp, pixels, h, w, r, w, 1)
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h)
        return small
    }

    /** Averages along lines of [len] pixels; [step] moves along a line, [lineStep] to the next. */
    private fun boxPass(src: IntArray, dst: IntArray, len: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                // The window is clamped at the edges, so fewer pixels are averaged there: at i 0
                // with r 5, only 6 pixels count.
                for (k in (i - r).coerceAtLeast(0)..(i + r).coerceAtMost(len - 1)) {
                    val c = src[base + k * step]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
                // Each channel, alpha included, is averaged on its own with integer division,
                // which rounds down.
                dst[base + i * step] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
