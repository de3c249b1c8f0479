/*
 * Adds a suppressed exception to its cause through Throwable.addSuppressed, which is looked up
 * once by reflection, and supplies PlatformRandom as the default random source. Both methods are
 * open for subclasses.
 */
package util.throwable

import app.random.AbstractRandom
import app.random.PlatformRandom
import java.lang.reflect.Method

open class ThrowableSuppressionBridge {

    open fun platformImplementation(): AbstractRandom = PlatformRandom()

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If the lookup found no method, the ?. call skips invoke and nothing is recorded.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressedMethods {
        val addSuppressedMethod: Method?

        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods
                .firstOrNull { method -> method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java }
            getSuppressedMethod = throwableMethods
                .firstOrNull { method -> method.name == "getSuppressed" }
        }
    }
}
