/*
 * Both methods receive the owning object and the Property being accessed, so one delegate can
 * serve several properties.
 */
package app.property;

import app.reflect.Property;

/** Reads and writes the value behind a delegated property. */
public interface PropertyDelegate {
    Object getValue(Object thisRef, Property property);

    void setValue(Object thisRef, Property property, Object value);
}
