/*
 * Reads current-user checks from AppConfig3 and cached remark names from MmkvStore, keyed per
 * logged-in user.
 */
package app.filter

import app.util.AppConfig3
import app.util.MmkvStore
import com.jaltavel.baselibrary.bean.UserInfo

object UserRemarkCache {
    @JvmField
    var currentUser: UserInfo? = null


    @JvmStatic
    fun isCurrentUser(userId: Long): Boolean = AppConfig3.mUserId == userId
    @JvmStatic
    fun isUserType(type: Int): Boolean = AppConfig3.mSex == type


    /**
     * The key combines both ids; with mUserId 7 and userid 42 it is key_remark_name_cache_7_42.
     */
    fun getRemarkName(userid: Any): String {
        return MmkvStore
            .getString("key_remark_name_cache_" + AppConfig3.mUserId + "_" + userid, "")
    }
    /**
     * True only when mSex equals 1.
     */
    fun isFlagEnabled(): Boolean = AppConfig3.mSex == 1
}
