package app.util

/**
 * Each property persists under its string key through AppConfigDelegate, and the second argument
 * is the value read back when nothing is stored; renaming a key orphans the value already saved
 * under the old one.
 */
object AppConfig3 {

    var familyTaskEntranceClickIds by AppConfigDelegate("familyTaskEntranceClickIds", "")

    var qualityGoddessUrl by AppConfigDelegate("qualityGoddessUrl", "")
    var incomeUrl by AppConfigDelegate("incomeUrl","")

    var freeVideoTime by AppConfigDelegate("freeVideoTime", 0)
    var freeVideoGold by AppConfigDelegate("freeVideoGold", 0)
    var FateAngelSwitch by AppConfigDelegate("FateAngelSwitch", 0)
    /**
     * Defaults to 1, so the invite feature counts as on until a stored value says otherwise.
     */
    var inviteSwitch by AppConfigDelegate("inviteSwitch", 1) //邀请有礼开关

    /**
     * The stored key is "oss_path", not the property name; code reading the raw key elsewhere must
     * use that spelling.
     */
    var mOssPath by AppConfigDelegate("oss_path", "")//OSS--Path

    var timestamp by AppConfigDelegate("timestamp", 0L)
    var mUserId by AppConfigDelegate("user_id", 0L)
    var mSex by AppConfigDelegate("sex", 0)
    var mRole by AppConfigDelegate("role", 0)
    var isMixVideo by AppConfigDelegate("isMixVideo", true)
    var numberData by AppConfigDelegate("numberData", "")
    var showSetRemindDialog by AppConfigDelegate("showSetRemindDialog", false)
    var mSig by AppConfigDelegate(KeyboardHider.USER_IM_SIG, "")
    var mVoiceSig by AppConfigDelegate("mVoiceSig", "")
    var mAvatar by AppConfigDelegate("user_avatar", "")
    var mNick by AppConfigDelegate("user_nick", "")
    /**
     * The key comes from a KeyboardHider constant rather than a literal, so changing that constant
     * moves where the level is stored.
     */
    var mUserLv by AppConfigDelegate(KeyboardHider.USER_LEVEL, 0)
    var mUserAvatarLv by AppConfigDelegate(KeyboardHider.AVATAR_LEVEL, 0)
    var checkCheatSwitch by AppConfigDelegate("checkCheatSwitch", false)

    var chat_img_tag by AppConfigDelegate("chat_img_tag", "1")

    var weekBean by AppConfigDelegate("weekBean", "")

    /**
     * Defaults to -1, not 0, so a value never stored can be told apart from a stored 0.
     */
    var verifyType by AppConfigDelegate("verifyType", -1)
    var rgTime by AppConfigDelegate("rgTime", 0L)

    var myDeviceData by AppConfigDelegate("myDeviceData", "")
    var oaidByUmData by AppConfigDelegate("oaidByUmData", "")

    var titleBarHeight by AppConfigDelegate("titleBarHeight", 0)
    var stateBarHeight by AppConfigDelegate("stateBarHeight", 0)
    var screenHeight by AppConfigDelegate("screenHeight", 0)
    var screenWidth by AppConfigDelegate("screenWidth", 0)
    var screenVisibilityHeight by AppConfigDelegate("screenVisibilityHeight", 0)


    var ydTokenSwitch by AppConfigDelegate("ydTokenSwitch", true)

    var isVip by AppConfigDelegate("isVip", false)
    var isSVip by AppConfigDelegate("isSVip", false)
    /**
     * Key is upper-case "INVITEURL", unlike the camel-case keys around it.
     */
    var inviteUrl by AppConfigDelegate("INVITEURL", "")

    var svipDisturbSwitch by AppConfigDelegate("svipDisturbSwitch", 0)  //免打扰开关默认不开启

    var deviceTime by AppConfigDelegate("deviceTime", 0)

    var showImFiltrateButton by AppConfigDelegate("show_im_filtrate_button", false)

    var communityConvention by AppConfigDelegate("communityConvention", "")

    var firstClickWish by AppConfigDelegate("firstClickWish", true)
    var wishGift by AppConfigDelegate("wishGift", false)
    var wishBanner by AppConfigDelegate("wishBanner", false)

    //表情包总开关
    var emote by AppConfigDelegate("emote", false)

    //亲密度跳转url
    var h5IntimateUrl by AppConfigDelegate("h5IntimateUrl", "")

    //视频红娘第一次弹窗
    var firstVideoMath by AppConfigDelegate("firstVideoMath", true)
    var videoDatingMusic by AppConfigDelegate("videoDatingMusic", true)
    var wallBanner by AppConfigDelegate("wallBanner", true)
    var wallSpace by AppConfigDelegate("wallSpace", true)

    //引导弹窗
    var guidanceDialog by AppConfigDelegate("guidanceDialog", false)

    //首页banner的数据
    var homeBannerData by AppConfigDelegate("homeBannerData", "")

    // server type 默认 -1
    var keyServerType by AppConfigDelegate("key_server_type", -1)

    // 美颜参数
    var beauty1 by AppConfigDelegate("beauty_byte_1", 50)
    var beauty2 by AppConfigDelegate("beauty_byte_2", 30)
    var beauty3 by AppConfigDelegate("beauty_byte_3", 50)
    var beauty4 by AppConfigDelegate("beauty_byte_4", 50)
    var beauty5 by AppConfigDelegate("beauty_byte_5", 20)
    var beauty6 by AppConfigDelegate("beauty_byte_6", 15)
    var beauty7 by AppConfigDelegate("beauty_byte_7", 60)
    var beauty8 by AppConfigDelegate("beauty_byte_8", 30)
    var beauty9 by AppConfigDelegate("beauty_byte_9", 138)
    var beauty10 by AppConfigDelegate("beauty_byte_10", 100)
    var beauty11 by AppConfigDelegate("beauty_byte_11", 128)
    var beauty12 by AppConfigDelegate("beauty_byte_12", 100)
    var beauty13 by AppConfigDelegate("beauty_byte_13", 30)
    var beauty14 by AppConfigDelegate("beauty_byte_14", 50)
    var beauty15 by AppConfigDelegate("beauty_byte_15", 50)
    var beauty16 by AppConfigDelegate("beauty_byte_16", 0)
    var beauty17 by AppConfigDelegate("beauty_byte_17", 0)

    /**
     * Keys begin with a capital "Filter_byte_", while the properties and filter_select use lower
     * case.
     */
    var filter_1 by AppConfigDelegate("Filter_byte_1", 0)
    var filter_2 by AppConfigDelegate("Filter_byte_2", 0)
    var filter_3 by AppConfigDelegate("Filter_byte_3", 0)
    var filter_4 by AppConfigDelegate("Filter_byte_4", 0)
    var filter_5 by AppConfigDelegate("Filter_byte_5", 0)
    var filter_6 by AppConfigDelegate("Filter_byte_6", 0)
    var filter_7 by AppConfigDelegate("Filter_byte_7", 0)
    var filter_8 by AppConfigDelegate("Filter_byte_8", 0)
    var filter_9 by AppConfigDelegate("Filter_byte_9", 0)
    var filter_10 by AppConfigDelegate("Filter_byte_10", 0)
    var filter_11 by AppConfigDelegate("Filter_byte_11", 0)
    var filter_12 by AppConfigDelegate("Filter_byte_12", 0)
    var filter_13 by AppConfigDelegate("Filter_byte_13", 0)

    /**
     * The two selections default to different values, 20 and 31.
     */
    var filter_select by AppConfigDelegate("filter_select", 20)
    var filter_select2 by AppConfigDelegate("filter_select2", 31)

    // 活动缓存开关 默认 false = 关闭
    var cache_activity by AppConfigDelegate("cache_activity", false)
    var reportUrl by AppConfigDelegate("reportUrl", "")
    var cache_beauty by AppConfigDelegate("cache_beauty", true)

    /**
     * Starts true, so it reads true until something stores false.
     */
    var installFirst by AppConfigDelegate("installFirst", true)

}
