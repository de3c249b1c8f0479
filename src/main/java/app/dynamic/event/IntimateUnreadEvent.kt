/*
 * Carries a single read-only boolean, unReadNum, and nothing else.
 */
package app.dynamic.event

class IntimateUnreadEvent(val unReadNum: Boolean)
