/*
 * Answers style checks by comparing the current UiStyle from AppConfig4 with the style that a
 * check's name maps to in styles, and paints views in the main colour or a verify-page colour.
 * Every check goes through isStyle, which reads the style afresh on each call, so nothing is
 * cached here. Many names map to one style, so whole groups of checks turn true together. The view
 * helpers take nullable views and skip null ones. The verify helpers share one page number that
 * verifyColor turns into a colour.
 */
package app.theme

import android.graphics.Color
import android.widget.TextView
import app.roundview.HasVersionedDelegate
import app.util.AppConfig4
import com.jaltavel.baselibrary.R
import com.opensource.svgaplayer.SVGAImageView
import app.ui.getAppColor

/**
 * Which UI style this channel build shows. A check names the style it stands for; the ones
 * without a style in [styles] belong to layouts of other channel builds and are off here.
 */
object ThemeUtil {
    /**
     * This is a getter, not a stored value: each check reads AppConfig4.uiStyle again, so a change
     * there shows up on the next call.
     */
    private val style get() = AppConfig4.uiStyle

    /**
     * The key is the exact string a check passes to isStyle, and the value is the style it stands
     * for. A mapped check is true exactly when its value equals the current style. Example: with
     * style UI_LL, isStyleUi6, isStyle6 and isUi6 are all true, and every other mapped key is
     * false.
     */
    private val styles = mapOf(
        "isFjcl" to UiStyle.UI_FJCL,
        "isBdxyTheme" to UiStyle.UI_BDXY,
        "isBdxy" to UiStyle.UI_BDXY,
        "isUi14" to UiStyle.UI_BDXY,
        "isStyleUi14" to UiStyle.UI_BDXY,
        "isStyleFjcl" to UiStyle.UI_FJCL,
        "isStyleUi9" to UiStyle.UI_TCCL,
        "isStyleUi6" to UiStyle.UI_LL,
        "isStyleUi12" to UiStyle.UI_HXL,
        "isStyleUi11" to UiStyle.UI_MY,
        "isStyleUi10" to UiStyle.UI_FJSL,
        "isFjclTheme" to UiStyle.UI_FJCL,
        "isUi12" to UiStyle.UI_HXL,
        "isUi10" to UiStyle.UI_FJSL,
        "isStyleUi8" to UiStyle.UI_AY,
        "isFlatStyle" to UiStyle.UI_MY,
        "isUi11" to UiStyle.UI_MY,
        "isDarkTheme" to UiStyle.UI_HXL,
        "isUiStyleE" to UiStyle.UI_HXL,
        "isUi7Style" to UiStyle.UI_YDD,
        "isTccl" to UiStyle.UI_TCCL,
        "isStyle9" to UiStyle.UI_TCCL,
        "isStyle2" to UiStyle.UI_FJSL,
        "isStyle1" to UiStyle.UI1,
        "isFjsl" to UiStyle.UI_FJSL,
        "isFjclStyle" to UiStyle.UI_FJCL,
        "isUi8" to UiStyle.UI_AY,
        "isUi12Theme" to UiStyle.UI_HXL,
        "isStyle8" to UiStyle.UI_AY,
        "isStyle7" to UiStyle.UI_YDD,
        "isStyle6" to UiStyle.UI_LL,
        "isStyle4" to UiStyle.UI4,
        "isNewStyle" to UiStyle.UI_HXL,
        "isGirlIconTheme" to UiStyle.UI_YDD,
        "isGirlIconAltTheme" to UiStyle.UI_YDD,
        "isBdxyStyle" to UiStyle.UI_BDXY,
        "isUi6" to UiStyle.UI_LL,
        "isUi11Theme" to UiStyle.UI_MY,
        "isUi10Theme" to UiStyle.UI_FJSL,
        "isStyleUi7" to UiStyle.UI_YDD,
        "isStyle5" to UiStyle.UI5,
        "isStyle3" to UiStyle.UI3,
        "isPinkStyle" to UiStyle.UI_HXL,
        "isUiStyleB" to UiStyle.UI_HXL,
        "isUiStyleA" to UiStyle.UI_HXL,
        "isUi9" to UiStyle.UI_TCCL,
        "isSoftStyle" to UiStyle.UI_HXL,
        "isClassicStyle" to UiStyle.UI_BDXY,
        "isBoyTheme" to UiStyle.UI_YDD,
        "isUiVariantB" to UiStyle.UI_YDD,
        "isUiVariantA" to UiStyle.UI_YDD,
        "isUiStyleI" to UiStyle.UI_TCCL,
        "isUi8Theme" to UiStyle.UI_AY,
        "isUi8Style" to UiStyle.UI_AY,
        "isUi7" to UiStyle.UI_YDD,
        "isUi14Style" to UiStyle.UI_BDXY,
        "isUi13" to UiStyle.UI_FJCL,
        "isTabletMode" to UiStyle.UI_YDD,
        "isStyle11" to UiStyle.UI_MY,
        "isFoldMode" to UiStyle.UI_AY,
        "isFjslStyle" to UiStyle.UI_FJSL,
        "isGiftEnabled" to UiStyle.UI_TCCL,
        "isAlternateSkin" to UiStyle.UI_FJCL
    )

    /**
     * A name missing from styles looks up null, so its check compares null with the current style
     * rather than a mapped style. A misspelt key string takes the same path.
     */
    private fun isStyle(name: String) = styles[name] == style

    @JvmStatic
    fun isFjcl() = isStyle("isFjcl")

    /**
     * The UI_BDXY group turns true together: isBdxyTheme, isBdxy, isUi14, isStyleUi14,
     * isBdxyStyle, isClassicStyle and isUi14Style.
     */
    @JvmStatic
    fun isBdxyTheme() = isStyle("isBdxyTheme")

    /**
     * There is no isDarkMode key, unlike isDarkTheme, which maps to UI_HXL.
     */
    @JvmStatic
    fun isDarkMode() = isStyle("isDarkMode")

    @JvmStatic
    fun isBdxy() = isStyle("isBdxy")

    /**
     * isFlagEnabled checks this same key, so it follows UI_BDXY too.
     */
    @JvmStatic
    fun isUi14() = isStyle("isUi14")

    @JvmStatic
    fun isStyleUi14() = isStyle("isStyleUi14")

    @JvmStatic
    fun isStyleFjcl() = isStyle("isStyleFjcl")

    /**
     * The UI_TCCL group: isStyleUi9, isTccl, isStyle9, isUi9, isUiStyleI and isGiftEnabled.
     */
    @JvmStatic
    fun isStyleUi9() = isStyle("isStyleUi9")

    /**
     * The UI_LL group: isStyleUi6, isStyle6 and isUi6.
     */
    @JvmStatic
    fun isStyleUi6() = isStyle("isStyleUi6")

    /**
     * The UI_HXL group is the largest: isStyleUi12, isUi12, isUi12Theme, isDarkTheme, isUiStyleA,
     * isUiStyleB, isUiStyleE, isNewStyle, isPinkStyle and isSoftStyle.
     */
    @JvmStatic
    fun isStyleUi12() = isStyle("isStyleUi12")

    /**
     * The UI_MY group: isStyleUi11, isUi11, isUi11Theme, isStyle11 and isFlatStyle.
     */
    @JvmStatic
    fun isStyleUi11() = isStyle("isStyleUi11")

    /**
     * The UI_FJSL group: isStyleUi10, isUi10, isUi10Theme, isFjsl, isFjslStyle and isStyle2.
     */
    @JvmStatic
    fun isStyleUi10() = isStyle("isStyleUi10")

    @JvmStatic
    fun isFjclTheme() = isStyle("isFjclTheme")

    @JvmStatic
    fun isUi12() = isStyle("isUi12")

    @JvmStatic
    fun isUi10() = isStyle("isUi10")

    /**
     * The UI_AY group: isStyleUi8, isUi8, isUi8Theme, isUi8Style, isStyle8 and isFoldMode.
     */
    @JvmStatic
    fun isStyleUi8() = isStyle("isStyleUi8")

    @JvmStatic
    fun isFlatStyle() = isStyle("isFlatStyle")

    /**
     * There is no isPinkTheme key, while isPinkStyle maps to UI_HXL, so these two checks need not
     * agree.
     */
    @JvmStatic
    fun isPinkTheme() = isStyle("isPinkTheme")

    @JvmStatic
    fun isUi11() = isStyle("isUi11")

    @JvmStatic
    fun isRedAccentStyle() = isStyle("isRedAccentStyle")

    @JvmStatic
    fun isNewLayout() = isStyle("isNewLayout")

    @JvmStatic
    fun isMultiTabStyle() = isStyle("isMultiTabStyle")

    @JvmStatic
    fun isLightTheme() = isStyle("isLightTheme")

    @JvmStatic
    fun isDarkTheme() = isStyle("isDarkTheme")

    @JvmStatic
    fun isBlueTheme() = isStyle("isBlueTheme")

    @JvmStatic
    fun isUiStyleE() = isStyle("isUiStyleE")

    /**
     * The UI_YDD group: isUi7Style, isUi7, isStyleUi7, isStyle7, isGirlIconTheme,
     * isGirlIconAltTheme, isBoyTheme, isUiVariantA, isUiVariantB and isTabletMode.
     */
    @JvmStatic
    fun isUi7Style() = isStyle("isUi7Style")

    @JvmStatic
    fun isTccl() = isStyle("isTccl")

    @JvmStatic
    fun isStyle9() = isStyle("isStyle9")

    @JvmStatic
    fun isBadgeStyle() = isStyle("isBadgeStyle")

    @JvmStatic
    fun isCoinPriceOnly() = isStyle("isCoinPriceOnly")

    @JvmStatic
    fun isOnlineLayoutStyle() = isStyle("isOnlineLayoutStyle")

    @JvmStatic
    fun isOnlineTextStyle() = isStyle("isOnlineTextStyle")

    @JvmStatic
    fun isBannerStyle() = isStyle("isBannerStyle")

    @JvmStatic
    fun isCardStyle() = isStyle("isCardStyle")

    @JvmStatic
    fun isGridStyle() = isStyle("isGridStyle")

    @JvmStatic
    fun isHighlightEnabled() = isStyle("isHighlightEnabled")

    @JvmStatic
    fun isListStyle() = isStyle("isListStyle")

    @JvmStatic
    fun isSignMediaStyle() = isStyle("isSignMediaStyle")

    @JvmStatic
    fun isTvWallStyleUi7() = isStyle("isTvWallStyleUi7")

    @JvmStatic
    fun isWideStyle() = isStyle("isWideStyle")

    /**
     * isStyle2 maps to UI_FJSL, while isStyle1, isStyle3, isStyle4 and isStyle5 map to UI1, UI3,
     * UI4 and UI5.
     */
    @JvmStatic
    fun isStyle2() = isStyle("isStyle2")

    @JvmStatic
    fun isStyle1() = isStyle("isStyle1")

    @JvmStatic
    fun isSimpleMode() = isStyle("isSimpleMode")

    @JvmStatic
    fun isFjsl() = isStyle("isFjsl")

    @JvmStatic
    fun isFjclStyle() = isStyle("isFjclStyle")

    @JvmStatic
    fun isCompactStyle() = isStyle("isCompactStyle")

    @JvmStatic
    fun isUi8() = isStyle("isUi8")

    @JvmStatic
    fun isUi12Theme() = isStyle("isUi12Theme")

    @JvmStatic
    fun isStyle8() = isStyle("isStyle8")

    @JvmStatic
    fun isStyle7() = isStyle("isStyle7")

    @JvmStatic
    fun isStyle6() = isStyle("isStyle6")

    @JvmStatic
    fun isStyle4() = isStyle("isStyle4")

    @JvmStatic
    fun isNewStyle() = isStyle("isNewStyle")

    @JvmStatic
    fun isGirlIconTheme() = isStyle("isGirlIconTheme")

    @JvmStatic
    fun isGirlIconAltTheme() = isStyle("isGirlIconAltTheme")

    @JvmStatic
    fun isDatingTheme() = isStyle("isDatingTheme")

    @JvmStatic
    fun isCircleStyle() = isStyle("isCircleStyle")

    @JvmStatic
    fun isBlurStyle() = isStyle("isBlurStyle")

    @JvmStatic
    fun isBdxyStyle() = isStyle("isBdxyStyle")

    @JvmStatic
    fun q() = isStyle("q")

    @JvmStatic
    fun isWideTheme() = isStyle("isWideTheme")

    @JvmStatic
    fun isWideLayout() = isStyle("isWideLayout")

    @JvmStatic
    fun isUiStyleF() = isStyle("isUiStyleF")

    @JvmStatic
    fun isUiStyleD() = isStyle("isUiStyleD")

    @JvmStatic
    fun isUi6() = isStyle("isUi6")

    @JvmStatic
    fun isUi11Theme() = isStyle("isUi11Theme")

    @JvmStatic
    fun isUi10Theme() = isStyle("isUi10Theme")

    @JvmStatic
    fun isStyleUi7() = isStyle("isStyleUi7")

    @JvmStatic
    fun isStyle5() = isStyle("isStyle5")

    @JvmStatic
    fun isStyle3() = isStyle("isStyle3")

    @JvmStatic
    fun isStrictTheme() = isStyle("isStrictTheme")

    @JvmStatic
    fun isSimpleStyle() = isStyle("isSimpleStyle")

    @JvmStatic
    fun isPlayingCountTheme() = isStyle("isPlayingCountTheme")

    @JvmStatic
    fun isPinkStyle() = isStyle("isPinkStyle")

    @JvmStatic
    fun isOrangeStyle() = isStyle("isOrangeStyle")

    @JvmStatic
    fun isLikeIconTheme() = isStyle("isLikeIconTheme")

    @JvmStatic
    fun isCompleteInfoTheme() = isStyle("isCompleteInfoTheme")

    @JvmStatic
    fun isBoxedTabStyle() = isStyle("isBoxedTabStyle")

    @JvmStatic
    fun useStoryTopicLayout() = isStyle("useStoryTopicLayout")

    @JvmStatic
    fun p() = isStyle("p")

    @JvmStatic
    fun n() = isStyle("n")

    @JvmStatic
    fun isWarmTheme() = isStyle("isWarmTheme")

    @JvmStatic
    fun isUnderlineTheme() = isStyle("isUnderlineTheme")

    @JvmStatic
    fun isUiStyleB() = isStyle("isUiStyleB")

    @JvmStatic
    fun isUiStyleA() = isStyle("isUiStyleA")

    @JvmStatic
    fun isUi9() = isStyle("isUi9")

    @JvmStatic
    fun isThemeEnabled() = isStyle("isThemeEnabled")

    @JvmStatic
    fun isSvgaInContainer() = isStyle("isSvgaInContainer")

    @JvmStatic
    fun isSoftStyle() = isStyle("isSoftStyle")

    @JvmStatic
    fun isSimpleTheme() = isStyle("isSimpleTheme")

    @JvmStatic
    fun isNoIndicatorTheme() = isStyle("isNoIndicatorTheme")

    @JvmStatic
    fun isMenuStyle() = isStyle("isMenuStyle")

    @JvmStatic
    fun isMainColorTheme() = isStyle("isMainColorTheme")

    @JvmStatic
    fun isLargeRadiusStyleB() = isStyle("isLargeRadiusStyleB")

    @JvmStatic
    fun isLargeRadiusStyleA() = isStyle("isLargeRadiusStyleA")

    @JvmStatic
    fun isImageBackStyle() = isStyle("isImageBackStyle")

    @JvmStatic
    fun isGreenTheme() = isStyle("isGreenTheme")

    @JvmStatic
    fun isFollowTheme() = isStyle("isFollowTheme")

    @JvmStatic
    fun isFlatTheme() = isStyle("isFlatTheme")

    @JvmStatic
    fun isEnabled() = isStyle("isEnabled")

    @JvmStatic
    fun isCompactTheme() = isStyle("isCompactTheme")

    @JvmStatic
    fun isColorfulTheme() = isStyle("isColorfulTheme")

    @JvmStatic
    fun isClassicStyle() = isStyle("isClassicStyle")

    @JvmStatic
    fun isBoyTheme() = isStyle("isBoyTheme")

    @JvmStatic
    fun useWideStoryBanner() = isStyle("useWideStoryBanner")

    @JvmStatic
    fun useLineDivider() = isStyle("useLineDivider")

    @JvmStatic
    fun shouldUseBorderedStyle() = isStyle("shouldUseBorderedStyle")

    @JvmStatic
    fun shouldLimitListHeight() = isStyle("shouldLimitListHeight")

    @JvmStatic
    fun shouldBlockInit() = isStyle("shouldBlockInit")

    @JvmStatic
    fun o() = isStyle("o")

    @JvmStatic
    fun l() = isStyle("l")

    @JvmStatic
    fun k() = isStyle("k")

    @JvmStatic
    fun isYellowTheme() = isStyle("isYellowTheme")

    @JvmStatic
    fun isWhiteTextTheme() = isStyle("isWhiteTextTheme")

    @JvmStatic
    fun isWarmChatBackground() = isStyle("isWarmChatBackground")

    @JvmStatic
    fun isVisitorHidden() = isStyle("isVisitorHidden")

    @JvmStatic
    fun isUiVariantB() = isStyle("isUiVariantB")

    @JvmStatic
    fun isUiVariantA() = isStyle("isUiVariantA")

    @JvmStatic
    fun isUiStyleI() = isStyle("isUiStyleI")

    @JvmStatic
    fun isUiStyleH() = isStyle("isUiStyleH")

    @JvmStatic
    fun isUiStyleG() = isStyle("isUiStyleG")

    @JvmStatic
    fun isUiStyleC() = isStyle("isUiStyleC")

    @JvmStatic
    fun isUi8Theme() = isStyle("isUi8Theme")

    @JvmStatic
    fun isUi8Style() = isStyle("isUi8Style")

    @JvmStatic
    fun isUi7() = isStyle("isUi7")

    @JvmStatic
    fun isUi14Style() = isStyle("isUi14Style")

    @JvmStatic
    fun isUi13() = isStyle("isUi13")

    @JvmStatic
    fun isTranslucentTheme() = isStyle("isTranslucentTheme")

    @JvmStatic
    fun isTopLayoutTheme() = isStyle("isTopLayoutTheme")

    @JvmStatic
    fun isThemeSupported() = isStyle("isThemeSupported")

    /**
     * This is decided by style alone: it is true exactly when the style is UI_YDD, the same as
     * isUi7.
     */
    @JvmStatic
    fun isTabletMode() = isStyle("isTabletMode")

    @JvmStatic
    fun isTabBackgroundTheme() = isStyle("isTabBackgroundTheme")

    @JvmStatic
    fun isStyle11() = isStyle("isStyle11")

    @JvmStatic
    fun isShowBackground() = isStyle("isShowBackground")

    @JvmStatic
    fun isShadowTheme() = isStyle("isShadowTheme")

    @JvmStatic
    fun isSecondTabBackgroundTheme() = isStyle("isSecondTabBackgroundTheme")

    @JvmStatic
    fun isRoundAvatarStyle() = isStyle("isRoundAvatarStyle")

    @JvmStatic
    fun isRoundAvatarMode() = isStyle("isRoundAvatarMode")

    @JvmStatic
    fun isRedTheme() = isStyle("isRedTheme")

    @JvmStatic
    fun isPurpleTheme() = isStyle("isPurpleTheme")

    @JvmStatic
    fun isPeachTheme() = isStyle("isPeachTheme")

    @JvmStatic
    fun isPaddedTheme() = isStyle("isPaddedTheme")

    @JvmStatic
    fun isNightMode() = isStyle("isNightMode")

    @JvmStatic
    fun isNewTheme() = isStyle("isNewTheme")

    @JvmStatic
    fun isMarginTheme() = isStyle("isMarginTheme")

    @JvmStatic
    fun isLargeAvatarStyle() = isStyle("isLargeAvatarStyle")

    @JvmStatic
    fun isJoinCountVisible() = isStyle("isJoinCountVisible")

    @JvmStatic
    fun isHideTopBackground() = isStyle("isHideTopBackground")

    @JvmStatic
    fun isGravityTheme() = isStyle("isGravityTheme")

    @JvmStatic
    fun isGradientEnabled() = isStyle("isGradientEnabled")

    @JvmStatic
    fun isGoldTheme() = isStyle("isGoldTheme")

    /**
     * It is true exactly when the style is UI_TCCL; nothing else is consulted.
     */
    @JvmStatic
    fun isGiftEnabled() = isStyle("isGiftEnabled")

    @JvmStatic
    fun isFriendListStyle() = isStyle("isFriendListStyle")

    @JvmStatic
    fun isForegroundPlayOnly() = isStyle("isForegroundPlayOnly")

    /**
     * It is true exactly when the style is UI_AY.
     */
    @JvmStatic
    fun isFoldMode() = isStyle("isFoldMode")

    @JvmStatic
    fun isFjslStyle() = isStyle("isFjslStyle")

    @JvmStatic
    fun isFindMode() = isStyle("isFindMode")

    @JvmStatic
    fun isDarkThemeEnabled() = isStyle("isDarkThemeEnabled")

    @JvmStatic
    fun isDarkTextTheme() = isStyle("isDarkTextTheme")

    @JvmStatic
    fun isDarkStyle() = isStyle("isDarkStyle")

    @JvmStatic
    fun isCustomTheme() = isStyle("isCustomTheme")

    @JvmStatic
    fun isCornerOnlineTheme() = isStyle("isCornerOnlineTheme")

    @JvmStatic
    fun isCornerOnlineSimpleTheme() = isStyle("isCornerOnlineSimpleTheme")

    @JvmStatic
    fun isCornerOnlineModernTheme() = isStyle("isCornerOnlineModernTheme")

    @JvmStatic
    fun isCornerOnlineLiteTheme() = isStyle("isCornerOnlineLiteTheme")

    @JvmStatic
    fun isCornerOnlineClassicTheme() = isStyle("isCornerOnlineClassicTheme")

    @JvmStatic
    fun isContactsMode() = isStyle("isContactsMode")

    @JvmStatic
    fun isCompactMode() = isStyle("isCompactMode")

    @JvmStatic
    fun isCompactLayout() = isStyle("isCompactLayout")

    @JvmStatic
    fun isColorTheme() = isStyle("isColorTheme")

    @JvmStatic
    fun isCloseFriendStyle() = isStyle("isCloseFriendStyle")

    @JvmStatic
    fun isAvatarListStyle() = isStyle("isAvatarListStyle")

    @JvmStatic
    fun isAvatarBorderEnabled() = isStyle("isAvatarBorderEnabled")

    @JvmStatic
    fun isAlternateTheme() = isStyle("isAlternateTheme")

    /**
     * It is true exactly when the style is UI_FJCL, together with isFjcl.
     */
    @JvmStatic
    fun isAlternateSkin() = isStyle("isAlternateSkin")

    @JvmStatic
    fun isAgreementPopupStyle() = isStyle("isAgreementPopupStyle")

    @JvmStatic
    fun isAgreementDialogStyle() = isStyle("isAgreementDialogStyle")

    @JvmStatic
    fun isAgreementConfirmStyle() = isStyle("isAgreementConfirmStyle")

    /**
     * There is no isAdaptiveEnabled key, so this takes the missing-key path of isStyle.
     */
    @JvmStatic
    fun isAdaptiveEnabled() = isStyle("isAdaptiveEnabled")

    /** The home-index tab that the square page returns to differs on the ui14 style. */
    @JvmStatic
    val isFlagEnabled get() = isStyle("isUi14")

    /**
     * The colour is resolved from the resource on every call, and applyTopicStyle reads the same
     * main_color.
     */
    @JvmStatic
    fun getThemeColor(): Int = getAppColor(R.color.main_color)

    /** Topic chips: main-colour text on a light tint of it. */
    @JvmStatic
    fun applyTopicStyle(tv: TextView?) {
        // A null view returns before any colour lookup.
        tv ?: return
        val color = getAppColor(R.color.main_color)
        // The text takes the full colour. Only a view that implements HasVersionedDelegate and has
        // a non-null delegate also gets a fill: the same RGB at alpha 26 of 255, about 10%.
        // Example: 0xFFFF0000 gives a fill of 0x1AFF0000.
        tv.setTextColor(color)
        (tv as? HasVersionedDelegate)?.delegate?.setSolidColor(Color.argb(26, Color.red(color), Color.green(color), Color.blue(color)))
    }

    /**
     * This behaves the same as applyTopicStyle, null included.
     */
    @JvmStatic
    fun applyTopicTagStyle(tv: TextView?) = applyTopicStyle(tv)

    /** Colour of a verify page: 1 real person, 2 real name, 3 phone. */
    private fun verifyColor(page: Int): Int = getAppColor(
        when (page) { 2 -> R.color.color_FF4C4C; 3 -> R.color.color_FFBB05; else -> R.color.color_19A3FE }
    )

    /** The three verifications in realPersonTv, realNameTv and phoneTv, the one of [page] in its colour; hintTv says why. */
    fun applyVerifyTexts(realPersonTv: TextView?, realNameTv: TextView?, phoneTv: TextView?, hintTv: TextView?, page: Int) {
        // Index i runs 0 to 2 and pairs each view with the label at the same index. page is
        // compared with i + 1, so page 1 marks realPersonTv.
        listOf(realPersonTv, realNameTv, phoneTv).forEachIndexed { i, tv ->
            tv?.text = arrayOf("真人认证", "实名认证", "手机认证")[i]
            // Only the view matching page gets verifyColor, and a page outside 1 to 3 leaves all
            // three gray. Example: page 3 colours phoneTv from color_FFBB05 and leaves the other
            // two gray.
            tv?.setTextColor(if (i + 1 == page) verifyColor(page) else Color.GRAY)
        }
        // The hint is set even when some or all of the three views are null.
        hintTv?.text = "完成认证，交友更安心"
    }

    /**
     * This is the same alpha-26 fill as a topic chip, in the page's colour. Page 2 tints from
     * color_FF4C4C, while page 1 or any value other than 2 and 3 tints from color_19A3FE.
     */
    fun applyContentStyle(layout: HasVersionedDelegate?, page: Int) {
        val color = verifyColor(page)
        layout?.delegate?.setSolidColor(Color.argb(26, Color.red(color), Color.green(color), Color.blue(color)))
    }

    /**
     * The background takes verifyColor as given, without the alpha-26 reduction used by
     * applyContentStyle. A null view is skipped.
     */
    fun applySureStyle(view: android.view.View?, page: Int) = view?.setBackgroundColor(verifyColor(page))

    /**
     * There is no page argument, so the label and text colour are the same on every verify page.
     */
    fun applyVerifyTvStyle(tv: TextView?) {
        tv?.text = "去认证"
        tv?.setTextColor(Color.WHITE)
    }

    @JvmField
    val svgaHelper = SvgaStyle

    object SvgaStyle {
        /** The write-dynamic button loops its animation. */
        fun applyStyle(view: SVGAImageView?) {
            // A null view returns without starting anything.
            view ?: return
            // In SVGAPlayer a loops value of 0 repeats without end. It is set before
            // startAnimation, which reads it when the animation starts.
            view.loops = 0
            view.startAnimation()
        }
    }
}
