/*
 * Supplies a java.util.Random by reading it from its own RandomStorage on each getRandom call.
 */
package app.random

import java.util.Random

internal class PlatformRandom : RandomSource() {
    private val storage = RandomStorage()

    override fun getRandom(): Random = storage.get()
}
