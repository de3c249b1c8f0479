/*
 * Holds a nullable user id string and an integer code, both read-only.
 */
package app.dynamic.event

class CallEventMessage(val userId: String?, val code: Int)
