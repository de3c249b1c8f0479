/*
 * Holds a single read-only integer position and nothing more.
 */
package app.dynamic.event

class PositionEvent(val position: Int)
