/*
 * Persists flags, numbers and strings in SharedPreferences and exposes each one as a typed get/set
 * pair on a singleton. Every accessor passes a SharedPreference field and an entry of the
 * properties array to that field's getValue or setValue. SharedPreference ignores the entry,
 * stores under the key given as its first constructor argument, and picks the typed
 * SharedPreferences call from the runtime type of the default. Getters cast the untyped result
 * back, so each getter's cast must match its field's default type. Alias functions and the
 * logonHome property reuse these accessors, while the last group of properties goes through
 * PrefsDelegate instead.
 */
package app.util

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection

/**
 * Kotlin initializes this object on first use and runs the field initializers in declaration
 * order: first the properties array, then every SharedPreference field including
 * requestDomainPref, then the PrefsDelegate properties. Any member call, even setReply, therefore
 * triggers that whole initialization first.
 */
object AppConfig2 {
    /**
     * The Boolean argument sends SharedPreference.writeValue to putBoolean under key "isReply".
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate isReply() already sees the new value.
     */
    fun setReply(value: Boolean) {
        isReplyPref.setValue(this, properties[0], value)
    }

    /**
     * readValue picks getBoolean because the default false is a Boolean, which is what makes this
     * cast hold. The result is false until setReply has stored a value.
     */
    fun isReply(): Boolean {
        return isReplyPref.getValue(this, properties[0]) as Boolean
    }

    /**
     * Uses index 2 because index 1 holds the intimacyToastInfo reference. The stored key is
     * "isOpenMsgNotify".
     */
    fun setOpenMsgNotify(value: Boolean) {
        isOpenMsgNotifyPref.setValue(this, properties[2], value)
    }

    /**
     * Defaults to true, unlike most flags here: with no stored key the result is true, and only a
     * stored false changes it.
     */
    fun isOpenMsgNotify(): Boolean {
        return isOpenMsgNotifyPref.getValue(this, properties[2]) as Boolean
    }

    fun setShowGuardSureDialog(value: String?) {
        showGuardSureDialogPref.setValue(this, properties[3], value)
    }

    /**
     * An empty result cannot distinguish a key that was never written from a stored empty string,
     * because the default is also empty.
     */
    fun getShowGuardSureDialog(): String {
        return showGuardSureDialogPref.getValue(this, properties[3]) as String
    }

    fun setDailyBoyHello(value: String) {
        dailyBoyHelloPref.setValue(this, properties[4], value)
    }

    /**
     * The String default sends readValue to getString, which returns whatever setDailyBoyHello
     * last stored.
     */
    fun getDailyBoyHello(): String {
        return dailyBoyHelloPref.getValue(this, properties[4]) as String
    }

    fun setOpenAppPush(value: Boolean) {
        isOpenAppPushPref.setValue(this, properties[5], value)
    }

    /**
     * Also returns true when the key was never written.
     */
    fun isOpenAppPush(): Boolean {
        return isOpenAppPushPref.getValue(this, properties[5]) as Boolean
    }

    fun setOffLinePushId(value: String?) {
        offLinePushIdPref.setValue(this, properties[6], value)
    }

    /**
     * Returns the stored text, or an empty string when the key was never written, because the
     * field's default is an empty String.
     */
    fun getOffLinePushId(): String {
        return offLinePushIdPref.getValue(this, properties[6]) as String
    }

    /**
     * A Long argument selects putLong. For example, setOffLinePushBid(42L) followed by
     * getOffLinePushBid() returns 42L, and before any write the getter returns 0L.
     */
    fun setOffLinePushBid(value: Long) {
        offLinePushBidPref.setValue(this, properties[7], value)
    }

    /**
     * The cast to Long holds only because the field default is the Long literal 0L, which sends
     * readValue to getLong.
     */
    fun getOffLinePushBid(): Long {
        return offLinePushBidPref.getValue(this, properties[7]) as Long
    }

    fun setYoungModelKey(value: String) {
        youngModelKeyPref.setValue(this, properties[8], value)
    }

    /**
     * getYoungModePwd forwards here, so both return the same stored value.
     */
    fun getYoungModelKey(): String {
        return youngModelKeyPref.getValue(this, properties[8]) as String
    }

    fun setYoungModelTempKey(value: String) {
        youngModelTempKeyPref.setValue(this, properties[9], value)
    }

    fun getYoungModelTempKey(): String {
        return youngModelTempKeyPref.getValue(this, properties[9]) as String
    }

    fun setYoungHome(value: Boolean) {
        youngHomePref.setValue(this, properties[10], value)
    }

    /**
     * It is named get rather than is, and the name has no effect on the stored key "youngHome".
     */
    fun getYoungHome(): Boolean {
        return youngHomePref.getValue(this, properties[10]) as Boolean
    }

    /**
     * Writes key "youngSetting" at index 11, while the getter right below reads a different key,
     * "youngHomeShow".
     */
    fun setYoungSetting(value: Boolean) {
        youngSettingPref.setValue(this, properties[11], value)
    }

    /**
     * Reads key "youngHomeShow" at index 12 and returns false when it is unset.
     * isYoungModelDialogOpen forwards here.
     */
    fun getYoungHomeShow(): Boolean {
        return youngHomeShowPref.getValue(this, properties[12]) as Boolean
    }

    fun setYoungHomeShow(value: Boolean) {
        youngHomeShowPref.setValue(this, properties[12], value)
    }

    fun setSecondLogin(value: Boolean) {
        isSecondLoginPref.setValue(this, properties[13], value)
    }

    /**
     * Returns false until a true value has been stored.
     */
    fun isSecondLogin(): Boolean {
        return isSecondLoginPref.getValue(this, properties[13]) as Boolean
    }

    /**
     * Stores an Int with putInt under "isNeedSecondLoginState". The field's default of -1 is also
     * an Int, so a read through that field would call getInt and return -1 until this has been
     * called.
     */
    fun setNeedSecondLoginState(value: Int) {
        isNeedSecondLoginStatePref.setValue(this, properties[14], value)
    }

    fun setSourceDoMain(value: String) {
        sourceDoMainPref.setValue(this, properties[15], value)
    }

    /**
     * Separate from requestDomain and baseUrl: each uses its own key and its own empty default.
     */
    fun getSourceDoMain(): String {
        return sourceDoMainPref.getValue(this, properties[15]) as String
    }

    fun setSecretaryInfo(value: String) {
        secretaryInfoPref.setValue(this, properties[16], value)
    }

    fun getSecretaryInfo(): String {
        return secretaryInfoPref.getValue(this, properties[16]) as String
    }

    fun setSplashUrl(value: String) {
        splashUrlPref.setValue(this, properties[17], value)
    }


    /**
     * Returns the last stored text or an empty string; nothing here checks its format.
     */
    fun getSplashUrl(): String {
        return splashUrlPref.getValue(this, properties[17]) as String
    }

    /**
     * The key is the upper-case "CHANNEL". SharedPreferences keys are case-sensitive, so a
     * lower-case key elsewhere would be a separate entry.
     */
    fun setCHANNEL(value: String) {
        channelPref.setValue(this, properties[18], value)
    }


    fun getCHANNEL(): String {
        return channelPref.getValue(this, properties[18]) as String
    }

    fun setAppInitData(value: String) {
        appInitDataPref.setValue(this, properties[19], value)
    }

    /**
     * The text comes back exactly as stored; any parsing is left to callers.
     */
    fun getAppInitData(): String {
        return appInitDataPref.getValue(this, properties[19]) as String
    }

    /**
     * The logonHome property setter also writes through here.
     */
    fun setLogonHome(value: Boolean) {
        isLogonHomePref.setValue(this, properties[20], value)
    }

    /**
     * The logonHome property getter also reads through here; returns false when unset.
     */
    fun isLogonHome(): Boolean {
        return isLogonHomePref.getValue(this, properties[20]) as Boolean
    }

    fun setIconGirlPage(value: Boolean) {
        isIconGirlPagePref.setValue(this, properties[21], value)
    }

    fun setLoginByWeChat(value: Boolean) {
        isLoginByWeChatPref.setValue(this, properties[22], value)
    }

    fun isLoginByWeChat(): Boolean {
        return isLoginByWeChatPref.getValue(this, properties[22]) as Boolean
    }

    fun setShowStartAgreement(value: Boolean) {
        isShowStartAgreementPref.setValue(this, properties[23], value)
    }

    /**
     * Returns false until a value has been stored.
     */
    fun isShowStartAgreement(): Boolean {
        return isShowStartAgreementPref.getValue(this, properties[23]) as Boolean
    }

    fun setHomeInitConfig(value: String) {
        homeInitConfigPref.setValue(this, properties[24], value)
    }

    fun getHomeInitConfig(): String {
        return homeInitConfigPref.getValue(this, properties[24]) as String
    }

    fun setShowDynamicEnergyTag(value: Boolean) {
        showDynamicEnergyTagPref.setValue(this, properties[25], value)
    }

    /**
     * Writes with putString under "baseUrl", a key distinct from both "sourceDoMain" and
     * "requestDomain".
     */
    fun setBaseUrl(value: String) {
        baseUrlPref.setValue(this, properties[26], value)
    }

    fun getBaseUrl(): String {
        return baseUrlPref.getValue(this, properties[26]) as String
    }

    /**
     * The reference at index 27 is named isShowVerifyDialog, yet the stored key is
     * "showVerifyDialog" from the field's constructor. SharedPreference ignores the reference and
     * keys only by its own name.
     */
    fun setShowVerifyDialog(value: Boolean) {
        showVerifyDialogPref.setValue(this, properties[27], value)
    }

    fun setTaskInitConfig(value: String) {
        taskInitConfigPref.setValue(this, properties[28], value)
    }

    fun getTaskInitConfig(): String {
        return taskInitConfigPref.getValue(this, properties[28]) as String
    }

    fun setNewcomerGiftInfo(value: String) {
        newcomerGiftInfoPref.setValue(this, properties[29], value)
    }

    fun getNewcomerGiftInfo(): String {
        return newcomerGiftInfoPref.getValue(this, properties[29]) as String
    }

    fun setShowReComebackGift(value: Boolean) {
        isShowReComebackGiftPref.setValue(this, properties[30], value)
    }

    fun isShowReComebackGift(): Boolean {
        return isShowReComebackGiftPref.getValue(this, properties[30]) as Boolean
    }

    fun setShowNewComerGift(value: Boolean) {
        isShowNewComerGiftPref.setValue(this, properties[31], value)
    }

    fun setReComebackGiftInfo(value: String) {
        reComebackGiftInfoPref.setValue(this, properties[32], value)
    }

    fun getReComebackGiftInfo(): String {
        return reComebackGiftInfoPref.getValue(this, properties[32]) as String
    }

    fun setShowDailySign(value: Boolean) {
        isShowDailySignPref.setValue(this, properties[33], value)
    }

    fun isShowDailySign(): Boolean {
        return isShowDailySignPref.getValue(this, properties[33]) as Boolean
    }

    fun setShowDailyHello(value: Boolean) {
        isShowDailyHelloPref.setValue(this, properties[34], value)
    }

    fun isShowDailyHello(): Boolean {
        return isShowDailyHelloPref.getValue(this, properties[34]) as Boolean
    }

    fun setShowUpdateApp(value: Boolean) {
        isShowUpdateAppPref.setValue(this, properties[35], value)
    }

    fun isShowUpdateApp(): Boolean {
        return isShowUpdateAppPref.getValue(this, properties[35]) as Boolean
    }

    fun setVerifyRealSuccessOld(value: Boolean) {
        verifyRealSuccessOldPref.setValue(this, properties[36], value)
    }

    fun setShowNextUnreadOnChat(value: Boolean) {
        showNextUnreadOnChatPref.setValue(this, properties[37], value)
    }

    /**
     * Uses index 40, not 38, because entries 38 and 39 are the receiverGiftId and
     * showCompleteInfoTips references. Returns false until a value is set.
     */
    fun isCheckAgreement(): Boolean {
        return isCheckAgreementPref.getValue(this, properties[40]) as Boolean
    }


    /**
     * setAgreementAccepted forwards here, so both write the same "isCheckAgreement" key.
     */
    fun setCheckAgreement(value: Boolean) {
        isCheckAgreementPref.setValue(this, properties[40], value)
    }

    fun setApplyPushPermissionState(value: Int) {
        applyPushPermissionStatePref.setValue(this, properties[41], value)
    }

    /**
     * Returns -1 when nothing is stored, from the Int default. Any Int written by
     * setApplyPushPermissionState replaces it: for example, setting 2 makes this return 2.
     */
    fun getApplyPushPermissionState(): Int {
        return applyPushPermissionStatePref.getValue(this, properties[41]) as Int
    }

    fun setFishConfigInfo(value: String) {
        fishConfigInfoPref.setValue(this, properties[42], value)
    }

    fun getFishConfigInfo(): String {
        return fishConfigInfoPref.getValue(this, properties[42]) as String
    }

    fun setUmAppId(value: String) {
        umAppIdPref.setValue(this, properties[43], value)
    }

    fun getUmAppId(): String {
        return umAppIdPref.getValue(this, properties[43]) as String
    }

    fun setOpenLog(value: Boolean) {
        openLogPref.setValue(this, properties[44], value)
    }

    /**
     * Returns false when unset; only the stored Boolean is consulted.
     */
    fun getOpenLog(): Boolean {
        return openLogPref.getValue(this, properties[44]) as Boolean
    }

    fun setRegisterInfo(value: String) {
        registerInfoPref.setValue(this, properties[45], value)
    }


    fun getRegisterInfo(): String {
        return registerInfoPref.getValue(this, properties[45]) as String
    }

    fun setNewRegister(value: Boolean) {
        isNewRegisterPref.setValue(this, properties[46], value)
    }

    /**
     * Stores an Int with putInt under "registerState".
     */
    fun setRegisterState(value: Int) {
        registerStatePref.setValue(this, properties[47], value)
    }

    /**
     * Returns -1 until setRegisterState has been called.
     */
    fun getRegisterState(): Int {
        return registerStatePref.getValue(this, properties[47]) as Int
    }

    /**
     * Once this is written, the stored text takes precedence over the AppConfig4.doMain default on
     * every later read.
     */
    fun setRequestDomain(value: String) {
        requestDomainPref.setValue(this, properties[48], value)
    }

    fun getRequestDomain(): String {
        // When nothing is stored, this falls back to AppConfig4.doMain as captured when the
        // object was initialised. A later change to that value does not affect the default.
        return requestDomainPref.getValue(this, properties[48]) as String
    }

    fun setChangeNetInfo(value: String) {
        changeNetInfoPref.setValue(this, properties[49], value)
    }

    /**
     * This pair uses index 49, the last of the 50 entries in the properties array.
     */
    fun getChangeNetInfo(): String {
        return changeNetInfoPref.getValue(this, properties[49]) as String
    }


    // Property references handed to the preference delegates, one per stored value.
    private val properties = arrayOf(
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isReply",
                "isReply()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "intimacyToastInfo",
                "getIntimacyToastInfo()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isOpenMsgNotify",
                "isOpenMsgNotify()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "showGuardSureDialog",
                "getShowGuardSureDialog()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "dailyBoyHello",
                "getDailyBoyHello()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isOpenAppPush",
                "isOpenAppPush()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "offLinePushId",
                "getOffLinePushId()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "offLinePushBid",
                "getOffLinePushBid()J", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "youngModelKey",
                "getYoungModelKey()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "youngModelTempKey",
                "getYoungModelTempKey()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "youngHome",
                "getYoungHome()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "youngSetting",
                "getYoungSetting()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "youngHomeShow",
                "getYoungHomeShow()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isSecondLogin",
                "isSecondLogin()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isNeedSecondLoginState",
                "isNeedSecondLoginState()I", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "sourceDoMain",
                "getSourceDoMain()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "secretaryInfo",
                "getSecretaryInfo()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "splashUrl",
                "getSplashUrl()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "CHANNEL",
                "getCHANNEL()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "appInitData",
                "getAppInitData()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isLogonHome",
                "isLogonHome()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isIconGirlPage",
                "isIconGirlPage()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isLoginByWeChat",
                "isLoginByWeChat()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isShowStartAgreement",
                "isShowStartAgreement()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "homeInitConfig",
                "getHomeInitConfig()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "showDynamicEnergyTag",
                "getShowDynamicEnergyTag()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "baseUrl",
                "getBaseUrl()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isShowVerifyDialog",
                "isShowVerifyDialog()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "taskInitConfig",
                "getTaskInitConfig()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "newcomerGiftInfo",
                "getNewcomerGiftInfo()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isShowReComebackGift",
                "isShowReComebackGift()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isShowNewComerGift",
                "isShowNewComerGift()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "reComebackGiftInfo",
                "getReComebackGiftInfo()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isShowDailySign",
                "isShowDailySign()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isShowDailyHello",
                "isShowDailyHello()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isShowUpdateApp",
                "isShowUpdateApp()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "verifyRealSuccessOld",
                "getVerifyRealSuccessOld()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "showNextUnreadOnChat",
                "getShowNextUnreadOnChat()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "receiverGiftId",
                "getReceiverGiftId()J", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "showCompleteInfoTips",
                "getShowCompleteInfoTips()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isCheckAgreement",
                "isCheckAgreement()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "applyPushPermissionState",
                "getApplyPushPermissionState()I", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "fishConfigInfo",
                "getFishConfigInfo()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "umAppId",
                "getUmAppId()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "openLog",
                "getOpenLog()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "registerInfo",
                "getRegisterInfo()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "isNewRegister",
                "isNewRegister()Z", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "registerState",
                "getRegisterState()I", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "requestDomain",
                "getRequestDomain()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(MutablePropertyReference1Impl(AppConfig2::class.java, "changeNetInfo",
                "getChangeNetInfo()Ljava/lang/String;", 0))
    )
    /**
     * Each field's first argument is the persisted key and its second the default, whose runtime
     * type picks the typed SharedPreferences call. Renaming a key leaves values saved under the
     * old name unread. The accessors index the properties array by position, so inserting an entry
     * there shifts every later index.
     */
    private val isReplyPref = SharedPreference("isReply", false)
    private val intimacyToastInfoPref = SharedPreference("intimacyToastInfo", "")
    private val isOpenMsgNotifyPref = SharedPreference("isOpenMsgNotify", true)
    private val showGuardSureDialogPref = SharedPreference("showGuardSureDialog", "")
    private val dailyBoyHelloPref = SharedPreference("dailyBoyHello", "")
    private val isOpenAppPushPref = SharedPreference("isOpenAppPush", true)
    private val offLinePushIdPref = SharedPreference("offLinePushId", "")
    /**
     * This must stay the Long literal 0L. With a plain 0, readValue would call getInt on a key
     * written by putLong, and SharedPreferences throws ClassCastException on such a type mismatch.
     */
    private val offLinePushBidPref = SharedPreference("offLinePushBid", 0L)
    private val youngModelKeyPref = SharedPreference("youngModelKey", "")
    private val youngModelTempKeyPref = SharedPreference("youngModelTempKey", "")
    private val youngHomePref = SharedPreference("youngHome", false)
    private val youngSettingPref = SharedPreference("youngSetting", false)
    private val youngHomeShowPref = SharedPreference("youngHomeShow", false)
    private val isSecondLoginPref = SharedPreference("isSecondLogin", false)
    /**
     * The literal has no suffix, so the default is an Int, matching the putInt that
     * setNeedSecondLoginState performs.
     */
    private val isNeedSecondLoginStatePref = SharedPreference("isNeedSecondLoginState", -1)
    private val sourceDoMainPref = SharedPreference("sourceDoMain", "")
    private val secretaryInfoPref = SharedPreference("secretaryInfo", "")
    private val splashUrlPref = SharedPreference("splashUrl", "")
    private val channelPref = SharedPreference("CHANNEL", "")
    private val appInitDataPref = SharedPreference("appInitData", "")
    private val isLogonHomePref = SharedPreference("isLogonHome", false)
    private val isIconGirlPagePref = SharedPreference("isIconGirlPage", false)
    private val isLoginByWeChatPref = SharedPreference("isLoginByWeChat", false)
    private val isShowStartAgreementPref = SharedPreference("isShowStartAgreement", false)
    private val homeInitConfigPref = SharedPreference("homeInitConfig", "")
    private val showDynamicEnergyTagPref = SharedPreference("showDynamicEnergyTag", false)
    private val baseUrlPref = SharedPreference("baseUrl", "")
    private val showVerifyDialogPref = SharedPreference("showVerifyDialog", false)
    private val taskInitConfigPref = SharedPreference("taskInitConfig", "")
    private val newcomerGiftInfoPref = SharedPreference("newcomerGiftInfo", "")
    private val isShowReComebackGiftPref = SharedPreference("isShowReComebackGift", false)
    private val isShowNewComerGiftPref = SharedPreference("isShowNewComerGift", false)
    private val reComebackGiftInfoPref = SharedPreference("reComebackGiftInfo", "")
    private val isShowDailySignPref = SharedPreference("isShowDailySign", false)
    private val isShowDailyHelloPref = SharedPreference("isShowDailyHello", false)
    private val isShowUpdateAppPref = SharedPreference("isShowUpdateApp", false)
    private val verifyRealSuccessOldPref = SharedPreference("verifyRealSuccessOld", false)
    private val showNextUnreadOnChatPref = SharedPreference("showNextUnreadOnChat", false)
    private val receiverGiftIdPref = SharedPreference("receiverGiftId", 0L)
    private val showCompleteInfoTipsPref = SharedPreference("showCompleteInfoTips", false)
    private val isCheckAgreementPref = SharedPreference("isCheckAgreement", false)
    private val applyPushPermissionStatePref = SharedPreference("applyPushPermissionState", -1)
    private val fishConfigInfoPref = SharedPreference("fishConfigInfo", "")
    private val umAppIdPref = SharedPreference("umAppId", "")
    private val openLogPref = SharedPreference("openLog", false)
    private val registerInfoPref = SharedPreference("registerInfo", "")
    private val isNewRegisterPref = SharedPreference("isNewRegister", false)
    private val registerStatePref = SharedPreference("registerState", -1)
    /**
     * Evaluated once, when AppConfig2 is first touched, so AppConfig4 must be usable by then.
     */
    private val requestDomainPref = SharedPreference("requestDomain", AppConfig4.doMain)
    private val changeNetInfoPref = SharedPreference("changeNetInfo", "")

    // Other names callers use for these values.

    fun getYoungModePwd() = getYoungModelKey()

    /**
     * Like getYoungModePwd, which reads the "youngModelKey" value, this alias reads the
     * "youngHomeShow" value, so both share state with the original accessors.
     */
    fun isYoungModelDialogOpen() = getYoungHomeShow()

    /**
     * Writes the same key as setCheckAgreement.
     */
    fun setAgreementAccepted(value: Boolean) = setCheckAgreement(value)

    var logonHome: Boolean
        @JvmName("logonHomeValue") get() = isLogonHome()
        @JvmName("logonHomeAssign") set(value) = setLogonHome(value)

    /** Per-login display state, cleared at logout. */
    var cacheLoaded by PrefsDelegate("cacheLoaded", false)
    /**
     * Like cacheLoaded, each of these is a by-delegated property. Kotlin routes every read and
     * assignment through PrefsDelegate's getValue and setValue rather than through
     * SharedPreference.
     */
    var homeDialogShown by PrefsDelegate("homeDialogShown", false)
    var signDialogShown by PrefsDelegate("signDialogShown", false)
    var taskDialogShown by PrefsDelegate("taskDialogShown", false)
    var rechargeDialogShown by PrefsDelegate("rechargeDialogShown", false)
    var rewardDialogShown by PrefsDelegate("rewardDialogShown", false)
    var videoGuideShown by PrefsDelegate("videoGuideShown", false)
    var familyGuideShown by PrefsDelegate("familyGuideShown", false)
    var pushDialogShown by PrefsDelegate("pushDialogShown", false)
    var cachedTips by PrefsDelegate("cachedTips", "")
    var cachedConfig by PrefsDelegate("cachedConfig", "")
    var selectedTab by PrefsDelegate("selectedTab", -1)

    /** Whether a visitor has accepted the agreement on the phone login page. */
    var agreementVisitor by PrefsDelegate("agreementVisitor", false)
}
