/*
 * Stands for a callable's return type and adds nothing beyond Annotated.
 */
package app.reflect;

public interface ReturnType extends Annotated {
}
