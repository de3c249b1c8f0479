/*
 * A property read without a receiver: get returns the value, and its getter is also a Supplier.
 */
package app.reflect;

import app.callback2.Supplier;

public interface NullaryProperty extends Property, Supplier {

	Object get();

	Object getDelegate();

	NullaryGetter getGetter();

	public interface NullaryGetter extends Property.PropertyAccessor, Supplier {
	}
}
