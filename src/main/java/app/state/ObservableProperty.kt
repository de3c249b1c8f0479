/*
 * Property delegate that holds one value and a list of listeners. setValue stores the new value
 * and notifies listeners only when it differs by equals. addListener calls the new listener at
 * once with the current value.
 */
package app.state

import app.property.PropertyDelegate
import app.reflect.Property

class ObservableProperty(initialValue: Any?) : PropertyDelegate {

    private var _value = initialValue

    private val _listeners = mutableListOf<(Any?) -> Unit>()

    override fun setValue(thisRef: Any?, property: Property, value: Any?) {
        if (_value != value) {
            _value = value
            for (listener in _listeners) {
                listener.invoke(value)
            }
        }
    }

    override fun getValue(thisRef: Any?, property: Property): Any? {
        return _value
    }

    fun addListener(listener: (Any?) -> Unit) {
        _listeners.add(listener)
        listener.invoke(_value)
    }

    fun removeListener(listener: (Any?) -> Unit) {
        _listeners.remove(listener)
    }
}
