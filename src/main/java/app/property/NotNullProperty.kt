/*
 * Property delegate that holds one value; getValue throws IllegalStateException naming the
 * property if it is read before setValue has stored a value.
 */
package app.property

import app.reflect.Property

internal class NotNullProperty : PropertyDelegate {
    private var value: Any? = null

    override fun setValue(
        thisRef: Any?,
        property: Property,
        value: Any
    ) {
        this.value = value
    }

    override fun getValue(thisRef: Any?, property: Property): Any {
        val v = value
        check(v != null) {
            "Property ${property.name} should be initialized before get."
        }
        return v
    }
}
