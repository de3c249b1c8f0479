/*
 * Carries one read-only Long user id and no other data.
 */
package app.dynamic.event

class PinConversationEvent(val userId: Long)
