/*
 * Wraps a remarknick string in a private mutable field with no accessor.
 */
package app.dynamic.event

class RemarkNickEvent(private var remarknick: String)
