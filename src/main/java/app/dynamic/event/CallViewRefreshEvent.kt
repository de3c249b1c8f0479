/*
 * Has no fields, so its instances differ only by their class.
 */
package app.dynamic.event

class CallViewRefreshEvent
