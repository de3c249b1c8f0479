/*
 * Adds a setter accessor, which is also a Function2, to a property read without a receiver.
 */
package app.reflect;

import app.callback2.Function2;

public interface MutableProperty extends NullaryProperty, Property {

	Setter getSetter();

	public interface Setter extends PropertyAccessor, Function2 {
	}
}
