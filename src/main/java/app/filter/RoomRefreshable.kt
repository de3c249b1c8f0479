/*
 * One no-argument method, for pages with room lists; it does not extend Refreshable.
 */
package app.filter

/** A page listing rooms that can reload them. */
interface RoomRefreshable {
    fun refreshRooms()
}
