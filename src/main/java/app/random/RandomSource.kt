/*
 * Adapts the java.util.Random that getRandom returns to AbstractRandom's methods, and
 * RandomStorage gives each thread its own Random. RandomUtils holds bit helpers: a range check,
 * floor log2, and taking the upper bits of a 32-bit draw.
 */
package app.random

import java.util.Random

/** An [AbstractRandom] drawing from a platform java.util.Random. */
abstract class RandomSource : AbstractRandom() {
    abstract fun getRandom(): Random

    override fun nextBits(bitCount: Int): Int = RandomUtils.takeUpperBits(getRandom().nextInt(), bitCount)

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextIntBound(bound: Int): Int = getRandom().nextInt(bound)

    open fun nextInt2(from: Int, until: Int): Int = nextInt(from, until)
}

/** One java.util.Random per thread. */
internal class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}

internal object RandomUtils {
    fun checkRangeBounds(from: Int, until: Int) =
        require(until > from) { "Random range is empty: [$from, $until)." }

    /**
     * Floor log2 for positive values: 8 has 28 leading zeros, so the result is 31 - 28 = 3, and 9
     * also gives 3.
     */
    fun fastLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

    /**
     * Keeps the top bitCount bits: for bitCount 3 the draw is shifted right by 29, leaving 0 to 7.
     * The mask (-bitCount) shr 31 is all ones for any positive bitCount and 0 for bitCount 0, so
     * asking for zero bits gives 0.
     */
    fun takeUpperBits(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)
}
