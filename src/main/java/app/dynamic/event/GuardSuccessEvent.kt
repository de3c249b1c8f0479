/*
 * Holds a single read-only integer type and nothing more.
 */
package app.dynamic.event

class GuardSuccessEvent(val type: Int)
