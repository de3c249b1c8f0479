/*
 * Supplies random numbers from the current thread's ThreadLocalRandom; nextInt2 returns a value
 * from `from` inclusive to `until` exclusive and throws if `from` is not below `until`.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun nextInt2(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun getRandom(): Random = ThreadLocalRandom.current()
}
