/*
 * A callable member that is also a FunctionBase, restating isSuspend from its parents.
 */
package app.reflect;

import app.function.FunctionBase;

public interface SuspendCallable extends CallableMember, FunctionBase {

	@Override
	boolean isSuspend();
}
