/*
 * Holds no data; its type alone is what a receiver sees.
 */
package app.dynamic.event

class RecommendChangedEvent
