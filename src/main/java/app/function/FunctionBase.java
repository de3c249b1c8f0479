/*
 * Declares only getArity; it has no method for calling the function.
 */
package app.function;

/** A function value; arity is its number of parameters. */
public interface FunctionBase {
	int getArity();
}
