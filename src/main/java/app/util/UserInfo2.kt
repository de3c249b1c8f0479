package app.util

object UserInfo2 {

    var timestamp by PrefDelegate("timestamp", 0L)

    var mUserId by PrefDelegate("user_id", 0L)

    var mSex by PrefDelegate("sex", 0)

    var inviteInfo by PrefDelegate("inviteInfo", "")

    var reRunKey by PrefDelegate("reRunKey", "")
    var channelKey by PrefDelegate("channelKey", "")

    /**
     * These three use PrefsDelegate, a different store from the PrefDelegate fields above.
     */
    var appOnFrontPage by PrefsDelegate("appOnFrontPage", "")
    var appOnBackGroundPage by PrefsDelegate("appOnBackGroundPage", "")

    var notifyCallingInfo by PrefsDelegate("notifyCallingInfo", "")

    /**
     * Defaults to false until a login state is written.
     */
    var loginState by PrefDelegate("loginState", false)

    var forbidSendGift by PrefDelegate("forbidSendGift", false)


}
