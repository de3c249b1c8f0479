/*
 * An empty class whose instances carry no values at all.
 */
package app.dynamic.event

class DynamicRefreshEvent
