/*
 * Holds no state; creating an instance is all it needs.
 */
package app.dynamic.event

class ChatRefreshEvent
