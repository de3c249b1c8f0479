/*
 * A property read from a receiver through get(receiver); its getter is also a Function2.
 */
package app.reflect;

import app.callback2.Function2;

public interface UnaryProperty extends Property, Function2 {

	Object get(Object receiver);

	UnaryGetter getGetter();

	public interface UnaryGetter extends Property.PropertyAccessor, Function2 {
	}
}
