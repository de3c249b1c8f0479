/*
 * Carries one read-only integer unread count and no other data.
 */
package app.dynamic.event

class TotalUnreadCountEvent(val unreadCount: Int)
