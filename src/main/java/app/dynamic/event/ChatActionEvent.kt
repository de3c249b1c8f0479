/*
 * Carries a single read-only integer user id and nothing else.
 */
package app.dynamic.event

class ChatActionEvent(val userId: Int)
