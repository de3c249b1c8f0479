/*
 * Describes a callable declaration's name, parameters, return type, modifiers and visibility, and
 * invokes it with positional arguments or an argument map.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface CallableMember extends Annotated {
	Object call(Object... args);

	Object callBy(Map args);

	String getName();

	List getParameters();

	ReturnType getReturnType();

	List getTypeParameters();

	Visibility getVisibility();

	boolean isAbstract();

	boolean isFinal();

	boolean isOpen();

	boolean isSuspend();
}
