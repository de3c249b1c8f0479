/*
 * A marker class with no properties or methods of its own.
 */
package app.dynamic.event

class CloseEvent
