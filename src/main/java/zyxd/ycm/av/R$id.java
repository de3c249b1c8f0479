/*
 * Declares a fixed table of public static final int constants, one per name, inside the final
 * class R$id, with no methods that read or change them. Each field has a literal initializer, so
 * it is a compile-time constant: any class that names one gets the number copied into its own
 * compiled form, and a changed number here reaches that class only once it is compiled again. The
 * values rise strictly from the first declaration to the last, from 2131296257 up to 2131300736,
 * so no two fields share a number. Lookups therefore go one way by name, and comparisons should
 * use the names rather than numbers typed by hand.
 */
package zyxd.ycm.av;

/**
 * The class is final, so no subclass can add fields or hide these ones. No constructor is written,
 * so Java supplies a public no-argument one, but an instance would hold nothing because every
 * member is static. The dollar sign is a legal identifier character, so source code refers to a
 * member as R$id.BLOCK. Reading one of these constants does not start static initialization of the
 * class, because a constant variable's value is fixed at compile time.
 */
public final class R$id {
  /**
   * At 2131296257 this is the smallest value in the class, and each later field is larger than the
   * one above it, up to 2131300736 for zero_corner_chip. The first and last values are 4479 apart,
   * so the difference between any two fields here fits easily in an int.
   */
  public static final int BLOCK = 2131296257;
  
  /**
   * BOTH is one above BLOCK (2131296258 - 2131296257 = 1). Neighbours often step by exactly one,
   * but the step grows wherever a number has no field in this class, so code must not get one
   * constant by adding an offset to another.
   */
  public static final int BOTH = 2131296258;
  
  /**
   * Java names are case sensitive, so this BOTTOM (2131296259) and the lowercase bottom
   * (2131296614) are two separate constants 355 apart. Writing one where the other was meant still
   * compiles but yields a different number.
   */
  public static final int BOTTOM = 2131296259;
  
  /**
   * BOTTOM_END sorts before BOTTOM_START because E comes before S. Its value, 2131296260, is one
   * below BOTTOM_START's 2131296261, so the numbers climb in the same order as the names.
   */
  public static final int BOTTOM_END = 2131296260;
  
  public static final int BOTTOM_START = 2131296261;
  
  /**
   * Backward comes after the all-capital BOTTOM names because uppercase O (code 79) sorts before
   * lowercase a (code 97). Its value 2131296262 continues the rising sequence in that character
   * order.
   */
  public static final int Backward = 2131296262;
  
  /**
   * The four BaseQuickAdapter_ constants take the unbroken run 2131296263 to 2131296266. Their
   * suffixes databinding, dragging, swiping and viewholder are in alphabetical order, and the
   * values climb in the same order.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296263;
  
  public static final int BaseQuickAdapter_dragging_support = 2131296264;
  
  public static final int BaseQuickAdapter_swiping_support = 2131296265;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131296266;
  
  /**
   * Uppercase CENTER (2131296267) and lowercase center (2131296762) are distinct fields 495 apart.
   * Because they are compile-time constants, both can appear as case labels in one switch without
   * a duplicate-label error.
   */
  public static final int CENTER = 2131296267;
  
  /**
   * At 2131296269, Clear sits two above CENTER, so no field in this class holds 2131296268. Code
   * that walks the values by adding one at a time would land on a number that matches no name
   * here.
   */
  public static final int Clear = 2131296269;
  
  /**
   * EXACTLY is 2131296271, which leaves 2131296270 with no field here. This is the second
   * one-number hole in a row after CENTER, so the holes are not rare even at the start of the
   * table.
   */
  public static final int EXACTLY = 2131296271;
  
  /**
   * FixedBehind sorts before FixedFront because B precedes F. The values 2131296273 and 2131296274
   * follow that order with a step of one, after a hole at 2131296272.
   */
  public static final int FixedBehind = 2131296273;
  
  public static final int FixedFront = 2131296274;
  
  public static final int Forward = 2131296275;
  
  public static final int KeyboardView = 2131296276;
  
  /**
   * MatchLayout is 2131296280, four above KeyboardView's 2131296276. This leaves 2131296277,
   * 2131296278 and 2131296279 with no field here, a wider hole than the single-number ones above.
   */
  public static final int MatchLayout = 2131296280;
  
  /**
   * Uppercase NONE (2131296281) and lowercase none (2131298877) differ by 2596. A switch over
   * these values can tell the two apart, but a typo in the case of a letter silently picks the
   * other number.
   */
  public static final int NONE = 2131296281;
  
  /**
   * NORMAL (2131296282) and lowercase normal (2131298878) are also 2596 apart, the same gap as
   * NONE and none. Both pairs sit next to each other in each half of the table, which is why the
   * distance matches.
   */
  public static final int NORMAL = 2131296282;
  
  /**
   * NO_DEBUG sorts after NORMAL because R (code 82) comes before the underscore (code 95). It
   * therefore takes the larger value, 2131296283.
   */
  public static final int NO_DEBUG = 2131296283;
  
  public static final int SELECT = 2131296284;
  
  /**
   * SHOW_ALL is 2131296286, two above SELECT at 2131296284, so 2131296285 has no field here. The
   * three SHOW_ names then run without a hole, 2131296286 to 2131296288.
   */
  public static final int SHOW_ALL = 2131296286;
  
  public static final int SHOW_PATH = 2131296287;
  
  public static final int SHOW_PROGRESS = 2131296288;
  
  /**
   * Capitalised Scale (2131296290) and lowercase scale (2131299602) are separate constants 3312
   * apart. The number 2131296289 between SHOW_PROGRESS and Scale has no field here.
   */
  public static final int Scale = 2131296290;
  
  /**
   * Uppercase TOP (2131296291) and lowercase top (2131300106) differ by 3815. Like the other
   * case-only pairs, both are valid, distinct switch labels.
   */
  public static final int TOP = 2131296291;
  
  public static final int TOP_END = 2131296292;
  
  public static final int TOP_START = 2131296293;
  
  /**
   * Translate, at 2131296294, is the last name with a capital first letter. The next value,
   * accelerate's 2131296305, leaves ten numbers from 2131296295 to 2131296304 with no field in
   * this class.
   */
  public static final int Translate = 2131296294;
  
  /**
   * This is the first name that starts with a lowercase letter. Every name above begins with a
   * capital, which has a smaller character code, and each of those fields carries a smaller value
   * than 2131296305.
   */
  public static final int accelerate = 2131296305;
  
  public static final int accessibility_action_clickable_span = 2131296308;
  
  /**
   * The _0 suffix starts 32 accessibility_custom_action_ fields, _0 through _31. They fill the
   * unbroken run 2131296309 to 2131296340 but in text order, so a suffix cannot be added to _0's
   * value to reach its own field.
   */
  public static final int accessibility_custom_action_0 = 2131296309;
  
  public static final int accessibility_custom_action_1 = 2131296310;
  
  /**
   * The suffixes sort as text, not as numbers. So _10 (2131296311) comes right after _1
   * (2131296310) and before _11, well ahead of _2.
   */
  public static final int accessibility_custom_action_10 = 2131296311;
  
  public static final int accessibility_custom_action_11 = 2131296312;
  
  public static final int accessibility_custom_action_12 = 2131296313;
  
  public static final int accessibility_custom_action_13 = 2131296314;
  
  public static final int accessibility_custom_action_14 = 2131296315;
  
  public static final int accessibility_custom_action_15 = 2131296316;
  
  public static final int accessibility_custom_action_16 = 2131296317;
  
  public static final int accessibility_custom_action_17 = 2131296318;
  
  public static final int accessibility_custom_action_18 = 2131296319;
  
  public static final int accessibility_custom_action_19 = 2131296320;
  
  /**
   * _2 comes after _19 (2131296320) because the character 2 sorts after 1. Its value 2131296321 is
   * 12 above _0, not 2.
   */
  public static final int accessibility_custom_action_2 = 2131296321;
  
  public static final int accessibility_custom_action_20 = 2131296322;
  
  public static final int accessibility_custom_action_21 = 2131296323;
  
  public static final int accessibility_custom_action_22 = 2131296324;
  
  public static final int accessibility_custom_action_23 = 2131296325;
  
  public static final int accessibility_custom_action_24 = 2131296326;
  
  public static final int accessibility_custom_action_25 = 2131296327;
  
  public static final int accessibility_custom_action_26 = 2131296328;
  
  public static final int accessibility_custom_action_27 = 2131296329;
  
  public static final int accessibility_custom_action_28 = 2131296330;
  
  public static final int accessibility_custom_action_29 = 2131296331;
  
  /**
   * _3 is 2131296332, 23 above _0's 2131296309. _30 (2131296333) and _31 (2131296334) follow it
   * directly, again because the names sort as text.
   */
  public static final int accessibility_custom_action_3 = 2131296332;
  
  public static final int accessibility_custom_action_30 = 2131296333;
  
  public static final int accessibility_custom_action_31 = 2131296334;
  
  public static final int accessibility_custom_action_4 = 2131296335;
  
  public static final int accessibility_custom_action_5 = 2131296336;
  
  public static final int accessibility_custom_action_6 = 2131296337;
  
  public static final int accessibility_custom_action_7 = 2131296338;
  
  public static final int accessibility_custom_action_8 = 2131296339;
  
  /**
   * _9 has the highest value of the 32 custom action fields, 2131296340, while _31 sits lower at
   * 2131296334. Code that treats the largest of them as _31 would pick the wrong name.
   */
  public static final int accessibility_custom_action_9 = 2131296340;
  
  /**
   * actionDown is 2131296382, so the 41 numbers from 2131296341 to 2131296381 have no field here.
   * actionDown, actionDownUp and actionUp then take three numbers in a row.
   */
  public static final int actionDown = 2131296382;
  
  /**
   * A name that is a prefix of another sorts first, so actionDown (2131296382) comes just before
   * actionDownUp (2131296383).
   */
  public static final int actionDownUp = 2131296383;
  
  public static final int actionUp = 2131296384;
  
  /**
   * action_bar follows actionUp because uppercase U (code 85) sorts before the underscore (code
   * 95). This is why the underscore names with this prefix start at 2131296385 rather than before
   * actionDown.
   */
  public static final int action_bar = 2131296385;
  
  public static final int action_bar_activity_content = 2131296386;
  
  public static final int action_bar_container = 2131296387;
  
  public static final int action_bar_root = 2131296388;
  
  public static final int action_bar_spinner = 2131296389;
  
  public static final int action_bar_subtitle = 2131296390;
  
  public static final int action_bar_title = 2131296391;
  
  public static final int action_container = 2131296392;
  
  public static final int action_context_bar = 2131296393;
  
  public static final int action_divider = 2131296394;
  
  public static final int action_image = 2131296395;
  
  public static final int action_menu_divider = 2131296396;
  
  public static final int action_menu_presenter = 2131296397;
  
  public static final int action_mode_bar = 2131296398;
  
  public static final int action_mode_bar_stub = 2131296399;
  
  public static final int action_mode_close_button = 2131296400;
  
  public static final int action_text = 2131296401;
  
  /**
   * actions (2131296402) sorts after action_text (2131296401) because lowercase s (code 115)
   * follows the underscore (code 95). This reverses the order seen between actionUp and
   * action_bar.
   */
  public static final int actions = 2131296402;
  
  public static final int activityBanner = 2131296403;
  
  public static final int activityBannerFl = 2131296404;
  
  public static final int activityBannerFl2 = 2131296405;
  
  public static final int activityBannerView = 2131296406;
  
  /**
   * activity_chooser_view_content is 2131296412, leaving 2131296407 to 2131296411 with no field
   * after activityBannerView's 2131296406. The camelCase activityBanner names sort first because
   * uppercase B comes before the underscore.
   */
  public static final int activity_chooser_view_content = 2131296412;
  
  public static final int activity_restart = 2131296416;
  
  public static final int add = 2131296417;
  
  public static final int addWishTv = 2131296423;
  
  public static final int adminIv = 2131296425;
  
  public static final int alertTitle = 2131296442;
  
  public static final int aligned = 2131296443;
  
  public static final int allMicFl = 2131296445;
  
  public static final int allStates = 2131296447;
  
  public static final int alwaysHide = 2131296451;
  
  public static final int alwaysShow = 2131296452;
  
  public static final int alwaysShowAfterTouch = 2131296453;
  
  public static final int amountTv = 2131296454;
  
  public static final int animateToEnd = 2131296456;
  
  public static final int animateToStart = 2131296457;
  
  /**
   * antiClockwise sorts before anticipate because uppercase C (code 67) is lower than lowercase c
   * (code 99). Its value, 2131296471, is one below anticipate's 2131296472.
   */
  public static final int antiClockwise = 2131296471;
  
  public static final int anticipate = 2131296472;
  
  public static final int appBarLayout = 2131296476;
  
  public static final int applyNumTv = 2131296483;
  
  public static final int applyTv = 2131296485;
  
  public static final int asConfigured = 2131296486;
  
  public static final int async = 2131296487;
  
  public static final int auto = 2131296495;
  
  public static final int autoComplete = 2131296496;
  
  public static final int autoCompleteToEnd = 2131296497;
  
  public static final int autoCompleteToStart = 2131296498;
  
  public static final int avatar = 2131296499;
  
  public static final int avatarImage = 2131296506;
  
  public static final int avatarIv = 2131296507;
  
  public static final int avatarLayout = 2131296508;
  
  /**
   * avatarView is 2131296520, twelve above avatarLayout's 2131296508. This leaves eleven numbers,
   * 2131296509 to 2131296519, with no field here.
   */
  public static final int avatarView = 2131296520;
  
  /**
   * avatar_background sorts after every avatar name with a capital letter next, because the
   * underscore follows all uppercase letters. Its value 2131296521 is one past avatarView.
   */
  public static final int avatar_background = 2131296521;
  
  public static final int avatar_overlay_layout = 2131296522;
  
  public static final int awardIconIv = 2131296523;
  
  public static final int awardIntimacyTv = 2131296524;
  
  public static final int awardLayout = 2131296525;
  
  public static final int awardList = 2131296526;
  
  public static final int awardProgressBar = 2131296527;
  
  public static final int awardTv = 2131296528;
  
  public static final int backIv = 2131296529;
  
  /**
   * backIv2 directly follows backIv because the longer name extends the shorter one. Their values
   * are 2131296529 and 2131296530.
   */
  public static final int backIv2 = 2131296530;
  
  public static final int backLayout = 2131296531;
  
  public static final int backView = 2131296535;
  
  public static final int backgroundIv = 2131296536;
  
  public static final int backgroundLayout = 2131296540;
  
  public static final int backgroundOff = 2131296541;
  
  public static final int backgroundOn = 2131296542;
  
  public static final int backgroundView = 2131296544;
  
  public static final int badges = 2131296545;
  
  public static final int bagCoins = 2131296546;
  
  public static final int bagGetBtn = 2131296547;
  
  public static final int bagTitle = 2131296548;
  
  public static final int banner = 2131296549;
  
  public static final int bannerImageView = 2131296553;
  
  public static final int bannerIv = 2131296554;
  
  public static final int bannerView = 2131296558;
  
  public static final int bannerVipImageView = 2131296560;
  
  public static final int bannerWishLayout = 2131296561;
  
  /**
   * banner_data_key is 2131296562 and banner_pos_key is 2131296564, so 2131296563 has no field
   * between them. Both are ordinary int constants, with nothing in this class tying them to each
   * other.
   */
  public static final int banner_data_key = 2131296562;
  
  public static final int banner_pos_key = 2131296564;
  
  /**
   * baseline is 2131296584, which leaves nineteen numbers, 2131296565 to 2131296583, with no field
   * after banner_pos_key.
   */
  public static final int baseline = 2131296584;
  
  public static final int beautifulAvatarLayout = 2131296585;
  
  public static final int beautyAvatarIv = 2131296586;
  
  public static final int bestChoice = 2131296597;
  
  public static final int blocking = 2131296612;
  
  /**
   * Lowercase bottom is 2131296614, far from uppercase BOTTOM's 2131296259. The two belong to
   * different parts of the table, since every capitalised name sorts ahead of every lowercase one.
   */
  public static final int bottom = 2131296614;
  
  public static final int bottomContainer = 2131296616;
  
  public static final int bottomInputLayout = 2131296617;
  
  public static final int bottomMenuTv1 = 2131296622;
  
  public static final int bottomMenuTv2 = 2131296623;
  
  public static final int bottomMenuTv3 = 2131296624;
  
  public static final int bottomMenuTv4 = 2131296625;
  
  public static final int bottomOptLayout = 2131296626;
  
  public static final int bottomParent = 2131296627;
  
  public static final int bottomView = 2131296628;
  
  public static final int bottom_line = 2131296629;
  
  public static final int bottom_nar_bar = 2131296630;
  
  public static final int bounce = 2131296631;
  
  /**
   * btn (2131296637) opens a group of btn names that climb to btn_sure at 2131296671, with holes
   * between many of them. A name that is a prefix of another sorts first, so btn comes before
   * btnCheck.
   */
  public static final int btn = 2131296637;
  
  public static final int btnCheck = 2131296638;
  
  public static final int btnOk = 2131296639;
  
  public static final int btn_blacklist = 2131296644;
  
  public static final int btn_cancel = 2131296645;
  
  public static final int btn_close_dialog = 2131296647;
  
  public static final int btn_commit = 2131296648;
  
  public static final int btn_goto = 2131296653;
  
  public static final int btn_hide = 2131296656;
  
  public static final int btn_like = 2131296657;
  
  public static final int btn_personal = 2131296659;
  
  public static final int btn_remark = 2131296663;
  
  public static final int btn_report = 2131296664;
  
  public static final int btn_save_img = 2131296666;
  
  public static final int btn_sure = 2131296671;
  
  public static final int buttonPanel = 2131296679;
  
  public static final int callButton = 2131296686;
  
  public static final int callMeasure = 2131296693;
  
  public static final int callPlayIv = 2131296696;
  
  /**
   * cancelHideIKnow is 2131296747, so the fifty numbers 2131296697 to 2131296746 after callPlayIv
   * have no field here. This is one of the widest holes in the first part of the table.
   */
  public static final int cancelHideIKnow = 2131296747;
  
  public static final int cancelHideTxt = 2131296748;
  
  public static final int cancelTv = 2131296750;
  
  public static final int cancel_button = 2131296753;
  
  public static final int cardBgIv = 2131296754;
  
  public static final int carryVelocity = 2131296759;
  
  public static final int cb_original = 2131296761;
  
  /**
   * Lowercase center (2131296762) is 495 above uppercase CENTER. centerPreviewLayout follows at
   * 2131296763 because it extends this name.
   */
  public static final int center = 2131296762;
  
  public static final int centerPreviewLayout = 2131296763;
  
  public static final int chain = 2131296766;
  
  public static final int chain2 = 2131296767;
  
  /**
   * characterTv1 is 2131296787, twenty above chain2's 2131296767. The nineteen numbers in between
   * belong to no field here.
   */
  public static final int characterTv1 = 2131296787;
  
  public static final int characterTv2 = 2131296788;
  
  public static final int chargeHotTxt = 2131296795;
  
  public static final int charmLeveIv = 2131296799;
  
  public static final int charmView = 2131296801;
  
  public static final int chatAvatarIv = 2131296802;
  
  public static final int chatBackIv = 2131296803;
  
  public static final int chatBackgroundLayout = 2131296804;
  
  public static final int chatBackgroundLayoutWhite = 2131296805;
  
  public static final int chatBanner = 2131296806;
  
  public static final int chatCoverIv = 2131296808;
  
  public static final int chatCoverSvga = 2131296809;
  
  public static final int chatDiamondCountTv = 2131296810;
  
  public static final int chatGiftAnimation = 2131296812;
  
  public static final int chatGuardCancel = 2131296813;
  
  public static final int chatGuardCard = 2131296814;
  
  public static final int chatGuardDesc = 2131296815;
  
  public static final int chatGuardMoney = 2131296816;
  
  public static final int chatGuardSure = 2131296817;
  
  /**
   * chatIntimacy (2131296822), chatIntimacyDesc, chatIntimacyTitle and chatIntimacyVideo take four
   * numbers in a row. The shortest name comes first, and the rest sort by their suffixes D, T and
   * V.
   */
  public static final int chatIntimacy = 2131296822;
  
  public static final int chatIntimacyDesc = 2131296823;
  
  public static final int chatIntimacyTitle = 2131296824;
  
  public static final int chatIntimacyVideo = 2131296825;
  
  public static final int chatMediaGiftTag = 2131296827;
  
  public static final int chatMsgSendStateFail = 2131296828;
  
  public static final int chatMsgSendStateProgress = 2131296829;
  
  public static final int chatOnlineLayout = 2131296831;
  
  public static final int chatPageFreeVideoTipsIv = 2131296832;
  
  public static final int chatPageGiftToastParent = 2131296833;
  
  public static final int chatPageGiftToastTitle = 2131296834;
  
  public static final int chatPageQAView = 2131296837;
  
  public static final int chatRoomIv = 2131296841;
  
  public static final int chatTextTv = 2131296843;
  
  public static final int chatTimeTv = 2131296844;
  
  public static final int chatTipsIntimacyLvTv = 2131296845;
  
  /**
   * chat_pop_menu_content_view is 2131296858, thirteen above chatTipsIntimacyLvTv's 2131296845.
   * The underscore sorts after all letters with capitals, so this name follows every chat name in
   * camelCase.
   */
  public static final int chat_pop_menu_content_view = 2131296858;
  
  public static final int chat_tip_btn = 2131296864;
  
  public static final int chat_tip_btn2 = 2131296865;
  
  public static final int chat_tip_text = 2131296866;
  
  /**
   * checkbox (2131296883) through chronometer (2131296890) hold eight numbers with no hole:
   * checkbox, checked, chip, chip1, chip2, chip3, chip_group and chronometer.
   */
  public static final int checkbox = 2131296883;
  
  public static final int checked = 2131296884;
  
  public static final int chip = 2131296885;
  
  public static final int chip1 = 2131296886;
  
  public static final int chip2 = 2131296887;
  
  public static final int chip3 = 2131296888;
  
  public static final int chip_group = 2131296889;
  
  public static final int chronometer = 2131296890;
  
  public static final int circle = 2131296891;
  
  public static final int city_view = 2131296893;
  
  public static final int clGiftLayout = 2131296894;
  
  public static final int clReply = 2131296895;
  
  public static final int cl_one = 2131296896;
  
  public static final int cl_three = 2131296897;
  
  public static final int cl_two = 2131296898;
  
  public static final int claim_time = 2131296899;
  
  public static final int clearLog = 2131296900;
  
  public static final int clear_text = 2131296902;
  
  /**
   * clockInTv (2131296905) sorts before clockwise (2131296906) because uppercase I (code 73) is
   * lower than lowercase w (code 119).
   */
  public static final int clockInTv = 2131296905;
  
  public static final int clockwise = 2131296906;
  
  public static final int closeDeleteDesc = 2131296907;
  
  public static final int closeDeleteName = 2131296908;
  
  public static final int closeDialog = 2131296909;
  
  public static final int closeIv = 2131296921;
  
  public static final int closeRoomLayout = 2131296923;
  
  public static final int closest = 2131296930;
  
  public static final int coinsIv = 2131296933;
  
  public static final int column = 2131296938;
  
  public static final int column_reverse = 2131296939;
  
  public static final int comet = 2131296940;
  
  public static final int commentDialogBottomView = 2131296950;
  
  public static final int commentDialogCount = 2131296951;
  
  public static final int commentDialogParent = 2131296952;
  
  public static final int commentDialogRecycleView = 2131296953;
  
  public static final int commonLikeView = 2131296961;
  
  public static final int confirm_button = 2131296966;
  
  public static final int constraint = 2131296975;
  
  public static final int container = 2131296977;
  
  public static final int containerLayout = 2131296978;
  
  /**
   * content starts a run of names with the same prefix, from 2131296979 to contentTv at
   * 2131296989. The numbers 2131296985 and 2131296988 have no field among them.
   */
  public static final int content = 2131296979;
  
  public static final int contentButton = 2131296980;
  
  public static final int contentContainer = 2131296981;
  
  public static final int contentEt = 2131296982;
  
  public static final int contentIcon = 2131296983;
  
  public static final int contentLayout = 2131296984;
  
  public static final int contentPanel = 2131296986;
  
  public static final int contentParent = 2131296987;
  
  public static final int contentTv = 2131296989;
  
  public static final int continuousVelocity = 2131296993;
  
  public static final int contributionListView = 2131296994;
  
  public static final int contributionValueTv = 2131296997;
  
  public static final int contribution_rl = 2131296998;
  
  public static final int controls_shadow = 2131296999;
  
  /**
   * controls_wrapper is 2131297000, one above controls_shadow at 2131296999. Values keep rising
   * across the change in the thousands digit; nothing in this class gives that digit a meaning.
   */
  public static final int controls_wrapper = 2131297000;
  
  public static final int conversationManagerAllRead = 2131297005;
  
  public static final int conversationManagerCancel = 2131297006;
  
  public static final int conversationManagerMsg = 2131297010;
  
  public static final int coordinator = 2131297015;
  
  public static final int cos = 2131297017;
  
  public static final int countEt = 2131297020;
  
  public static final int countTv = 2131297021;
  
  public static final int countUnitTv = 2131297022;
  
  public static final int coverIv = 2131297024;
  
  public static final int crash_error_info = 2131297030;
  
  public static final int createLivePreview = 2131297033;
  
  public static final int createLivePreviewTv = 2131297034;
  
  public static final int createRoom = 2131297035;
  
  public static final int currentState = 2131297037;
  
  public static final int custom = 2131297052;
  
  public static final int customPanel = 2131297055;
  
  /**
   * cut is 2131297062, seven above customPanel's 2131297055. Because cu-s sorts before cu-t, the
   * custom names keep the smaller values.
   */
  public static final int cut = 2131297062;
  
  public static final int daily_prestige_cl = 2131297074;
  
  public static final int daily_prestige_head_cl = 2131297075;
  
  public static final int daily_rank_layout = 2131297076;
  
  public static final int date_picker_actions = 2131297086;
  
  public static final int dayTvLeftTv = 2131297092;
  
  public static final int dayTvRightTv = 2131297093;
  
  public static final int decelerate = 2131297094;
  
  public static final int decelerateAndComplete = 2131297095;
  
  public static final int decor_content_parent = 2131297096;
  
  public static final int default_activity_button = 2131297097;
  
  public static final int deleteIv = 2131297101;
  
  public static final int deltaRelative = 2131297105;
  
  public static final int design_bottom_sheet = 2131297109;
  
  public static final int design_menu_item_action_area = 2131297110;
  
  public static final int design_menu_item_action_area_stub = 2131297111;
  
  public static final int design_menu_item_text = 2131297112;
  
  public static final int design_navigation_view = 2131297113;
  
  public static final int dialogCancel = 2131297114;
  
  public static final int dialogClose = 2131297115;
  
  public static final int dialogConfirm = 2131297116;
  
  public static final int dialogContent = 2131297117;
  
  public static final int dialogContent2 = 2131297118;
  
  /**
   * dialogDes is 2131297120, two above dialogContent2's 2131297118, so 2131297119 has no field
   * here.
   */
  public static final int dialogDes = 2131297120;
  
  public static final int dialogSure = 2131297124;
  
  public static final int dialogTitle = 2131297126;
  
  public static final int dialog_button = 2131297127;
  
  public static final int discountGetTv = 2131297144;
  
  public static final int discountIv = 2131297145;
  
  public static final int discountLayout = 2131297146;
  
  public static final int disturbLayout = 2131297151;
  
  public static final int disturbTv = 2131297152;
  
  public static final int dotIv = 2131297154;
  
  /**
   * The eight drag names take the unbroken run 2131297157 to 2131297164, in alphabetical order
   * from dragAnticlockwise to dragUp. dragDown (2131297159) therefore falls between dragClockwise
   * and dragEnd, not next to dragUp.
   */
  public static final int dragAnticlockwise = 2131297157;
  
  public static final int dragClockwise = 2131297158;
  
  public static final int dragDown = 2131297159;
  
  public static final int dragEnd = 2131297160;
  
  public static final int dragLeft = 2131297161;
  
  public static final int dragRight = 2131297162;
  
  public static final int dragStart = 2131297163;
  
  public static final int dragUp = 2131297164;
  
  public static final int dropdown_menu = 2131297184;
  
  public static final int durationTv = 2131297194;
  
  public static final int dynamicCommentInput = 2131297200;
  
  public static final int dynamicCommentInputLikeIcon = 2131297201;
  
  public static final int dynamicCommentInputLikeParent = 2131297202;
  
  public static final int dynamicCommentInputLikeText = 2131297203;
  
  public static final int dynamicCommentInputMargin = 2131297204;
  
  public static final int dynamicCommentInputParent = 2131297205;
  
  public static final int dynamicCommentParent = 2131297206;
  
  public static final int dynamicCommentSend = 2131297207;
  
  public static final int dynamicDetailCommentClickParent = 2131297212;
  
  public static final int dynamicDetailCommentContent = 2131297213;
  
  public static final int dynamicDetailCommentTime = 2131297224;
  
  public static final int dynamicDetailCommentUserIcon = 2131297225;
  
  public static final int dynamicDetailCommentUserName = 2131297226;
  
  /**
   * easeIn is 2131297366, so the 139 numbers from 2131297227 to 2131297365 after
   * dynamicDetailCommentUserName have no field in this class. No other gap in this class is
   * larger.
   */
  public static final int easeIn = 2131297366;
  
  public static final int easeInOut = 2131297367;
  
  public static final int easeOut = 2131297368;
  
  public static final int east = 2131297369;
  
  public static final int editCoverTv = 2131297373;
  
  public static final int editNoticeTv = 2131297393;
  
  public static final int edit_query = 2131297419;
  
  public static final int emojiIv = 2131297431;
  
  public static final int emptyButton = 2131297432;
  
  public static final int emptyButtonLayout = 2131297433;
  
  public static final int emptyIcon = 2131297434;
  
  public static final int emptyIv = 2131297435;
  
  public static final int emptyLayout = 2131297436;
  
  public static final int emptyTv = 2131297437;
  
  public static final int emptyView = 2131297438;
  
  public static final int empty_retry_view = 2131297439;
  
  /**
   * end is 2131297441. It differs from the similar-sounding BOTTOM_END (2131296260) and TOP_END
   * (2131296292), so each of these is a separate switch label.
   */
  public static final int end = 2131297441;
  
  public static final int error_image = 2131297454;
  
  public static final int error_retry_view = 2131297455;
  
  public static final int exchangeStateTv = 2131297465;
  
  public static final int expand_activities_button = 2131297468;
  
  public static final int expanded_menu = 2131297469;
  
  public static final int extInfo = 2131297470;
  
  public static final int extInfoTv = 2131297471;
  
  public static final int faceCollectIv = 2131297473;
  
  public static final int faceDeleteIv = 2131297474;
  
  public static final int faceListView = 2131297475;
  
  public static final int faceSearchIv = 2131297476;
  
  public static final int faceView = 2131297477;
  
  public static final int face_img = 2131297479;
  
  public static final int fade = 2131297481;
  
  public static final int familyAvatarIv = 2131297484;
  
  public static final int familyFunRL = 2131297488;
  
  public static final int familyLiveChatIv = 2131297496;
  
  public static final int familyNameTv = 2131297500;
  
  public static final int familySelectUserLayout = 2131297502;
  
  public static final int familyTask = 2131297525;
  
  public static final int familyTaskEntrance = 2131297526;
  
  public static final int family_challenge_cl = 2131297529;
  
  public static final int family_contribution_cl = 2131297530;
  
  public static final int family_task_cl = 2131297531;
  
  public static final int fateAngelIv = 2131297532;
  
  /**
   * fill (2131297541) and filled (2131297544) are three apart. The prefix name comes first, and
   * 2131297542 and 2131297543 have no field here.
   */
  public static final int fill = 2131297541;
  
  public static final int filled = 2131297544;
  
  public static final int finishFl = 2131297564;
  
  public static final int finishIv = 2131297565;
  
  public static final int finishLayout1 = 2131297566;
  
  public static final int finishLayout2 = 2131297567;
  
  public static final int finishRoomLayout = 2131297568;
  
  public static final int finishTv = 2131297569;
  
  public static final int finishTxtTv = 2131297570;
  
  public static final int first_image = 2131297571;
  
  public static final int fixed = 2131297574;
  
  public static final int flReplyContent = 2131297575;
  
  public static final int flSendGift = 2131297576;
  
  public static final int fl_avatar = 2131297577;
  
  public static final int fl_like_container = 2131297579;
  
  public static final int fl_remind_prestige = 2131297581;
  
  /**
   * flex_end is 2131297585 and flex_start is 2131297586. The two differ only after the underscore,
   * where e sorts before s.
   */
  public static final int flex_end = 2131297585;
  
  public static final int flex_start = 2131297586;
  
  public static final int flip = 2131297587;
  
  public static final int floatLiveLayout = 2131297588;
  
  public static final int floating = 2131297589;
  
  public static final int foldFl = 2131297591;
  
  public static final int foldTv = 2131297592;
  
  public static final int folder_list = 2131297593;
  
  public static final int followTv = 2131297594;
  
  public static final int forbidBt = 2131297596;
  
  public static final int forbidMsgTv = 2131297602;
  
  public static final int forever = 2131297607;
  
  /**
   * fragment_container (2131297620) and fragment_container_view_tag (2131297621) follow each other
   * because the second extends the first.
   */
  public static final int fragment_container = 2131297620;
  
  public static final int fragment_container_view_tag = 2131297621;
  
  public static final int freeIcon = 2131297623;
  
  public static final int friendDayTv = 2131297627;
  
  public static final int frost = 2131297644;
  
  public static final int getSuccessLayout = 2131297664;
  
  public static final int getSuccessTv = 2131297665;
  
  public static final int ghost_view = 2131297666;
  
  public static final int ghost_view_holder = 2131297667;
  
  public static final int gifIv = 2131297668;
  
  public static final int giftAmountTv = 2131297670;
  
  public static final int giftBackgroundIv = 2131297671;
  
  public static final int giftBanner = 2131297672;
  
  public static final int giftCoinsNumTv = 2131297673;
  
  public static final int giftContentCl = 2131297674;
  
  public static final int giftContentLayout = 2131297675;
  
  public static final int giftContentView = 2131297676;
  
  public static final int giftCountTv = 2131297677;
  
  /**
   * giftIconIv is 2131297679, two above giftCountTv's 2131297677, so 2131297678 has no field here.
   * The gift names continue in text order up to giftWishBanner at 2131297706.
   */
  public static final int giftIconIv = 2131297679;
  
  public static final int giftIconLeftIv = 2131297680;
  
  public static final int giftIv = 2131297681;
  
  public static final int giftIv1 = 2131297682;
  
  public static final int giftIv2 = 2131297683;
  
  public static final int giftIv3 = 2131297684;
  
  public static final int giftLabelIv = 2131297685;
  
  public static final int giftLayout = 2131297686;
  
  public static final int giftNameTv = 2131297688;
  
  public static final int giftNumLayout = 2131297689;
  
  public static final int giftNumTextTv = 2131297690;
  
  public static final int giftNumTv = 2131297691;
  
  public static final int giftPanel = 2131297692;
  
  public static final int giftPriceTv = 2131297693;
  
  public static final int giftSelectedIv = 2131297694;
  
  public static final int giftSendIv = 2131297695;
  
  public static final int giftSendUserCountTv = 2131297698;
  
  public static final int giftSendUserTv = 2131297699;
  
  public static final int giftWishBanner = 2131297706;
  
  /**
   * glide_custom_view_target_tag is 2131297718. Like every constant here, it is a plain int, and
   * nothing in this class ties it to any library.
   */
  public static final int glide_custom_view_target_tag = 2131297718;
  
  public static final int gone = 2131297719;
  
  public static final int group_divider = 2131297724;
  
  public static final int guardChatEntranceClick = 2131297730;
  
  public static final int guardChatEntranceWomanClick = 2131297731;
  
  public static final int guardEntranceIv = 2131297736;
  
  public static final int guidanceContentTv = 2131297770;
  
  /**
   * guideline (2131297771) comes before guideline1_2, guideline1_3 and guideline2_3 (2131297772 to
   * 2131297774). The digits and underscores after the prefix sort by their character codes: 1
   * before 2, and _2 before _3.
   */
  public static final int guideline = 2131297771;
  
  public static final int guideline1_2 = 2131297772;
  
  public static final int guideline1_3 = 2131297773;
  
  public static final int guideline2_3 = 2131297774;
  
  public static final int headView = 2131297782;
  
  public static final int helloTv = 2131297816;
  
  /**
   * home is 2131297845, and the next value, honorRequest's 2131297986, leaves 140 numbers from
   * 2131297846 to 2131297985 with no field here.
   */
  public static final int home = 2131297845;
  
  public static final int honorRequest = 2131297986;
  
  public static final int horizontal = 2131297987;
  
  public static final int horizontal_only = 2131297988;
  
  public static final int hostIv = 2131297989;
  
  /**
   * icon (2131297996) and iconIv (2131297997) are followed by iconLayout at 2131298001. This
   * leaves 2131297998 to 2131298000 with no field here.
   */
  public static final int icon = 2131297996;
  
  public static final int iconIv = 2131297997;
  
  public static final int iconLayout = 2131298001;
  
  public static final int icon_group = 2131298002;
  
  public static final int ignore = 2131298009;
  
  public static final int ignoreRequest = 2131298010;
  
  public static final int image = 2131298013;
  
  public static final int imageIv = 2131298017;
  
  public static final int imageLayout = 2131298018;
  
  public static final int imageSelectIv = 2131298021;
  
  public static final int imageView = 2131298024;
  
  public static final int image_view_crop = 2131298028;
  
  public static final int image_view_logo = 2131298029;
  
  public static final int image_view_state_aspect_ratio = 2131298030;
  
  public static final int image_view_state_rotate = 2131298031;
  
  public static final int image_view_state_scale = 2131298032;
  
  public static final int immediateStop = 2131298045;
  
  public static final int inRoomFl = 2131298047;
  
  public static final int included = 2131298048;
  
  public static final int indication = 2131298049;
  
  public static final int indicator = 2131298050;
  
  public static final int info = 2131298052;
  
  public static final int infoDescTv = 2131298053;
  
  public static final int infoLayout1 = 2131298055;
  
  public static final int inputClearIv = 2131298068;
  
  public static final int inputEt = 2131298071;
  
  public static final int inputFaceIv = 2131298072;
  
  public static final int inputLayout = 2131298074;
  
  public static final int inputTv = 2131298075;
  
  public static final int inputView = 2131298076;
  
  public static final int inputVoiceIv = 2131298077;
  
  public static final int interactiveTv = 2131298081;
  
  /**
   * intimacyBg starts 36 intimacy names with no holes, 2131298082 through intimacyValueTv at
   * 2131298117. Because the run is unbroken, a value minus 2131298082 gives its place in the text
   * order of these names; intimacyLvTv, at 2131298107, is the 26th.
   */
  public static final int intimacyBg = 2131298082;
  
  public static final int intimacyCurrentLv = 2131298083;
  
  public static final int intimacyCurrentValue = 2131298084;
  
  public static final int intimacyHelp = 2131298085;
  
  public static final int intimacyIconIv = 2131298086;
  
  public static final int intimacyIconLeft = 2131298087;
  
  public static final int intimacyIconRight = 2131298088;
  
  /**
   * intimacyInterval (2131298089) follows intimacyIconRight because lowercase n (code 110) sorts
   * after lowercase c (code 99) in the second place after the shared prefix.
   */
  public static final int intimacyInterval = 2131298089;
  
  public static final int intimacyItemContainer = 2131298090;
  
  public static final int intimacyItemParent = 2131298091;
  
  public static final int intimacyIv = 2131298092;
  
  public static final int intimacyLayout = 2131298093;
  
  public static final int intimacyLockIcon = 2131298094;
  
  public static final int intimacyLoveIv = 2131298095;
  
  /**
   * intimacyLvCount (2131298096) starts the Lv names. They run to intimacyLvUpTv (2131298108)
   * before intimacyNextLv, because uppercase L sorts before uppercase N.
   */
  public static final int intimacyLvCount = 2131298096;
  
  public static final int intimacyLvDescIcon1 = 2131298097;
  
  public static final int intimacyLvDescIcon2 = 2131298098;
  
  public static final int intimacyLvDescParent = 2131298099;
  
  public static final int intimacyLvDescParent1 = 2131298100;
  
  public static final int intimacyLvDescParent2 = 2131298101;
  
  public static final int intimacyLvDescTitle1 = 2131298102;
  
  public static final int intimacyLvDescTitle2 = 2131298103;
  
  public static final int intimacyLvIconRight = 2131298104;
  
  public static final int intimacyLvIv = 2131298105;
  
  public static final int intimacyLvTitle = 2131298106;
  
  public static final int intimacyLvTv = 2131298107;
  
  public static final int intimacyLvUpTv = 2131298108;
  
  public static final int intimacyNextLv = 2131298109;
  
  public static final int intimacyProgressEmpty = 2131298110;
  
  public static final int intimacyProgressIntimacy = 2131298111;
  
  public static final int intimacyTipsTv = 2131298112;
  
  public static final int intimacyTitleTv = 2131298113;
  
  public static final int intimacyTopLayout = 2131298114;
  
  public static final int intimacyTv = 2131298115;
  
  public static final int intimacyUpTv = 2131298116;
  
  public static final int intimacyValueTv = 2131298117;
  
  /**
   * invisible is 2131298132, fifteen above intimacyValueTv. The numbers 2131298118 to 2131298131
   * have no field here.
   */
  public static final int invisible = 2131298132;
  
  public static final int inviteTv = 2131298137;
  
  public static final int isOnlineTv = 2131298140;
  
  public static final int isOnlineTv2 = 2131298141;
  
  public static final int italic = 2131298144;
  
  public static final int itemContentLayout = 2131298145;
  
  /**
   * item_answer (2131298148) follows itemContentLayout (2131298145) because uppercase C sorts
   * before the underscore. 2131298146 and 2131298147 have no field here.
   */
  public static final int item_answer = 2131298148;
  
  public static final int item_answer_icon = 2131298149;
  
  public static final int item_icon = 2131298151;
  
  public static final int item_question = 2131298152;
  
  public static final int item_question_list = 2131298153;
  
  public static final int item_question_tip = 2131298154;
  
  public static final int item_question_tip_icon = 2131298155;
  
  public static final int item_question_tip_lin = 2131298156;
  
  public static final int item_question_title = 2131298157;
  
  public static final int item_touch_helper_previous_elevation = 2131298160;
  
  public static final int ivClearRef = 2131298166;
  
  public static final int ivEditor = 2131298167;
  
  public static final int ivImage = 2131298168;
  
  public static final int ivPicture = 2131298169;
  
  public static final int ivPlay = 2131298170;
  
  /**
   * iv_avatar (2131298172) follows ivPlay (2131298170) because uppercase P (code 80) sorts before
   * the underscore (code 95). The iv_ names run up to iv_up_arrow at 2131298205.
   */
  public static final int iv_avatar = 2131298172;
  
  public static final int iv_close = 2131298175;
  
  public static final int iv_family_challenge = 2131298179;
  
  public static final int iv_family_task = 2131298180;
  
  public static final int iv_light = 2131298188;
  
  public static final int iv_like_heart = 2131298189;
  
  public static final int iv_photo = 2131298191;
  
  public static final int iv_play_back = 2131298194;
  
  public static final int iv_play_fast = 2131298195;
  
  public static final int iv_play_video = 2131298196;
  
  public static final int iv_prestige = 2131298197;
  
  public static final int iv_toast = 2131298202;
  
  public static final int iv_treasure_box = 2131298204;
  
  public static final int iv_up_arrow = 2131298205;
  
  /**
   * jumpToEnd (2131298211) and jumpToStart (2131298212) are adjacent, ordered by E before S after
   * the shared prefix.
   */
  public static final int jumpToEnd = 2131298211;
  
  public static final int jumpToStart = 2131298212;
  
  public static final int labeled = 2131298215;
  
  public static final int largeLabel = 2131298216;
  
  public static final int layout = 2131298219;
  
  public static final int layout_aspect_ratio = 2131298238;
  
  public static final int layout_family_task = 2131298246;
  
  public static final int layout_rotate_wheel = 2131298260;
  
  public static final int layout_scale_wheel = 2131298262;
  
  public static final int layout_unread_num = 2131298266;
  
  /**
   * left is 2131298273. It differs from the right field (2131299525) by 1252, so swapping the two
   * names changes the number that reaches the caller.
   */
  public static final int left = 2131298273;
  
  public static final int leftAccostTv = 2131298274;
  
  public static final int leftAvatarIv = 2131298275;
  
  public static final int leftHeartIv = 2131298276;
  
  public static final int leftIconIv = 2131298277;
  
  public static final int leftIv = 2131298278;
  
  public static final int leveLayout = 2131298285;
  
  public static final int levelIconIv = 2131298288;
  
  public static final int levelTv = 2131298289;
  
  public static final int levelView = 2131298291;
  
  public static final int like_container = 2131298303;
  
  public static final int like_svg = 2131298304;
  
  /**
   * line (2131298314), line1, line3 and lineView follow each other. The bare name sorts first,
   * then the digit suffixes, then uppercase V.
   */
  public static final int line = 2131298314;
  
  public static final int line1 = 2131298315;
  
  public static final int line3 = 2131298316;
  
  public static final int lineView = 2131298319;
  
  public static final int linear = 2131298330;
  
  public static final int linkServiceTv = 2131298332;
  
  public static final int listMode = 2131298333;
  
  public static final int list_item = 2131298334;
  
  public static final int liveAdminTv = 2131298335;
  
  public static final int liveAgreeCheckClick = 2131298336;
  
  public static final int liveAgreeTv = 2131298337;
  
  public static final int liveAvatar = 2131298338;
  
  public static final int liveCheckClickIv = 2131298339;
  
  public static final int liveHostTv = 2131298340;
  
  public static final int liveIv = 2131298341;
  
  public static final int liveLayout = 2131298342;
  
  public static final int liveOwnerTv = 2131298343;
  
  /**
   * ll_content (2131298363) heads eight ll_content names running to 2131298370 without a hole. The
   * level suffixes 1 to 3 come before _reward, because digits sort before letters.
   */
  public static final int ll_content = 2131298363;
  
  public static final int ll_content_level1 = 2131298364;
  
  public static final int ll_content_level2 = 2131298365;
  
  public static final int ll_content_level3 = 2131298366;
  
  public static final int ll_content_reward = 2131298367;
  
  public static final int ll_content_reward_level1 = 2131298368;
  
  public static final int ll_content_reward_level2 = 2131298369;
  
  public static final int ll_content_reward_level3 = 2131298370;
  
  public static final int ll_play_menu = 2131298372;
  
  public static final int ll_prestige_value = 2131298373;
  
  public static final int load_more_load_complete_view = 2131298375;
  
  public static final int load_more_load_end_view = 2131298376;
  
  public static final int load_more_load_fail_view = 2131298377;
  
  public static final int load_more_loading_view = 2131298378;
  
  public static final int loading = 2131298379;
  
  public static final int loadingIv = 2131298380;
  
  public static final int loadingTv = 2131298381;
  
  public static final int loadingView = 2131298382;
  
  public static final int loading_progress = 2131298383;
  
  public static final int loading_text = 2131298384;
  
  public static final int lockLayout = 2131298391;
  
  /**
   * logTv is 2131298392. The next field, longCopyTv at 2131298452, leaves fifty-nine numbers from
   * 2131298393 to 2131298451 with no field here.
   */
  public static final int logTv = 2131298392;
  
  public static final int longCopyTv = 2131298452;
  
  public static final int longReportTv = 2131298453;
  
  public static final int lookTv = 2131298454;
  
  public static final int loveIv = 2131298455;
  
  public static final int lvIconIv = 2131298471;
  
  public static final int lvTv = 2131298472;
  
  /**
   * mBackgroundIv (2131298475) starts the m names that have a capital second letter. They all sort
   * before magical (2131298519) because uppercase letters precede lowercase a.
   */
  public static final int mBackgroundIv = 2131298475;
  
  public static final int mChatFloatOperationLayout = 2131298478;
  
  public static final int mChatOperationLayout = 2131298479;
  
  public static final int mGiftDisplayView = 2131298480;
  
  public static final int mGiftPanel = 2131298482;
  
  public static final int mHorizontalScrollView = 2131298483;
  
  public static final int mIRecyclerView = 2131298484;
  
  public static final int mIntimacyTipsView = 2131298485;
  
  public static final int mPlaceholderView = 2131298496;
  
  public static final int mPlayRecyclerView = 2131298498;
  
  public static final int mQuickHelloLayout = 2131298502;
  
  public static final int mRankBanner = 2131298503;
  
  /**
   * mRecyclerView (2131298507) and mRefreshLayout (2131298508) share the prefix mRe, and c sorts
   * before f.
   */
  public static final int mRecyclerView = 2131298507;
  
  public static final int mRefreshLayout = 2131298508;
  
  public static final int mScrollView = 2131298509;
  
  public static final int mSmartRefreshLayout = 2131298511;
  
  public static final int mToolsRecyclerView = 2131298512;
  
  public static final int mViewPager = 2131298516;
  
  public static final int mWishPanel = 2131298517;
  
  public static final int mXTabLayout = 2131298518;
  
  /**
   * magical, at 2131298519, is the first m name with a lowercase second letter. It sits one above
   * mXTabLayout (2131298518), the last name with a capital second letter.
   */
  public static final int magical = 2131298519;
  
  public static final int managerIv = 2131298521;
  
  public static final int masked = 2131298523;
  
  public static final int maskingView = 2131298524;
  
  public static final int match_constraint = 2131298537;
  
  /**
   * match_parent (2131298538) follows match_constraint (2131298537) because c sorts before p after
   * the underscore.
   */
  public static final int match_parent = 2131298538;
  
  public static final int medalIv = 2131298551;
  
  public static final int mediaIv = 2131298561;
  
  public static final int mediaLayout = 2131298562;
  
  public static final int mediaList = 2131298563;
  
  public static final int memorialIv = 2131298565;
  
  public static final int memorialWallIv = 2131298566;
  
  public static final int menu_content_layout = 2131298576;
  
  public static final int menu_crop = 2131298577;
  
  public static final int menu_loader = 2131298578;
  
  /**
   * message (2131298579) precedes messageBackgroundView and the other message names, which end at
   * messageText, 2131298591.
   */
  public static final int message = 2131298579;
  
  public static final int messageBackgroundView = 2131298580;
  
  public static final int messageContentLayout = 2131298582;
  
  public static final int messageCountTv = 2131298583;
  
  public static final int messageList = 2131298586;
  
  public static final int messageRightRedView = 2131298588;
  
  public static final int messageSendTv = 2131298589;
  
  public static final int messageText = 2131298591;
  
  public static final int micGiftFl = 2131298593;
  
  public static final int micIv = 2131298594;
  
  public static final int micMuted = 2131298595;
  
  public static final int micOptTv = 2131298596;
  
  /**
   * Its value 2131298597 lies one above micOptTv (2131298596) and one below micTypeTv
   * (2131298598). In value order, this constant falls between those two fields.
   */
  public static final int jaldeVikView = 2131298597;
  
  public static final int micTypeTv = 2131298598;
  
  public static final int middle = 2131298599;
  
  public static final int middleLayout = 2131298600;
  
  /**
   * minLiveLayout is 2131298605. The next value, mini's 2131298650, leaves forty-four numbers,
   * 2131298606 to 2131298649, with no field here.
   */
  public static final int minLiveLayout = 2131298605;
  
  public static final int mini = 2131298650;
  
  public static final int moHooTv = 2131298651;
  
  /**
   * month_grid (2131298654) begins six month names that run without a hole to month_title at
   * 2131298659.
   */
  public static final int month_grid = 2131298654;
  
  public static final int month_navigation_bar = 2131298655;
  
  public static final int month_navigation_fragment_toggle = 2131298656;
  
  public static final int month_navigation_next = 2131298657;
  
  public static final int month_navigation_previous = 2131298658;
  
  public static final int month_title = 2131298659;
  
  public static final int moreBlacklistTv = 2131298660;
  
  public static final int moreCancel = 2131298661;
  
  public static final int moreFunDot = 2131298662;
  
  public static final int moreFunIv = 2131298663;
  
  public static final int moreFunLayout = 2131298664;
  
  public static final int moreIv = 2131298666;
  
  public static final int moreKillTv = 2131298667;
  
  public static final int moreLayout = 2131298668;
  
  public static final int moreLock = 2131298669;
  
  public static final int moreManagerTv = 2131298670;
  
  public static final int moreMenu = 2131298672;
  
  public static final int moreMenuBadge = 2131298673;
  
  public static final int moreMenuIv = 2131298674;
  
  public static final int moreMuteTv = 2131298676;
  
  public static final int moreReportTv = 2131298677;
  
  public static final int moreRoomBlacklistTv = 2131298678;
  
  public static final int moreUserInfoTv = 2131298680;
  
  public static final int motion_base = 2131298687;
  
  public static final int msgContentLayout = 2131298690;
  
  public static final int msgLayout = 2131298691;
  
  public static final int msgTv = 2131298692;
  
  /**
   * mtrl_calendar_day_selector_frame begins twenty mtrl_ fields that fill 2131298696 to 2131298715
   * with no hole. The calendar names come before the card and child names, which come before the
   * picker names, following the letters after the prefix.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131298696;
  
  public static final int mtrl_calendar_days_of_week = 2131298697;
  
  public static final int mtrl_calendar_frame = 2131298698;
  
  public static final int mtrl_calendar_main_pane = 2131298699;
  
  public static final int mtrl_calendar_months = 2131298700;
  
  public static final int mtrl_calendar_selection_frame = 2131298701;
  
  public static final int mtrl_calendar_text_input_frame = 2131298702;
  
  public static final int mtrl_calendar_year_selector_frame = 2131298703;
  
  public static final int mtrl_card_checked_layer_id = 2131298704;
  
  public static final int mtrl_child_content_container = 2131298705;
  
  public static final int mtrl_internal_children_alpha_tag = 2131298706;
  
  public static final int mtrl_picker_fullscreen = 2131298707;
  
  public static final int mtrl_picker_header = 2131298708;
  
  public static final int mtrl_picker_header_selection_text = 2131298709;
  
  public static final int mtrl_picker_header_title_and_selection = 2131298710;
  
  public static final int mtrl_picker_header_toggle = 2131298711;
  
  public static final int mtrl_picker_text_input_date = 2131298712;
  
  public static final int mtrl_picker_text_input_range_end = 2131298713;
  
  public static final int mtrl_picker_text_input_range_start = 2131298714;
  
  public static final int mtrl_picker_title_text = 2131298715;
  
  public static final int multipleUserLayout = 2131298719;
  
  public static final int multipleUserListView = 2131298720;
  
  public static final int multipleUserTv = 2131298721;
  
  public static final int multiply = 2131298722;
  
  public static final int music_seek_bar = 2131298724;
  
  public static final int muteIv = 2131298725;
  
  /**
   * myLoading is 2131298778, fifty-three above muteIv's 2131298725, so the fifty-two numbers in
   * between have no field here.
   */
  public static final int myLoading = 2131298778;
  
  /**
   * nameTv is 2131298835, which leaves fifty-six numbers after myLoading with no field, 2131298779
   * to 2131298834.
   */
  public static final int nameTv = 2131298835;
  
  public static final int navLayout = 2131298836;
  
  public static final int navigation_header_container = 2131298837;
  
  public static final int negativeBtn = 2131298841;
  
  public static final int negativeLayout = 2131298842;
  
  public static final int netErrorTip = 2131298844;
  
  public static final int netWorkTipsParent = 2131298845;
  
  public static final int neverCompleteToEnd = 2131298847;
  
  public static final int neverCompleteToStart = 2131298848;
  
  public static final int newUnReadLayout = 2131298851;
  
  public static final int nextConversationIv = 2131298852;
  
  public static final int nextConversationTv = 2131298853;
  
  public static final int nicknameTv = 2131298867;
  
  public static final int noDataTv = 2131298868;
  
  public static final int noState = 2131298872;
  
  public static final int no_network_retry_view = 2131298876;
  
  /**
   * Lowercase none (2131298877) is 2596 above uppercase NONE. Lowercase normal follows it at
   * 2131298878, which mirrors the NONE and NORMAL pair near the top.
   */
  public static final int none = 2131298877;
  
  public static final int normal = 2131298878;
  
  public static final int north = 2131298879;
  
  public static final int notOpenBottomIv = 2131298880;
  
  public static final int notOpenTopLayout = 2131298881;
  
  public static final int noticeContentExtraTv = 2131298882;
  
  public static final int noticeContentTv = 2131298883;
  
  public static final int noticeLayout = 2131298886;
  
  public static final int noticeTv = 2131298888;
  
  public static final int notification_background = 2131298889;
  
  public static final int notification_main_column = 2131298890;
  
  public static final int notification_main_column_container = 2131298891;
  
  public static final int notifyFamily = 2131298897;
  
  public static final int nowrap = 2131298918;
  
  public static final int nullImg = 2131298921;
  
  public static final int nullTxt = 2131298924;
  
  public static final int nullView = 2131298925;
  
  public static final int numCheckIv = 2131298926;
  
  public static final int numListView = 2131298928;
  
  public static final int number = 2131298929;
  
  public static final int numberTv = 2131298930;
  
  /**
   * off is 2131298974, so forty-three numbers after numberTv (2131298930) have no field here.
   */
  public static final int off = 2131298974;
  
  public static final int okTv = 2131298978;
  
  /**
   * on (2131298979) comes after okTv (2131298978) because n follows k in the second letter. on and
   * off are not adjacent, since okTv sorts between them.
   */
  public static final int on = 2131298979;
  
  public static final int onlineIv = 2131298982;
  
  public static final int onlineMoreIv = 2131298984;
  
  public static final int onlineNums = 2131298986;
  
  public static final int onlineUserCountTv = 2131298989;
  
  public static final int openRedPacketHintTv = 2131298994;
  
  public static final int openTv = 2131298995;
  
  public static final int openVipBtn = 2131298996;
  
  /**
   * optListView is 2131298999 and optMicCloseIv is 2131299000. Their order comes from L before M,
   * not from the round number.
   */
  public static final int optListView = 2131298999;
  
  public static final int optMicCloseIv = 2131299000;
  
  public static final int optMicLayout = 2131299001;
  
  public static final int optMicManageTv = 2131299002;
  
  public static final int optTv = 2131299003;
  
  public static final int optionButton = 2131299004;
  
  public static final int originalPriceTv = 2131299007;
  
  public static final int other = 2131299008;
  
  public static final int otherRoomTv = 2131299017;
  
  public static final int outline = 2131299019;
  
  public static final int overall_rank_layout = 2131299020;
  
  public static final int overshoot = 2131299021;
  
  public static final int packed = 2131299024;
  
  public static final int parallax = 2131299027;
  
  public static final int parent = 2131299028;
  
  public static final int parentPanel = 2131299029;
  
  public static final int parentRelative = 2131299030;
  
  public static final int parent_matrix = 2131299031;
  
  public static final int password_toggle = 2131299032;
  
  public static final int path = 2131299034;
  
  public static final int pathRelative = 2131299035;
  
  public static final int payTopView = 2131299043;
  
  public static final int percent = 2131299050;
  
  public static final int permissionIcon = 2131299051;
  
  public static final int permissionText = 2131299052;
  
  public static final int permissionTitle = 2131299053;
  
  public static final int permissionsLayout = 2131299055;
  
  /**
   * personalBasicItem is 2131299138. This leaves eighty-two numbers, 2131299056 to 2131299137,
   * after permissionsLayout with no field here.
   */
  public static final int personalBasicItem = 2131299138;
  
  public static final int personalBasicTxt = 2131299139;
  
  public static final int pictures = 2131299154;
  
  public static final int picturesLayout = 2131299155;
  
  public static final int pin = 2131299156;
  
  public static final int pinnedAvatarIv = 2131299157;
  
  public static final int pinnedMsgTv = 2131299158;
  
  public static final int pinnedNameTv = 2131299159;
  
  public static final int pinnedTimeTv = 2131299160;
  
  public static final int pinnedTv = 2131299161;
  
  public static final int playIv = 2131299163;
  
  public static final int playMediaIv = 2131299164;
  
  public static final int playTitleTv = 2131299166;
  
  public static final int position = 2131299170;
  
  public static final int positionIv = 2131299171;
  
  public static final int positionView = 2131299172;
  
  public static final int positiveBtn = 2131299173;
  
  public static final int positiveLayout = 2131299174;
  
  public static final int postLayout = 2131299175;
  
  /**
   * The six prestige_ fields fill 2131299185 to 2131299190 in text order: 1_1, 1_2, 1_3, 2_2, 2_3,
   * 3_3. Pairs such as 2_1 have no field, so the value cannot be found by arithmetic on the two
   * digits.
   */
  public static final int prestige_1_1 = 2131299185;
  
  public static final int prestige_1_2 = 2131299186;
  
  public static final int prestige_1_3 = 2131299187;
  
  public static final int prestige_2_2 = 2131299188;
  
  public static final int prestige_2_3 = 2131299189;
  
  public static final int prestige_3_3 = 2131299190;
  
  public static final int preview_image = 2131299193;
  
  public static final int priceUnitTv = 2131299196;
  
  public static final int progress = 2131299212;
  
  public static final int progressLayout = 2131299213;
  
  public static final int progress_circular = 2131299215;
  
  public static final int progress_horizontal = 2131299216;
  
  public static final int promptTV = 2131299223;
  
  public static final int province_view = 2131299234;
  
  /**
   * ps_complete_select starts sixteen ps_ fields that fill 2131299236 to 2131299251 with no hole.
   * ps_iv names sort before ps_rl, and ps_rl names before ps_tv, as i, r and t would suggest.
   */
  public static final int ps_complete_select = 2131299236;
  
  public static final int ps_iv_arrow = 2131299237;
  
  public static final int ps_iv_delete = 2131299238;
  
  public static final int ps_iv_left_back = 2131299239;
  
  public static final int ps_rl_album_bg = 2131299240;
  
  public static final int ps_rl_album_click = 2131299241;
  
  public static final int ps_tv_cancel = 2131299242;
  
  public static final int ps_tv_complete = 2131299243;
  
  public static final int ps_tv_editor = 2131299244;
  
  public static final int ps_tv_photo = 2131299245;
  
  public static final int ps_tv_preview = 2131299246;
  
  public static final int ps_tv_select_num = 2131299247;
  
  public static final int ps_tv_selected = 2131299248;
  
  public static final int ps_tv_selected_word = 2131299249;
  
  public static final int ps_tv_title = 2131299250;
  
  public static final int ps_tv_video = 2131299251;
  
  public static final int qaContentTv = 2131299263;
  
  public static final int qaHintIv = 2131299264;
  
  public static final int qaItemTv = 2131299265;
  
  public static final int qaLayout = 2131299266;
  
  public static final int qmFloatLayout = 2131299267;
  
  public static final int quickListView = 2131299272;
  
  public static final int radio = 2131299274;
  
  public static final int range = 2131299276;
  
  public static final int rateTv = 2131299281;
  
  public static final int react_frame = 2131299288;
  
  /**
   * received (2131299305) and received_like (2131299306) are adjacent because the second extends
   * the first.
   */
  public static final int received = 2131299305;
  
  public static final int received_like = 2131299306;
  
  public static final int rechargeGiftTv = 2131299334;
  
  /**
   * rectangles is 2131299377, far above rechargeGiftTv's 2131299334. The forty-two numbers in
   * between have no field here.
   */
  public static final int rectangles = 2131299377;
  
  public static final int recycler = 2131299378;
  
  public static final int recycler_gallery = 2131299380;
  
  public static final int redPacketIv = 2131299381;
  
  public static final int redPacketLayout = 2131299382;
  
  public static final int redPacketName = 2131299383;
  
  public static final int redPacketPriceInput = 2131299384;
  
  public static final int redPacketStateTv = 2131299385;
  
  public static final int redPacketTv = 2131299386;
  
  public static final int redTv = 2131299387;
  
  public static final int registerTipsGenderConfirm = 2131299412;
  
  public static final int registerTipsGenderName = 2131299413;
  
  public static final int remarkTv = 2131299427;
  
  public static final int replayLayout = 2131299456;
  
  public static final int replyInfoTv = 2131299459;
  
  public static final int resultLayout = 2131299494;
  
  public static final int reverseSawtooth = 2131299498;
  
  public static final int rf_claim = 2131299523;
  
  public static final int rf_treasure = 2131299524;
  
  /**
   * right is 2131299525. rightAccostTv, rightAvatarIv and the other right names follow, and the
   * underscore names right_icon and right_side come last at 2131299537 and 2131299538.
   */
  public static final int right = 2131299525;
  
  public static final int rightAccostTv = 2131299526;
  
  public static final int rightAvatarIv = 2131299527;
  
  public static final int rightHeartIv = 2131299529;
  
  public static final int rightIconIv = 2131299530;
  
  public static final int rightIv = 2131299531;
  
  public static final int rightLayout = 2131299532;
  
  public static final int rightRedView = 2131299535;
  
  public static final int right_icon = 2131299537;
  
  public static final int right_side = 2131299538;
  
  public static final int rlFamilyBeautiful = 2131299539;
  
  public static final int rlFamilyGiftWall = 2131299540;
  
  public static final int rl_area_picker_header = 2131299541;
  
  public static final int rl_root = 2131299544;
  
  public static final int rl_title_bar = 2131299545;
  
  public static final int roleIv = 2131299546;
  
  public static final int roleTv = 2131299547;
  
  public static final int roleView = 2131299548;
  
  /**
   * roomAvatar starts nine room names that fill 2131299549 to 2131299557 with no hole, ending with
   * roomTv.
   */
  public static final int roomAvatar = 2131299549;
  
  public static final int roomCloseLayout = 2131299550;
  
  public static final int roomHeadView = 2131299551;
  
  public static final int roomIdTv = 2131299552;
  
  public static final int roomInfoLayout = 2131299553;
  
  public static final int roomMessageView = 2131299554;
  
  public static final int roomNameTv = 2131299555;
  
  public static final int roomPlayIv = 2131299556;
  
  public static final int roomTv = 2131299557;
  
  public static final int rootLayout = 2131299560;
  
  public static final int rootLayoutCl = 2131299561;
  
  public static final int rootView = 2131299563;
  
  /**
   * rootViewBg (2131299564) sorts before root_layout (2131299565) because uppercase V precedes the
   * underscore.
   */
  public static final int rootViewBg = 2131299564;
  
  public static final int root_layout = 2131299565;
  
  public static final int rotate_scroll_wheel = 2131299566;
  
  public static final int round_group = 2131299569;
  
  public static final int rounded = 2131299571;
  
  public static final int row = 2131299572;
  
  public static final int row_index_key = 2131299573;
  
  public static final int row_reverse = 2131299574;
  
  public static final int rtv_like_count = 2131299576;
  
  public static final int rule = 2131299578;
  
  public static final int rvOnlineList = 2131299586;
  
  public static final int rv_contribution = 2131299587;
  
  public static final int rv_dynamic = 2131299588;
  
  public static final int rv_family_challenge = 2131299589;
  
  public static final int rv_family_task = 2131299590;
  
  public static final int saveTv = 2131299598;
  
  public static final int save_non_transition_alpha = 2131299599;
  
  public static final int save_overlay_view = 2131299600;
  
  public static final int sawtooth = 2131299601;
  
  /**
   * Lowercase scale is 2131299602, 3312 above capitalised Scale. scale_scroll_wheel follows at
   * 2131299603 because it extends this name.
   */
  public static final int scale = 2131299602;
  
  public static final int scale_scroll_wheel = 2131299603;
  
  public static final int screen = 2131299606;
  
  public static final int scrollIndicatorDown = 2131299620;
  
  public static final int scrollIndicatorUp = 2131299621;
  
  public static final int scrollView = 2131299622;
  
  public static final int scrollable = 2131299624;
  
  public static final int searchHistoryLayout = 2131299628;
  
  public static final int searchInput = 2131299629;
  
  public static final int searchListView = 2131299631;
  
  /**
   * search_badge (2131299633) follows searchListView (2131299631) because every camelCase search
   * name sorts before the underscore ones. 2131299632 has no field here.
   */
  public static final int search_badge = 2131299633;
  
  public static final int search_bar = 2131299634;
  
  public static final int search_button = 2131299635;
  
  public static final int search_close_btn = 2131299636;
  
  public static final int search_edit_frame = 2131299637;
  
  public static final int search_go_btn = 2131299638;
  
  public static final int search_mag_icon = 2131299640;
  
  public static final int search_plate = 2131299641;
  
  public static final int search_src_text = 2131299642;
  
  public static final int search_voice_btn = 2131299643;
  
  public static final int selectUserLayout = 2131299650;
  
  public static final int selectUserMoreIv = 2131299651;
  
  public static final int selectUserTv = 2131299652;
  
  public static final int select_click_area = 2131299653;
  
  public static final int select_dialog_listview = 2131299654;
  
  public static final int selected = 2131299655;
  
  /**
   * sendButton (2131299656) and the other send names run to sendTv at 2131299670. 2131299657,
   * 2131299665, 2131299666, 2131299668 and 2131299669 have no field here.
   */
  public static final int sendButton = 2131299656;
  
  public static final int sendGiftAvatarIv = 2131299658;
  
  public static final int sendGiftAvatarTv = 2131299659;
  
  public static final int sendGiftIv = 2131299660;
  
  public static final int sendGiftLayout = 2131299661;
  
  public static final int sendGiftTv = 2131299662;
  
  public static final int sendIconLl = 2131299663;
  
  public static final int sendIconSvg = 2131299664;
  
  public static final int sendRedPacketTv = 2131299667;
  
  public static final int sendTv = 2131299670;
  
  /**
   * setTopIv is 2131299705, so thirty-four numbers after sendTv, 2131299671 to 2131299704, have no
   * field here.
   */
  public static final int setTopIv = 2131299705;
  
  public static final int setWishTv = 2131299706;
  
  public static final int sexIv = 2131299713;
  
  public static final int sexTv = 2131299716;
  
  public static final int sexView = 2131299718;
  
  public static final int shapeLoadingView = 2131299743;
  
  public static final int shareLoveRePush = 2131299760;
  
  public static final int shareLoveUploadProgress = 2131299766;
  
  public static final int shareLoveUploadProgressPercent = 2131299767;
  
  public static final int shareLoveUploadPush = 2131299768;
  
  public static final int shareLoveUploadSuccess = 2131299769;
  
  public static final int sharedValueSet = 2131299778;
  
  public static final int sharedValueUnset = 2131299779;
  
  public static final int shortcut = 2131299780;
  
  public static final int showWhenTouch = 2131299784;
  
  public static final int signTv = 2131299808;
  
  public static final int sin = 2131299811;
  
  public static final int single = 2131299813;
  
  public static final int singleUserLayout = 2131299814;
  
  public static final int skipped = 2131299816;
  
  public static final int sl_item_pos = 2131299817;
  
  public static final int slide = 2131299818;
  
  public static final int smallLabel = 2131299841;
  
  public static final int smartRefreshLayout = 2131299843;
  
  public static final int snackbar_action = 2131299846;
  
  public static final int snackbar_text = 2131299847;
  
  /**
   * south is 2131299859, while north, east and west sit at 2131298879, 2131297369 and 2131300650.
   * Each of the four is separate, and their order comes only from their spelling.
   */
  public static final int south = 2131299859;
  
  public static final int spaceRuleIv = 2131299860;
  
  public static final int spaceRuleIv2 = 2131299861;
  
  public static final int spaceTv1 = 2131299862;
  
  public static final int spaceTv2 = 2131299863;
  
  public static final int space_around = 2131299864;
  
  public static final int space_between = 2131299865;
  
  public static final int space_evenly = 2131299866;
  
  public static final int spacer = 2131299867;
  
  public static final int speakHintTv = 2131299868;
  
  public static final int speakLayout = 2131299869;
  
  public static final int speakTimeTv = 2131299870;
  
  public static final int speakTv = 2131299871;
  
  public static final int special_effects_controller_view_tag = 2131299872;
  
  public static final int speckIconIv = 2131299873;
  
  public static final int spline = 2131299877;
  
  public static final int split_action_bar = 2131299878;
  
  public static final int spread = 2131299879;
  
  public static final int spread_inside = 2131299880;
  
  public static final int spring = 2131299881;
  
  public static final int square = 2131299882;
  
  public static final int src_atop = 2131299883;
  
  public static final int src_in = 2131299884;
  
  public static final int src_over = 2131299885;
  
  /**
   * The five srl_classics_ fields fill 2131299886 to 2131299890 with no hole, in the order arrow,
   * center, progress, title, update.
   */
  public static final int srl_classics_arrow = 2131299886;
  
  public static final int srl_classics_center = 2131299887;
  
  public static final int srl_classics_progress = 2131299888;
  
  public static final int srl_classics_title = 2131299889;
  
  public static final int srl_classics_update = 2131299890;
  
  public static final int standard = 2131299892;
  
  public static final int start = 2131299894;
  
  public static final int startHorizontal = 2131299895;
  
  public static final int startVertical = 2131299898;
  
  public static final int stateBar = 2131299902;
  
  public static final int stateLayout = 2131299906;
  
  public static final int stateView = 2131299908;
  
  /**
   * state_aspect_ratio (2131299909), state_rotate and state_scale follow stateView (2131299908)
   * because uppercase V sorts before the underscore.
   */
  public static final int state_aspect_ratio = 2131299909;
  
  public static final int state_rotate = 2131299910;
  
  public static final int state_scale = 2131299911;
  
  public static final int staticLayout = 2131299912;
  
  public static final int staticPostLayout = 2131299913;
  
  public static final int statusBarViewEmpty = 2131299914;
  
  public static final int statusBarViewEmpty2 = 2131299915;
  
  public static final int statusTv = 2131299917;
  
  public static final int statusView = 2131299918;
  
  public static final int stop = 2131299921;
  
  public static final int stretch = 2131299937;
  
  public static final int submenuarrow = 2131299941;
  
  public static final int submit_area = 2131299942;
  
  public static final int support_container = 2131299950;
  
  public static final int sureBtn = 2131299951;
  
  public static final int svgaImageView = 2131299956;
  
  public static final int svgaImageView2 = 2131299957;
  
  public static final int svgaImageView3 = 2131299958;
  
  public static final int svgaView = 2131299960;
  
  public static final int sweetLoveIv = 2131299965;
  
  public static final int sweetSpaceIconIv = 2131299966;
  
  public static final int sweetSpaceOnView = 2131299967;
  
  public static final int sweetSpaceTv = 2131299968;
  
  public static final int sweetTaskList = 2131299969;
  
  public static final int system = 2131299973;
  
  public static final int tabLayout = 2131299987;
  
  public static final int tabMode = 2131299988;
  
  public static final int tagLayout = 2131299994;
  
  public static final int tagListIv = 2131299995;
  
  public static final int tagListLayout = 2131299996;
  
  public static final int tagListTv = 2131299997;
  
  public static final int tagListView = 2131299998;
  
  public static final int tagView = 2131300007;
  
  public static final int tagViewIv = 2131300008;
  
  /**
   * tag_accessibility_actions begins the tag_ names at 2131300009. These run to 2131300022 with a
   * single hole at 2131300013.
   */
  public static final int tag_accessibility_actions = 2131300009;
  
  public static final int tag_accessibility_clickable_spans = 2131300010;
  
  public static final int tag_accessibility_heading = 2131300011;
  
  public static final int tag_accessibility_pane_title = 2131300012;
  
  public static final int tag_on_apply_window_listener = 2131300014;
  
  public static final int tag_on_receive_content_listener = 2131300015;
  
  public static final int tag_on_receive_content_mime_types = 2131300016;
  
  public static final int tag_screen_reader_focusable = 2131300017;
  
  public static final int tag_state_description = 2131300018;
  
  public static final int tag_transition_group = 2131300019;
  
  public static final int tag_unhandled_key_event_manager = 2131300020;
  
  public static final int tag_unhandled_key_listeners = 2131300021;
  
  public static final int tag_window_insets_animation_callback = 2131300022;
  
  public static final int taskButtonTv = 2131300024;
  
  public static final int taskDescTv = 2131300025;
  
  public static final int taskIconIv = 2131300026;
  
  public static final int taskListView = 2131300027;
  
  public static final int taskMenuIv = 2131300028;
  
  public static final int taskTitleTv = 2131300029;
  
  public static final int test_checkbox_android_button_tint = 2131300030;
  
  public static final int test_checkbox_app_button_tint = 2131300031;
  
  /**
   * text is 2131300032 and text2 is 2131300033. textSpacerNoButtons follows at 2131300035, so
   * 2131300034 has no field here.
   */
  public static final int text = 2131300032;
  
  public static final int text2 = 2131300033;
  
  public static final int textSpacerNoButtons = 2131300035;
  
  public static final int textSpacerNoTitle = 2131300036;
  
  public static final int textTv = 2131300038;
  
  public static final int text_input_end_icon = 2131300040;
  
  public static final int text_input_start_icon = 2131300041;
  
  public static final int text_view_crop = 2131300042;
  
  public static final int text_view_rotate = 2131300043;
  
  public static final int text_view_scale = 2131300044;
  
  public static final int textinput_counter = 2131300045;
  
  public static final int textinput_error = 2131300046;
  
  public static final int textinput_helper_text = 2131300047;
  
  public static final int textinput_placeholder = 2131300048;
  
  public static final int textinput_prefix_text = 2131300049;
  
  public static final int textinput_suffix_text = 2131300050;
  
  public static final int thanksCheckIv = 2131300051;
  
  public static final int thanksHintTv = 2131300052;
  
  public static final int thanksListView = 2131300053;
  
  public static final int thanksTv = 2131300054;
  
  public static final int time = 2131300060;
  
  public static final int timeTv = 2131300061;
  
  public static final int tipsButLayout1 = 2131300064;
  
  public static final int tipsButLayout2 = 2131300065;
  
  public static final int tipsButton1 = 2131300066;
  
  public static final int tipsButton2 = 2131300067;
  
  public static final int tipsButtonLayout = 2131300068;
  
  public static final int tipsTv = 2131300071;
  
  /**
   * title (2131300073) and titleTv (2131300079) are six apart. The names between them belong to
   * titleDividerNoCustom at 2131300076, with the rest holding no field.
   */
  public static final int title = 2131300073;
  
  public static final int titleDividerNoCustom = 2131300076;
  
  public static final int titleTv = 2131300079;
  
  public static final int title_bar = 2131300085;
  
  public static final int title_bar_line = 2131300086;
  
  public static final int title_template = 2131300088;
  
  public static final int toLastView = 2131300096;
  
  public static final int toolTitleTv = 2131300101;
  
  public static final int toolbar = 2131300102;
  
  public static final int toolbarInclude = 2131300103;
  
  public static final int toolbar_title = 2131300105;
  
  /**
   * Lowercase top is 2131300106, 3815 above uppercase TOP. The top1 to top3 avatar and consume
   * names follow at 2131300107 to 2131300112, because digits sort before letters.
   */
  public static final int top = 2131300106;
  
  public static final int top1AvatarIv = 2131300107;
  
  public static final int top1ConsumeTv = 2131300108;
  
  public static final int top2AvatarIv = 2131300109;
  
  public static final int top2ConsumeTv = 2131300110;
  
  public static final int top3AvatarIv = 2131300111;
  
  public static final int top3ConsumeTv = 2131300112;
  
  public static final int topLayout = 2131300122;
  
  public static final int topLayout1 = 2131300123;
  
  public static final int topLayout2 = 2131300124;
  
  public static final int topLayout3 = 2131300125;
  
  public static final int topPanel = 2131300132;
  
  public static final int topTagIv = 2131300135;
  
  public static final int topViewBackImg = 2131300139;
  
  public static final int topViewTitle = 2131300145;
  
  public static final int top_line = 2131300149;
  
  public static final int top_status_bar = 2131300154;
  
  /**
   * totalUserCountTv is 2131300208, which leaves fifty-three numbers after top_status_bar,
   * 2131300155 to 2131300207, with no field here.
   */
  public static final int totalUserCountTv = 2131300208;
  
  public static final int touch_outside = 2131300211;
  
  public static final int transition_current_scene = 2131300219;
  
  public static final int transition_layout_save = 2131300220;
  
  public static final int transition_position = 2131300221;
  
  public static final int transition_scene_layoutid_cache = 2131300222;
  
  public static final int transition_transform = 2131300223;
  
  public static final int treasureLevelIv = 2131300224;
  
  public static final int treasureView = 2131300225;
  
  public static final int treasureView_progress = 2131300226;
  
  public static final int triangle = 2131300227;
  
  public static final int truthSendIv = 2131300230;
  
  public static final int tvBeautyRank = 2131300233;
  
  public static final int tvCamera = 2131300234;
  
  public static final int tvChatEmoji = 2131300235;
  
  public static final int tvCheck = 2131300236;
  
  public static final int tvGiftWall = 2131300245;
  
  public static final int tvLeft = 2131300248;
  
  public static final int tvRight = 2131300259;
  
  public static final int tvTitle = 2131300268;
  
  /**
   * tv_area_picker_confirm (2131300278) comes after tvTitle (2131300268), since every camelCase tv
   * name sorts ahead of the underscore ones. Nine numbers in between have no field here.
   */
  public static final int tv_area_picker_confirm = 2131300278;
  
  public static final int tv_area_picker_title = 2131300279;
  
  public static final int tv_audio_name = 2131300280;
  
  public static final int tv_black_status = 2131300281;
  
  public static final int tv_claim = 2131300282;
  
  public static final int tv_content = 2131300284;
  
  public static final int tv_current_data_time = 2131300287;
  
  public static final int tv_current_time = 2131300288;
  
  public static final int tv_data_empty = 2131300289;
  
  public static final int tv_divvy_reward = 2131300291;
  
  public static final int tv_divvy_reward_level1 = 2131300292;
  
  public static final int tv_divvy_reward_level2 = 2131300293;
  
  public static final int tv_divvy_reward_level3 = 2131300294;
  
  public static final int tv_duration = 2131300295;
  
  public static final int tv_family_contribution = 2131300297;
  
  public static final int tv_family_contribution_tips = 2131300298;
  
  public static final int tv_family_contribution_title = 2131300299;
  
  public static final int tv_folder_name = 2131300301;
  
  public static final int tv_like_count = 2131300309;
  
  public static final int tv_lottery = 2131300312;
  
  public static final int tv_media_tag = 2131300313;
  
  public static final int tv_mention_me = 2131300314;
  
  public static final int tv_mention_num = 2131300315;
  
  public static final int tv_name = 2131300318;
  
  public static final int tv_prestige = 2131300321;
  
  public static final int tv_prestige_level1 = 2131300322;
  
  public static final int tv_prestige_level2 = 2131300323;
  
  public static final int tv_prestige_level3 = 2131300324;
  
  public static final int tv_prestige_more = 2131300325;
  
  public static final int tv_prestige_more_level1 = 2131300326;
  
  public static final int tv_prestige_more_level2 = 2131300327;
  
  public static final int tv_prestige_more_level3 = 2131300328;
  
  public static final int tv_prestige_rank_title = 2131300329;
  
  public static final int tv_prestige_rank_value = 2131300330;
  
  public static final int tv_prestige_title = 2131300331;
  
  public static final int tv_prestige_value = 2131300332;
  
  public static final int tv_prompt = 2131300334;
  
  public static final int tv_refresh_time = 2131300335;
  
  public static final int tv_remind_prestige = 2131300336;
  
  public static final int tv_reward = 2131300337;
  
  public static final int tv_reward_level1 = 2131300338;
  
  public static final int tv_reward_level2 = 2131300339;
  
  public static final int tv_reward_level3 = 2131300340;
  
  public static final int tv_select_tag = 2131300341;
  
  public static final int tv_subtitle = 2131300348;
  
  public static final int tv_tab_rightIcon = 2131300349;
  
  public static final int tv_tab_title = 2131300350;
  
  public static final int tv_tag = 2131300351;
  
  public static final int tv_title = 2131300353;
  
  public static final int tv_total_duration = 2131300355;
  
  public static final int txt_hide = 2131300368;
  
  public static final int txt_like = 2131300369;
  
  /**
   * ucrop (2131300379) and its three underscore variants take 2131300379 to 2131300382. 2131300383
   * and 2131300384 have no field before unchecked.
   */
  public static final int ucrop = 2131300379;
  
  public static final int ucrop_frame = 2131300380;
  
  public static final int ucrop_multiple = 2131300381;
  
  public static final int ucrop_photobox = 2131300382;
  
  public static final int unchecked = 2131300385;
  
  public static final int uniform = 2131300386;
  
  public static final int unlabeled = 2131300387;
  
  public static final int unreadTv = 2131300388;
  
  public static final int up = 2131300389;
  
  public static final int upDownMic = 2131300390;
  
  public static final int userAuthTv = 2131300406;
  
  public static final int userAvatarIv = 2131300407;
  
  public static final int userAvatarLayout = 2131300408;
  
  public static final int userGetGoldTv = 2131300412;
  
  public static final int userGiftAvatarIv = 2131300413;
  
  public static final int userInfoContentLayout = 2131300416;
  
  public static final int userInfoInclude = 2131300418;
  
  public static final int userInfoIv2 = 2131300419;
  
  public static final int userInfoTv1 = 2131300421;
  
  public static final int userInfoTv2 = 2131300422;
  
  public static final int userInfoTv3 = 2131300423;
  
  public static final int userListView = 2131300424;
  
  public static final int userMicLayout = 2131300425;
  
  public static final int userNameTv = 2131300426;
  
  public static final int userOptLayout = 2131300427;
  
  public static final int utvBottomIconView = 2131300434;
  
  public static final int utvLeftIconView = 2131300435;
  
  public static final int utvRightIconView = 2131300436;
  
  public static final int utvTopIconView = 2131300437;
  
  public static final int verifyTv1 = 2131300453;
  
  public static final int verifyTv2 = 2131300454;
  
  public static final int verifyTv3 = 2131300455;
  
  /**
   * vertical (2131300458) and vertical_only (2131300459) are adjacent. Their counterparts
   * horizontal and horizontal_only sit at 2131297987 and 2131297988.
   */
  public static final int vertical = 2131300458;
  
  public static final int vertical_only = 2131300459;
  
  public static final int videoCoverIv = 2131300469;
  
  public static final int videoFrameLayout = 2131300476;
  
  public static final int videoGuide = 2131300478;
  
  public static final int videoLayout = 2131300481;
  
  public static final int videoPlayView = 2131300489;
  
  public static final int videoTipsLayout = 2131300495;
  
  public static final int video_float_view = 2131300502;
  
  public static final int video_line = 2131300503;
  
  public static final int viewBorder = 2131300517;
  
  public static final int viewLine = 2131300518;
  
  public static final int view_current_select = 2131300519;
  
  public static final int view_offset_helper = 2131300520;
  
  public static final int view_overlay = 2131300521;
  
  public static final int view_transition = 2131300522;
  
  /**
   * The three view_tree_ fields run 2131300523 to 2131300525 in the order lifecycle, saved, view.
   * They end the view names.
   */
  public static final int view_tree_lifecycle_owner = 2131300523;
  
  public static final int view_tree_saved_state_registry_owner = 2131300524;
  
  public static final int view_tree_view_model_store_owner = 2131300525;
  
  /**
   * vipNameTv is 2131300548, which leaves twenty-two numbers after
   * view_tree_view_model_store_owner, 2131300526 to 2131300547, with no field here.
   */
  public static final int vipNameTv = 2131300548;
  
  public static final int vipPayAliLayout = 2131300551;
  
  public static final int vipPayButtonLL = 2131300552;
  
  public static final int vipPayProtocolTv = 2131300554;
  
  public static final int vipPayWeChatLayout = 2131300555;
  
  public static final int vipPriceTv = 2131300556;
  
  public static final int vipReceiveTv = 2131300558;
  
  public static final int vipSendLayout = 2131300559;
  
  public static final int vipSendPayTv = 2131300560;
  
  public static final int vipTagIv = 2131300562;
  
  public static final int visible = 2131300594;
  
  public static final int visible_removing_fragment_view_tag = 2131300595;
  
  public static final int voiceAnimIv = 2131300600;
  
  public static final int voiceDurationTv = 2131300605;
  
  public static final int voiceRedTv = 2131300622;
  
  /**
   * Its value 2131300626 lies between voiceRedTv (2131300622) and voiceStateIv (2131300628). In
   * value order, this constant falls between those two fields.
   */
  public static final int lantaRenMicPanel = 2131300626;
  
  public static final int voiceStateIv = 2131300628;
  
  public static final int voiceViewIv = 2131300631;
  
  public static final int voiceViewLayout = 2131300632;
  
  public static final int voiceViewTv = 2131300633;
  
  public static final int voice_play_view = 2131300635;
  
  public static final int warmingTv = 2131300642;
  
  public static final int wave = 2131300643;
  
  public static final int waveBg = 2131300644;
  
  public static final int weekly_rank_layout = 2131300649;
  
  public static final int west = 2131300650;
  
  /**
   * wishAddTv begins seventeen wish names that fill 2131300651 to 2131300667 with no hole, ending
   * at wishViewPager.
   */
  public static final int wishAddTv = 2131300651;
  
  public static final int wishBanner = 2131300652;
  
  public static final int wishContentLayout = 2131300653;
  
  public static final int wishContentTv = 2131300654;
  
  public static final int wishEmptyLayout = 2131300655;
  
  public static final int wishGiftNumTv = 2131300656;
  
  public static final int wishHintTv = 2131300657;
  
  public static final int wishHintTv2 = 2131300658;
  
  public static final int wishHintTv3 = 2131300659;
  
  public static final int wishLayout = 2131300660;
  
  public static final int wishListView = 2131300661;
  
  public static final int wishProgress = 2131300662;
  
  public static final int wishThanksTv = 2131300663;
  
  public static final int wishTitleTv = 2131300664;
  
  public static final int wishTv = 2131300665;
  
  public static final int wishView = 2131300666;
  
  public static final int wishViewPager = 2131300667;
  
  public static final int withinBounds = 2131300672;
  
  public static final int wrap = 2131300674;
  
  public static final int wrap_content = 2131300675;
  
  public static final int wrap_content_constrained = 2131300676;
  
  public static final int wrap_reverse = 2131300677;
  
  public static final int wrapper_controls = 2131300678;
  
  public static final int wrapper_reset_rotate = 2131300679;
  
  public static final int wrapper_rotate_by_angle = 2131300680;
  
  public static final int wrapper_states = 2131300681;
  
  /**
   * xTabLayout (2131300684) sorts before x_left and x_right (2131300685, 2131300686) because
   * uppercase T precedes the underscore.
   */
  public static final int xTabLayout = 2131300684;
  
  public static final int x_left = 2131300685;
  
  public static final int x_right = 2131300686;
  
  /**
   * At 2131300736 this is the largest value, fifty above x_right, with forty-nine numbers in
   * between that have no field here. It is 16182911 below Integer.MAX_VALUE (2147483647), and any
   * two fields here differ by at most 4479, so comparing or subtracting them cannot overflow an
   * int.
   */
  public static final int zero_corner_chip = 2131300736;
}
