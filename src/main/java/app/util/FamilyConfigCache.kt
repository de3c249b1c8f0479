/*
 * Keeps per-user family-group, gold, auth, switch and notice settings in the key-value store
 * wrapped by MmkvStore, plus an in-memory copy of the downloaded app resource config that is
 * loaded on first use. Most keys append AppConfig3.mUserId at call time, so reads and writes
 * follow whichever user is current. noticeCountKey and the date suffix are fixed when the object
 * is first touched. Each writer pairs with its reader by key string and store: family content
 * lives in the msg store, everything else in the default store. cacheAppRes feeds the config
 * readers by replacing both the stored JSON and cachedAppRes.
 */
package app.util

import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.AuthPageEntrance
import com.jaltavel.baselibrary.bean.FamilyGroupEntrance
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import app.ui.None
import app.ui.Some
import app.ui.isNotEmptyOrNull
import app.common.DateFormatter

object FamilyConfigCache {

    /**
     * Exposes the object to Java callers as FamilyConfigCache.instance; getInstance returns the
     * same object.
     */
    @JvmField
    val instance = this

    fun getInstance() = this

    /**
     * Formatted once at object initialization, so every date-suffixed key keeps that first day's
     * value for the whole process, even after midnight.
     */
    private val todayDateKey = DateFormatter.formatToday(DateFormatter.getDateFormat("yyyy-MM-dd"))
    /**
     * Captures the day and the user id at initialization; a later change of AppConfig3.mUserId
     * does not move the notice counter to the new user's key.
     */
    private val noticeCountKey: String =
        "key_family_show_notice_count_" + todayDateKey + "_" + AppConfig3.mUserId
    /**
     * Parsed copy of key_cache_app_res_download; null until a successful load or a cacheAppRes
     * call.
     */
    private var cachedAppRes: AppResLoad? = null

// k-v
    /**
     * 家族群信息
     */
    @JvmStatic
    fun saveFamilyContent(value: String) {
        // Written to the msg store, so getFamilyContent reads it back with getStringFromMsg under
        // the same key.
        val key = "key_family_content_" + AppConfig3.mUserId
        MmkvStore.putStringToMsg(key, value)
    }

    /**
     *家族群入口
     */
    @JvmStatic
    fun saveFamilyGroupEntrance(familyGroupEntrance: FamilyGroupEntrance?) {
        // A null entrance is ignored, leaving any earlier stored entrance in place.
        if (familyGroupEntrance == null) {
            return
        }
        MmkvStore.putParcelable(
            "key_family_group_entrance_" + AppConfig3.mUserId,
            familyGroupEntrance
        )
    }

    /**
     * 背包金币数量
     */
    @JvmStatic
    fun saveMyGold(value: Long) {
        MmkvStore.putLong("key_my_gold_" + AppConfig3.mUserId, value)
    }

    private fun getCachedAppRes(): AppResLoad? {
        // Parses the stored JSON only while the cache is empty; if parsing throws, the trace is
        // printed, null is returned and the next call tries again.
        if (cachedAppRes == null) {
            try {
                val cacheAppResDownload = MmkvStore.getString("key_cache_app_res_download")
                cachedAppRes = JsonUtil.fromJson(cacheAppResDownload, AppResLoad::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cachedAppRes
    }

    /**
     * 聊天资源列表
     */
    @JvmStatic
    fun getChatResourceList(): List<*>? {

        return getCachedAppRes()?.chatResourceList
    }

    @JvmStatic
    fun getFamilyContent(): String {
        val key: String = "key_family_content_" + AppConfig3.mUserId
        return MmkvStore.getStringFromMsg(key)
    }

    fun getUserInfo() = getFamilyGroupEntrance()

    @JvmStatic
    fun getFamilyGroupEntrance(): FamilyGroupEntrance {

        val familyGroupEntrance: FamilyGroupEntrance? = MmkvStore.getParcelable(
            "key_family_group_entrance_" + AppConfig3.mUserId,
            FamilyGroupEntrance::class.java
        )
        // Never returns null: with nothing stored, callers get a fresh default
        // FamilyGroupEntrance, which hasFamily relies on.
        return familyGroupEntrance ?: FamilyGroupEntrance()
    }

    @JvmStatic
    fun hasFamilyGift(): Boolean {

        val key =
            "key_family_has_gift_" + AppConfig3.mUserId
        return MmkvStore.getBoolean(key, false)
    }

    @JvmStatic
    fun isNoDisturbing(): Boolean {
        val key: String =
            "key_family_no_disturbing_" + AppConfig3.mUserId
        return MmkvStore.getBoolean(key, false)
    }

    @JvmStatic
    fun getImClearDay(): Int {
        // Falls back to 3 when getCachedAppRes yields null; getImClearIntimacy does the same with
        // 30.
        return getCachedAppRes()?.imClearDay ?: 3
    }

    @JvmStatic
    fun getImClearIntimacy(): Int {
        return getCachedAppRes()?.imClearIntimacy ?: 30
    }

    @JvmStatic
    fun getMyGold(): Long {
        val key: String =
            "key_my_gold_" + AppConfig3.mUserId
        return MmkvStore.getLong(key)
    }

    fun saveAuthEntrance(entrance: AuthPageEntrance?) {

        if (entrance != null) {
            // Auth flags are not suffixed with the user id; a null entrance writes nothing and
            // keeps the previous flags.
            MmkvStore.putInt("key_show_real_user_auth", entrance.showRealUserAuth)
            MmkvStore.putInt("key_show_tel_auth", entrance.showTelAuth)
            MmkvStore.putInt("key_show_real_name_auth", entrance.showRealNameAuth)
        }
    }

    fun saveFamilyGroupSet(familyGroupSetResponse: FamilyGroupSetResponse?) {
        // A null response stores a default instance, overwriting what was saved for this user.
        MmkvStore.putParcelable(
            "key_family_group_set_" + AppConfig3.mUserId,
            familyGroupSetResponse ?: FamilyGroupSetResponse()
        )
    }

    fun setFamilyHasGift(hasGift: Boolean) {

        val key = "key_family_has_gift_" + AppConfig3.mUserId

        MmkvStore.putBoolean(key, hasGift)

    }

    fun saveFamilyImPageInfo(bean: FamilyIMPageInfo, peerId: Long) {

        try {
            // Keyed by peer id only, without the current user id; serialization errors are printed
            // and swallowed.
            val key: String = "key_family_im_page_info_" + peerId
            MmkvStore.putString(key, JsonUtil.toJson(bean))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setNoDisturbing(noDisturbing: Boolean) {
        val key =
            "key_family_no_disturbing_" + AppConfig3.mUserId
        MmkvStore.putBoolean(key, noDisturbing)

    }

    fun setHomeClearLength(length: Int) {
        MmkvStore.putInt("key_home_conversation_clear_length", length)
    }

    fun setHomeIndexVideoShow(value: Boolean) {

        MmkvStore.putBoolean("key_home_index_video_show", value)
    }

    fun setUnreadNoticeCount(value: Int) {

        MmkvStore.putInt(noticeCountKey, value)
    }

    fun setPermissionDialogSwitch(value: Boolean) {

        MmkvStore.putBoolean(
            "key_switch_config_permission_dialog", value

        )
    }

    fun setPushSwitch(value: Boolean) {

        // Suffixed with the day fixed at initialization, so a value stored under another day's key
        // is not read and isPushSwitch falls back to false.
        MmkvStore.putBoolean("key_push_switch" + todayDateKey, value)
    }

    fun setLantaRenEntranceSwitch(value: Boolean) {
        MmkvStore.putBoolean("key_voice_room_entrance_switch", value)
    }

    /**
     * 扣除背包金币
     */

    fun reduceMyGold(gift: Int) {
        // Deducts only when the balance covers the amount: with 100 stored, reduceMyGold(30) saves
        // 70, while reduceMyGold(150) leaves 100.
        val gold = getMyGold()
        if (gold >= gift) {
            saveMyGold(gold - gift)
        }
    }

    fun isReviewUser(): Boolean {
        return MmkvStore.getBoolean("key_is_review_user", false);
    }

    fun getBroadcastUrl(broadcastType: Int): String? {
        val appResLoadRes =
            getCachedAppRes()?.broadcastResources?.find { it.broadcastType == broadcastType }
        return appResLoadRes?.url

    }

    fun buildKey(key: String, userId: Any): String {
        // Joins the parts without a separator: key "k_", current user 7 and userId 42 give
        // "k_742".
        return key + AppConfig3.mUserId + userId
    }

    fun getFamilyGroupSet(): FamilyGroupSetResponse {
        val key: String =
            "key_family_group_set_" + AppConfig3.mUserId
        val familyGroupSetResponse = MmkvStore.getParcelable(key, FamilyGroupSetResponse::class.java)
        return familyGroupSetResponse ?: FamilyGroupSetResponse()
    }

    fun getFamilyImPageInfo(peerId: Long): FamilyIMPageInfo? {
        try {
            val key: String = "key_family_im_page_info_" + peerId
            val familyImPageInfoJson = MmkvStore.getString(key)
            // Missing or empty JSON yields null, as does a parse failure, whose trace is printed.
            if (familyImPageInfoJson.isNotEmptyOrNull()) {
                return JsonUtil.fromJson(
                    familyImPageInfoJson,
                    FamilyIMPageInfo::class.java
                )
            } else {
                None
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null

    }


    fun getHomeClearLength(): Int {
        // 99999 is returned until setHomeClearLength stores a value.
        return MmkvStore.getInt("key_home_conversation_clear_length", 99999)
    }

    fun isHomeIndexVideoShow(): Boolean {
        return MmkvStore.getBoolean("key_home_index_video_show", false)
    }

    fun getUnreadNoticeCount(): Int {
        // -1 means nothing was recorded under this key or clearUnreadNoticeCount removed it, which
        // keeps it apart from a stored zero.
        return MmkvStore.getInt(noticeCountKey, -1)
    }

    fun isPermissionDialogSwitch(): Boolean {
        // Defaults to true, unlike the other switches here, which default to false.
        return MmkvStore.getBoolean("key_switch_config_permission_dialog", true)
    }

    /**
     * Explicit JVM names keep the generated setter from clashing with the setPushSwitch method
     * above.
     */
    @get:JvmName("pushSwitchValue")
    @set:JvmName("pushSwitchSet")
    var pushSwitch: Boolean
        get() = isPushSwitch()
        set(value) = setPushSwitch(value)

    fun isPushSwitch(): Boolean {

        return MmkvStore.getBoolean("key_push_switch" + todayDateKey, false)
    }

    val realNameAuth: Int get() {

        return MmkvStore.getInt("key_show_real_name_auth", 0)
    }

    val realUserAuth: Int get() {

        return MmkvStore.getInt("key_show_real_user_auth", 0)
    }

    fun getTelAuth(): Int {
        return MmkvStore.getInt("key_show_tel_auth", 0)
    }

    fun isLantaRenEntranceSwitch(): Boolean {
        return MmkvStore.getBoolean(
            "key_voice_room_entrance_switch", false
        )

    }

    fun hasFamily(): Boolean {
        // A familyId of 0L counts as having no family.
        return getFamilyGroupEntrance().familyId != 0L
    }


    fun clearUnreadNoticeCount() {
        val key = noticeCountKey
        MmkvStore.remove(key)
    }

    /**
     * Only persists when broadcastResources is non-empty. When it persists, the in-memory
     * cachedAppRes is refreshed as well, so readers see the new value.
     */
    fun cacheAppRes(appResLoad: AppResLoad) {

        val broadcastResources = appResLoad.broadcastResources
        // A null list is skipped the same way as an empty one.
        if (broadcastResources != null) {
            if (broadcastResources.isNotEmpty()) {
                val json = JsonUtil.toJson(appResLoad)
                MmkvStore.putString("key_cache_app_res_download", json)
                cachedAppRes = appResLoad
                Some(Unit)
            } else {
                None
            }
        }
    }


}
