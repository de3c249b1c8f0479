/*
 * Groups user and app-state values, each read from and written to SharedPreferences on every
 * access through PrefsDelegate. The default's type sets the stored type, e.g. 0L stores a Long and
 * 0 an Int.
 */
package app.util

object UserInfo2 {

    var timestamp by PrefsDelegate("timestamp", 0L)

    var mUserId by PrefsDelegate("user_id", 0L)

    var mSex by PrefsDelegate("sex", 0)

    var inviteInfo by PrefsDelegate("inviteInfo", "")

    var reRunKey by PrefsDelegate("reRunKey", "")
    var channelKey by PrefsDelegate("channelKey", "")

    var appOnFrontPage by PrefsDelegate("appOnFrontPage", "")
    var appOnBackGroundPage by PrefsDelegate("appOnBackGroundPage", "")

    var notifyCallingInfo by PrefsDelegate("notifyCallingInfo", "")

    var loginState by PrefsDelegate("loginState", false)

    var forbidSendGift by PrefsDelegate("forbidSendGift", false)

    @JvmField
    val instance: UserInfo2 = this

    /**
     * Java sees this getter as sexValue, avoiding a JVM signature clash with getSex below.
     */
    @get:JvmName("sexValue")
    val sex get() = mSex

    fun getSex() = mSex

    fun getUserId() = mUserId


}
