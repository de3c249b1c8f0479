/*
 * Used with Kotlin's by delegation: reads return the stored value, and each assignment stores the
 * new value and then calls every listener with it.
 */
package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds the value of a delegated property and tells the added listeners each time it is set. */
class RoleCallbacks(private var value: Int) : ReadWriteProperty<Any?, Int> {
    private val listeners = mutableListOf<(Int) -> Unit>()

    fun add(listener: (Int) -> Unit) {
        listeners.add(listener)
    }

    fun remove(listener: (Int) -> Unit) {
        listeners.remove(listener)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        this.value = value
        // Iterates a copy, so a listener may add or remove listeners during the call; listeners
        // run even when the value did not change.
        listeners.toList().forEach { it(value) }
    }
}
