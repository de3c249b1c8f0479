/*
 * Keeps one implementation per Class key. A repeat register replaces the old one, and get gives
 * null when none is registered.
 */
package app.theme

/** Finds the implementation registered for an interface, such as the UI of the current style. */
object ThemeRegistry {
    private val entries = HashMap<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, impl: T) {
        entries[type] = impl
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: Class<T>): T? = entries[type] as T?
}
