/*
 * Joins a receiver-taking property with the base property contract and declares no members.
 */
package app.reflect;

public interface MutableExtensionProperty extends UnaryProperty, Property {
}
