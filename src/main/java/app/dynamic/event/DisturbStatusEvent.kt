/*
 * Carries one read-only boolean state and no other data.
 */
package app.dynamic.event

class DisturbStatusEvent(val state: Boolean)
