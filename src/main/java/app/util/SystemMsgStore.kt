/*
 * Holds one string preference, newSystemInfoData, persisted through PrefsDelegate with an empty
 * default.
 */
package app.util

object SystemMsgStore {

    var systemMsgInfo by PrefsDelegate("newSystemInfoData", "")
}
