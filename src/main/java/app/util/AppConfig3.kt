/*
 * Holds app settings and user data as properties on a singleton object. Most persist through
 * PrefsDelegate: reading one returns the stored value or the given default, and assigning one
 * stores the new value. A few properties forward to another property (CacheData.mNick, mRole), and
 * a group of computed properties and functions expose stored values under other names. Several
 * stored properties have their JVM setter or getter renamed because a hand-written method with the
 * same JVM name and signature is declared further down. The two cannot both keep the default
 * accessor name.
 */
package app.util

/**
 * Each property persists under its string key through PrefsDelegate, and the second argument
 * is the value read back when nothing is stored; renaming a key orphans the value already saved
 * under the old one.
 */
object AppConfig3 {

    var familyTaskEntranceClickIds by PrefsDelegate("familyTaskEntranceClickIds", "")

    /**
     * Without this rename, the generated setter setQualityGoddessUrl(String) would clash on the
     * JVM with the explicit setQualityGoddessUrl function near the end of the object. Java reaches
     * the property setter as qualityGoddessUrlAssign. The same pairing holds for incomeUrl,
     * inviteSwitch, weekBean, communityConvention and reportUrl.
     */
    @set:JvmName("qualityGoddessUrlAssign")
    var qualityGoddessUrl by PrefsDelegate("qualityGoddessUrl", "")
    @set:JvmName("incomeUrlAssign")
    var incomeUrl by PrefsDelegate("incomeUrl","")

    var freeVideoTime by PrefsDelegate("freeVideoTime", 0)
    var freeVideoGold by PrefsDelegate("freeVideoGold", 0)
    @set:JvmName("FateAngelSwitchAssign")
    var FateAngelSwitch by PrefsDelegate("FateAngelSwitch", 0)
    @set:JvmName("inviteSwitchAssign")
    var inviteSwitch by PrefsDelegate("inviteSwitch", 1) //邀请有礼开关

    var mOssPath by PrefsDelegate("oss_path", "")//OSS--Path

    var timestamp by PrefsDelegate("timestamp", 0L)
    /**
     * Renamed for the same reason, since setMUserId(Long) is declared as a function below. The
     * stored key is "user_id", not the property name.
     */
    @set:JvmName("mUserIdAssign")
    var mUserId by PrefsDelegate("user_id", 0L)
    var mSex by PrefsDelegate("sex", 0)
    var mRole by PrefsDelegate("role", 0)
    var isMixVideo by PrefsDelegate("isMixVideo", true)
    var numberData by PrefsDelegate("numberData", "")
    var showSetRemindDialog by PrefsDelegate("showSetRemindDialog", false)
    var mSig by PrefsDelegate(AppConfig.userImSigKey, "")
    var mVoiceSig by PrefsDelegate("mVoiceSig", "")
    var mAvatar by PrefsDelegate("user_avatar", "")
    /**
     * Delegates to the CacheData.mNick property itself, so every read and write goes straight to
     * it and this object keeps no copy or pref of its own.
     */
    var mNick by zyxd.ycm.live.data.CacheData::mNick
    /**
     * The key comes from an AppConfig key rather than a literal, so changing that constant
     * moves where the level is stored.
     */
    var mUserLv by PrefsDelegate(AppConfig.userLevelKey, 0)
    var mUserAvatarLv by PrefsDelegate(AppConfig.avatarLevelKey, 0)
    var checkCheatSwitch by PrefsDelegate("checkCheatSwitch", false)

    var chat_img_tag by PrefsDelegate("chat_img_tag", "1")

    @set:JvmName("weekBeanAssign")
    var weekBean by PrefsDelegate("weekBean", "")

    /**
     * Reads -1 until something is stored, which keeps the default apart from a stored 0.
     */
    var verifyType by PrefsDelegate("verifyType", -1)
    var rgTime by PrefsDelegate("rgTime", 0L)

    var myDeviceData by PrefsDelegate("myDeviceData", "")
    var oaidByUmData by PrefsDelegate("oaidByUmData", "")

    var titleBarHeight by PrefsDelegate("titleBarHeight", 0)
    var stateBarHeight by PrefsDelegate("stateBarHeight", 0)
    var screenHeight by PrefsDelegate("screenHeight", 0)
    var screenWidth by PrefsDelegate("screenWidth", 0)
    var screenVisibilityHeight by PrefsDelegate("screenVisibilityHeight", 0)


    var ydTokenSwitch by PrefsDelegate("ydTokenSwitch", true)

    /**
     * Kotlin names the Java accessors of an is-prefixed property isVip() and setVip(); isSVip and
     * isMixVideo follow the same rule.
     */
    var isVip by PrefsDelegate("isVip", false)
    var isSVip by PrefsDelegate("isSVip", false)
    /**
     * Stored under the upper-case key "INVITEURL". This is a separate value from inviteUrl2 below,
     * which reads CacheData instead.
     */
    var inviteUrl by PrefsDelegate("INVITEURL", "")

    var svipDisturbSwitch by PrefsDelegate("svipDisturbSwitch", 0)  //免打扰开关默认不开启

    var deviceTime by PrefsDelegate("deviceTime", 0)

    var showImFiltrateButton by PrefsDelegate("show_im_filtrate_button", false)

    @set:JvmName("communityConventionAssign")
    var communityConvention by PrefsDelegate("communityConvention", "")

    var firstClickWish by PrefsDelegate("firstClickWish", true)
    var wishGift by PrefsDelegate("wishGift", false)
    var wishBanner by PrefsDelegate("wishBanner", false)

    //表情包总开关
    var emote by PrefsDelegate("emote", false)

    //亲密度跳转url
    var h5IntimateUrl by PrefsDelegate("h5IntimateUrl", "")

    //视频红娘第一次弹窗
    var firstVideoMath by PrefsDelegate("firstVideoMath", true)
    var videoDatingMusic by PrefsDelegate("videoDatingMusic", true)
    var wallBanner by PrefsDelegate("wallBanner", true)
    var wallSpace by PrefsDelegate("wallSpace", true)

    //引导弹窗
    var guidanceDialog by PrefsDelegate("guidanceDialog", false)
    /**
     * The property name and its key differ: the value lives under "guidanceDialog2", next to
     * guidanceDialog's key.
     */
    var sweetSpaceGuideShown by PrefsDelegate("guidanceDialog2", false)

    //首页banner的数据
    var homeBannerData by PrefsDelegate("homeBannerData", "")

    // server type 默认 -1
    var keyServerType by PrefsDelegate("key_server_type", -1)

    // 美颜参数
    var beauty1 by PrefsDelegate("beauty_byte_1", 50)
    var beauty2 by PrefsDelegate("beauty_byte_2", 30)
    var beauty3 by PrefsDelegate("beauty_byte_3", 50)
    var beauty4 by PrefsDelegate("beauty_byte_4", 50)
    var beauty5 by PrefsDelegate("beauty_byte_5", 20)
    var beauty6 by PrefsDelegate("beauty_byte_6", 15)
    var beauty7 by PrefsDelegate("beauty_byte_7", 60)
    var beauty8 by PrefsDelegate("beauty_byte_8", 30)
    var beauty9 by PrefsDelegate("beauty_byte_9", 138)
    var beauty10 by PrefsDelegate("beauty_byte_10", 100)
    var beauty11 by PrefsDelegate("beauty_byte_11", 128)
    var beauty12 by PrefsDelegate("beauty_byte_12", 100)
    var beauty13 by PrefsDelegate("beauty_byte_13", 30)
    var beauty14 by PrefsDelegate("beauty_byte_14", 50)
    var beauty15 by PrefsDelegate("beauty_byte_15", 50)
    var beauty16 by PrefsDelegate("beauty_byte_16", 0)
    var beauty17 by PrefsDelegate("beauty_byte_17", 0)

    var filter_1 by PrefsDelegate("Filter_byte_1", 0)
    var filter_2 by PrefsDelegate("Filter_byte_2", 0)
    var filter_3 by PrefsDelegate("Filter_byte_3", 0)
    var filter_4 by PrefsDelegate("Filter_byte_4", 0)
    var filter_5 by PrefsDelegate("Filter_byte_5", 0)
    var filter_6 by PrefsDelegate("Filter_byte_6", 0)
    var filter_7 by PrefsDelegate("Filter_byte_7", 0)
    var filter_8 by PrefsDelegate("Filter_byte_8", 0)
    var filter_9 by PrefsDelegate("Filter_byte_9", 0)
    var filter_10 by PrefsDelegate("Filter_byte_10", 0)
    var filter_11 by PrefsDelegate("Filter_byte_11", 0)
    var filter_12 by PrefsDelegate("Filter_byte_12", 0)
    var filter_13 by PrefsDelegate("Filter_byte_13", 0)

    var filter_select by PrefsDelegate("filter_select", 20)
    var filter_select2 by PrefsDelegate("filter_select2", 31)

    // 活动缓存开关 默认 false = 关闭
    var cache_activity by PrefsDelegate("cache_activity", false)
    @set:JvmName("reportUrlAssign")
    var reportUrl by PrefsDelegate("reportUrl", "")
    var cache_beauty by PrefsDelegate("cache_beauty", true)

    var installFirst by PrefsDelegate("installFirst", true)


    // Other names callers read these values under.
    @JvmField
    val instance = this

    /** The signed-in user's profile as last loaded. */
    @JvmField
    var currentUser: Any? = null

    /** My role in my family (1 head, 2 vice head, 3 elder, 4 member), as the family chat learns it: the same pref as mRole. */
    var familyIdentityType by AppConfig3::mRole
    var homeMenuJson by PrefsDelegate("homeMenuJson", "")
    var imV1 by PrefsDelegate("imV1", "")
    var cachedText by PrefsDelegate("cachedText", "")
    /**
     * Has no storage of its own; both accessors pass through to cache_activity, so the two names
     * always read and write the same pref.
     */
    var cacheActivity: Boolean
        get() = cache_activity
        set(value) {
            cache_activity = value
        }
    /**
     * Read-only alias of cache_beauty; writes go through cache_beauty or setCacheBeauty.
     */
    val cacheBeauty get() = cache_beauty

    @get:JvmName("sexValue")
    val sex get() = mSex

    /**
     * Same clash, here with getUserId(). userId, getUserId() and currentUserId() all return
     * mUserId.
     */
    @get:JvmName("userIdValue")
    val userId get() = mUserId

    /**
     * Read-only view of mAvatar, exposed to Java as avatarValue().
     */
    @get:JvmName("avatarValue")
    val avatar get() = mAvatar

    /** The invite page's address, as the mine page stores it (CacheData). */
    @get:JvmName("inviteUrl2Value")
    val inviteUrl2 get() = zyxd.ycm.live.data.CacheData.inviteUrl

    @JvmStatic
    fun getUserId() = mUserId

    @JvmStatic
    fun currentUserId() = mUserId

    @JvmStatic
    fun getSex() = mSex

    /**
     * Second name for the same read as getSex; both return mSex.
     */
    @JvmStatic
    fun getGender() = mSex

    /**
     * Its JVM name is the one that forced inviteUrl2's getter to be renamed; it returns
     * CacheData.inviteUrl through that property.
     */
    @JvmStatic
    fun getInviteUrl2() = inviteUrl2

    /**
     * Returns the pref stored under "h5IntimateUrl".
     */
    @JvmStatic
    fun getIntimacyRuleUrl() = h5IntimateUrl

    /**
     * Returns the wishGift pref, which reads false until something is stored.
     */
    @JvmStatic
    fun isWishEnabled() = wishGift

    /**
     * Writes through FateAngelSwitch's renamed setter, so Java code calling setFateAngelSwitch
     * gets the usual setter name.
     */
    @JvmStatic
    fun setFateAngelSwitch(value: Int) {
        FateAngelSwitch = value
    }

    @JvmStatic
    fun setCacheBeauty(value: Boolean) {
        cache_beauty = value
    }

    @JvmStatic
    fun setYdToken(value: Boolean) {
        ydTokenSwitch = value
    }

    @JvmStatic
    fun setFilter1(value: Int) {
        filter_1 = value
    }

    @JvmStatic
    fun setFilter2(value: Int) {
        filter_2 = value
    }

    @JvmStatic
    fun setFilter3(value: Int) {
        filter_3 = value
    }

    @JvmStatic
    fun setFilter4(value: Int) {
        filter_4 = value
    }

    @JvmStatic
    fun setFilter5(value: Int) {
        filter_5 = value
    }

    @JvmStatic
    fun setFilter6(value: Int) {
        filter_6 = value
    }

    @JvmStatic
    fun setFilter7(value: Int) {
        filter_7 = value
    }

    @JvmStatic
    fun setFilter8(value: Int) {
        filter_8 = value
    }

    @JvmStatic
    fun setFilter9(value: Int) {
        filter_9 = value
    }

    @JvmStatic
    fun setFilter10(value: Int) {
        filter_10 = value
    }

    @JvmStatic
    fun setFilter11(value: Int) {
        filter_11 = value
    }

    @JvmStatic
    fun setFilter12(value: Int) {
        filter_12 = value
    }

    /** 1 shows the intimacy-up hint in the gift panel. */
    var intimacyUp by PrefsDelegate("intimacyUpSwitch", 0)

    /**
     * Reads intimacyUp, whose pref key is "intimacyUpSwitch"; the default is 0 until a value is
     * stored.
     */
    @JvmStatic
    fun intimacyUpSwitch() = intimacyUp

    fun setQualityGoddessUrl(value: String) {
        qualityGoddessUrl = value
    }

    fun setIncomeUrl(value: String) {
        incomeUrl = value
    }

    fun setInviteSwitch(value: Int) {
        inviteSwitch = value
    }

    /**
     * Writes the "user_id" pref, which userId, getUserId() and currentUserId() read back.
     */
    fun setMUserId(value: Long) {
        mUserId = value
    }

    fun setWeekBean(value: String) {
        weekBean = value
    }

    fun setCommunityConvention(value: String) {
        communityConvention = value
    }

    fun setReportUrl(value: String) {
        reportUrl = value
    }
}
