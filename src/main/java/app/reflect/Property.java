/*
 * A callable member with const and lateinit flags, whose accessors are suspendable callables.
 */
package app.reflect;

public interface Property extends CallableMember {

	boolean isConst();

	boolean isLateinit();

	public interface PropertyAccessor extends SuspendCallable {

	}
}
