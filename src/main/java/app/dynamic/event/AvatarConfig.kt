/*
 * An empty class with no fields, constructor arguments or methods.
 */
package app.dynamic.event

class AvatarConfig
