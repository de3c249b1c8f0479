/*
 * Holds a uid together with a list of user ids stored as Longs.
 */
package app.dynamic.event

class DynamicLikeUserList(val uid:String, val userList:List<Long>)
