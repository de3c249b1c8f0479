/*
 * Defines a random source from three abstract primitives and derives a range draw from them. The
 * companion object is itself an instance and forwards every call to a platform implementation.
 */
package app.random

import java.io.Serializable
import util.throwable.ThrowableSuppressionBridge

abstract class AbstractRandom {

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int

    abstract fun nextIntBound(bound: Int): Int

    open fun nextInt(from: Int, until: Int): Int {
        RandomUtils.checkRangeBounds(from, until)
        val n = until - from

        // n is positive, or Int.MIN_VALUE when until - from is exactly 2^31; any other
        // non-positive n means the span overflowed.
        if (n > 0 || n == Int.MIN_VALUE) {
            // Powers of two use nextBits directly, e.g. from 10 until 18 gives n = 8 and a draw of
            // fastLog2(8) bits.
            if ((n and -n) == n) {
                val bitCount = RandomUtils.fastLog2(n)
                return from + nextBits(bitCount)
            }

            while (true) {
                // Shifting the unsigned value right by 1 gives a non-negative 31-bit value, and
                // the check below rejects values in the last partial block of n, so every
                // remainder is equally likely.
                val bits = nextInt().toUInt().shr(1).toInt()
                val v = bits % n
                if (bits - v + (n - 1) >= 0) {
                    return from + v
                }
            }
        } else {
            // Spans wider than Int.MAX_VALUE are drawn from the full int range and retried until
            // the value falls inside [from, until).
            while (true) {
                val v = nextInt()
                if (from <= v && v < until) return v
            }
        }
    }

    companion object Default : AbstractRandom(), Serializable {
        private val defaultInstance: AbstractRandom = ThrowableSuppressionBridge().platformImplementation()

        override fun nextBits(bitCount: Int) =
            defaultInstance.nextBits(bitCount)

        override fun nextInt() =
            defaultInstance.nextInt()

        override fun nextIntBound(bound: Int) =
            defaultInstance.nextIntBound(bound)

        override fun nextInt(from: Int, until: Int) =
            defaultInstance.nextInt(from, until)
    }
}
