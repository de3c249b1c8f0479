/*
 * A stateless class whose type alone distinguishes it from the others.
 */
package app.dynamic.event

class ConversationRefreshEvent
