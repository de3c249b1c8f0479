/*
 * Lists the four visibility levels a declaration can carry, INTERNAL among them.
 */
package app.reflect;

public enum Visibility {
	PUBLIC, PROTECTED, INTERNAL, PRIVATE
}
