/*
 * Holds a fixed table of int constants, one per mipmap image entry, so other code can refer to an
 * image by a field name such as tccl_lib_icon_close rather than by a bare number. Nothing here
 * runs: there are no methods, no mutable state and no call order to respect, and callers only read
 * the fields. Every value is distinct. The values rise in the same order as the field names sort
 * as plain text, and the field written last is the only one placed out of that ascending order in
 * the source.
 */
package zyxd.ycm.basic;

/**
 * The class is final, so it can't be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one, but an instance holds nothing because every member is static.
 * Each field is a static final int set from a literal, which makes it a constant variable: its
 * value is copied into each class that reads it when that class is compiled. A changed number here
 * therefore reaches callers only after they are recompiled. Because all values are distinct, any
 * of these fields can serve as a switch case label without clashing.
 */
public final class R$mipmap {

    /**
     * This is the lowest value among the tccl_ fields, and each later tccl_ field holds a larger
     * number. Up to the final field, the source order can be read as a sorted index of the values.
     */
    public static final int tccl_ai_ac = 2131623995;
    /**
     * The three numbered voice entries take the consecutive values 2131623996, 2131623997 and
     * 2131623998, so tccl_amin_space_voice_01 plus 2 equals tccl_amin_space_voice_03. That
     * adjacency comes only from these literals; nothing in the class enforces it.
     */
    public static final int tccl_amin_space_voice_01 = 2131623996;
    public static final int tccl_amin_space_voice_02 = 2131623997;
    public static final int tccl_amin_space_voice_03 = 2131623998;
    /**
     * The value jumps from 2131623998 to 2131624002, so 2131623999 through 2131624001 have no
     * field here. Stepping past the _03 entry by arithmetic lands on a number this class doesn't
     * name.
     */
    public static final int tccl_anime_voice_pause = 2131624002;
    /**
     * This value is 56 above the previous one. Gaps like this occur throughout, so the difference
     * between two values says nothing about how many fields lie between them in this listing.
     */
    public static final int tccl_app_bg_like_homepage = 2131624058;
    public static final int tccl_app_ic_all_mic_unselect_bg = 2131624221;
    /**
     * Order follows the text of the names, not their numeric suffixes. ui14 (2131624228) comes
     * before ui6 (2131624229) because the character 1 sorts before 6.
     */
    public static final int tccl_app_ic_box_sign_item_ui14 = 2131624228;
    public static final int tccl_app_ic_box_sign_item_ui6 = 2131624229;
    public static final int tccl_app_ic_cup = 2131624290;
    public static final int tccl_app_ic_family_icon = 2131624317;
    public static final int tccl_app_ic_family_icon_rect = 2131624321;
    public static final int tccl_app_ic_info_video_show = 2131624410;
    public static final int tccl_app_ic_info_voice_sign = 2131624411;
    public static final int tccl_app_ic_like_coin = 2131624418;
    public static final int tccl_app_ic_like_diamond = 2131624419;
    /**
     * The four mic entries and the two sound entries after them fill the unbroken run 2131624420
     * to 2131624425. Their text order is down, off, on, up, then off, on. Each on/off pair here
     * differs by exactly one, e.g. mic_on 2131624422 minus mic_off 2131624421.
     */
    public static final int tccl_app_ic_live_mic_down = 2131624420;
    public static final int tccl_app_ic_live_mic_off = 2131624421;
    public static final int tccl_app_ic_live_mic_on = 2131624422;
    public static final int tccl_app_ic_live_mic_up = 2131624423;
    public static final int tccl_app_ic_live_sound_off = 2131624424;
    public static final int tccl_app_ic_live_sound_on = 2131624425;
    public static final int tccl_app_ic_message_bottom = 2131624447;
    public static final int tccl_app_ic_mic_seat_muted = 2131624473;
    public static final int tccl_app_ic_more_bottom_white = 2131624551;
    public static final int tccl_app_ic_nearby_swipe = 2131624568;
    public static final int tccl_app_ic_pause_voice_sign = 2131624573;
    /**
     * These neighbouring pay entries aren't adjacent numbers: 2131624574 and 2131624577 leave two
     * values unnamed between them.
     */
    public static final int tccl_app_ic_pay_ali = 2131624574;
    public static final int tccl_app_ic_pay_wchat = 2131624577;
    public static final int tccl_app_ic_play_voice = 2131624583;
    /**
     * The unsuffixed name and its numbered siblings through sign5 form the run 2131624584 to
     * 2131624588. The unsuffixed field is first, since a shorter prefix sorts before a longer one.
     * Adding 1 to it gives sign2, and adding 4 gives sign5.
     */
    public static final int tccl_app_ic_play_voice_sign = 2131624584;
    public static final int tccl_app_ic_play_voice_sign2 = 2131624585;
    public static final int tccl_app_ic_play_voice_sign3 = 2131624586;
    public static final int tccl_app_ic_play_voice_sign4 = 2131624587;
    public static final int tccl_app_ic_play_voice_sign5 = 2131624588;
    public static final int tccl_app_ic_play_voice_white = 2131624589;
    public static final int tccl_app_ic_question_mark_black = 2131624595;
    public static final int tccl_app_ic_seekbar_bg = 2131624623;
    public static final int tccl_app_ic_select_icon_blue = 2131624624;
    /**
     * Error, loading and success take the consecutive values 2131624680 to 2131624682, ordered by
     * the text of their names.
     */
    public static final int tccl_app_ic_toast_error = 2131624680;
    public static final int tccl_app_ic_toast_loading = 2131624681;
    public static final int tccl_app_ic_toast_success = 2131624682;
    /**
     * The black set (2131624783 to 2131624786) is followed directly by the white set (2131624787
     * to 2131624790). So each white_signN equals the black_signN with the same N plus 4. For N =
     * 2, 2131624784 + 4 = 2131624788, which is tccl_app_ic_voice_live_list_white_sign2.
     */
    public static final int tccl_app_ic_voice_live_list_black_sign1 = 2131624783;
    public static final int tccl_app_ic_voice_live_list_black_sign2 = 2131624784;
    public static final int tccl_app_ic_voice_live_list_black_sign3 = 2131624785;
    public static final int tccl_app_ic_voice_live_list_black_sign4 = 2131624786;
    public static final int tccl_app_ic_voice_live_list_white_sign1 = 2131624787;
    public static final int tccl_app_ic_voice_live_list_white_sign2 = 2131624788;
    public static final int tccl_app_ic_voice_live_list_white_sign3 = 2131624789;
    public static final int tccl_app_ic_voice_live_list_white_sign4 = 2131624790;
    /**
     * Another unbroken run, 2131624791 to 2131624795, begins right after the white list entries
     * end at 2131624790. The unsuffixed name again comes first and sign5 last.
     */
    public static final int tccl_app_ic_voice_live_sign = 2131624791;
    public static final int tccl_app_ic_voice_live_sign2 = 2131624792;
    public static final int tccl_app_ic_voice_live_sign3 = 2131624793;
    public static final int tccl_app_ic_voice_live_sign4 = 2131624794;
    public static final int tccl_app_ic_voice_live_sign5 = 2131624795;
    /**
     * The bdxy pair sits at 2131624836 and 2131624837. Text order puts the shorter name first, so
     * the one ending in 2 has the higher value.
     */
    public static final int tccl_app_login_foreground_bdxy = 2131624836;
    public static final int tccl_app_login_foreground_bdxy2 = 2131624837;
    public static final int tccl_app_voice_like_bg = 2131624902;
    /**
     * This starts the base_ entries, which run almost contiguously from 2131624938 to 2131624965.
     * The only unnamed values inside that span are 2131624944 and 2131624950.
     */
    public static final int tccl_base_fate_boy_entrance_icon_ui7 = 2131624938;
    public static final int tccl_base_ic_back_golden = 2131624939;
    public static final int tccl_base_ic_back_white = 2131624940;
    public static final int tccl_base_ic_check = 2131624941;
    public static final int tccl_base_ic_close_black = 2131624942;
    public static final int tccl_base_ic_close_gery = 2131624943;
    /**
     * Text order again overrides numeric suffixes here: ui10 is 2131624945 and ui12 is 2131624946,
     * then come ui7 and ui9. ui_bdxy is last because the underscore character sorts after every
     * digit.
     */
    public static final int tccl_base_ic_close_main_color_ui10 = 2131624945;
    public static final int tccl_base_ic_close_main_color_ui12 = 2131624946;
    public static final int tccl_base_ic_close_main_color_ui7 = 2131624947;
    public static final int tccl_base_ic_close_main_color_ui9 = 2131624948;
    public static final int tccl_base_ic_close_main_color_ui_bdxy = 2131624949;
    public static final int tccl_base_ic_close_min = 2131624951;
    public static final int tccl_base_ic_close_min2 = 2131624952;
    public static final int tccl_base_ic_close_min3 = 2131624953;
    public static final int tccl_base_ic_close_min4 = 2131624954;
    public static final int tccl_base_ic_family_voice_live_black = 2131624955;
    public static final int tccl_base_ic_family_voice_live_white = 2131624956;
    public static final int tccl_base_ic_gift_num_more_down = 2131624957;
    public static final int tccl_base_ic_gift_num_more_up = 2131624958;
    /**
     * Liked and unliked hearts aren't one apart. Each _small variant sorts straight after its base
     * name, so unlike is liked plus 2 (2131624961 against 2131624959), and unlike_small is
     * liked_small plus 2.
     */
    public static final int tccl_base_ic_heart_liked = 2131624959;
    public static final int tccl_base_ic_heart_liked_small = 2131624960;
    public static final int tccl_base_ic_heart_unlike = 2131624961;
    public static final int tccl_base_ic_heart_unlike_small = 2131624962;
    public static final int tccl_base_ic_stranger_msg = 2131624963;
    public static final int tccl_base_lib_ic_more_pink = 2131624964;
    public static final int tccl_base_lib_ic_more_red = 2131624965;
    /**
     * The bg_common_ entries are eight fields from 2131624969 to 2131624977. The value 2131624971,
     * between daily_reward and edit_label, has no field.
     */
    public static final int tccl_bg_common_bdxy = 2131624969;
    public static final int tccl_bg_common_daily_reward = 2131624970;
    public static final int tccl_bg_common_edit_label = 2131624972;
    public static final int tccl_bg_common_fjcl = 2131624973;
    public static final int tccl_bg_common_fjsl = 2131624974;
    public static final int tccl_bg_common_hxl = 2131624975;
    public static final int tccl_bg_common_my = 2131624976;
    public static final int tccl_bg_common_tccl2 = 2131624977;
    public static final int tccl_bg_dynamic_fjcl = 2131624979;
    public static final int tccl_bg_family_float_live = 2131624981;
    public static final int tccl_bg_family_float_live_small = 2131624982;
    public static final int tccl_bg_fjcl_home_top = 2131624990;
    public static final int tccl_bg_login_top_fjsl = 2131624995;
    /**
     * ui11 and ui12 come before ui6 because names are compared character by character and 1 sorts
     * before 6. ui_chat_top (2131625009) follows ui9 because the underscore sorts after the digit
     * 9.
     */
    public static final int tccl_bg_ui11_home_top = 2131625002;
    public static final int tccl_bg_ui12_dynamic_top = 2131625003;
    public static final int tccl_bg_ui12_home_top = 2131625004;
    public static final int tccl_bg_ui12_mine_top = 2131625005;
    public static final int tccl_bg_ui6_home_top = 2131625006;
    public static final int tccl_bg_ui7_home_top = 2131625007;
    public static final int tccl_bg_ui9_home_top = 2131625008;
    public static final int tccl_bg_ui_chat_top = 2131625009;
    /**
     * The three call-record entries sit at 2131625016 to 2131625018, six above the previous field.
     * missed_my falls between missed and pass in text order.
     */
    public static final int tccl_call_records_missed_icon = 2131625016;
    public static final int tccl_call_records_missed_my_icon = 2131625017;
    public static final int tccl_call_records_pass_icon = 2131625018;
    public static final int tccl_chat_ic_option_down = 2131625125;
    /**
     * Left and right variants interleave in the run 2131625194 to 2131625199. Left entries are the
     * base plus 0, 2 and 4, and each right entry is its left entry plus 1. For the third pair,
     * 2131625194 + 4 = 2131625198 is 3_left and 2131625199 is 3_right.
     */
    public static final int tccl_chat_page_voice_play_1_left = 2131625194;
    public static final int tccl_chat_page_voice_play_1_right = 2131625195;
    public static final int tccl_chat_page_voice_play_2_left = 2131625196;
    public static final int tccl_chat_page_voice_play_2_right = 2131625197;
    public static final int tccl_chat_page_voice_play_3_left = 2131625198;
    public static final int tccl_chat_page_voice_play_3_right = 2131625199;
    public static final int tccl_ic_excellent_icon_ui8 = 2131625244;
    /**
     * These share their suffixes with tccl_base_ic_gift_num_more_down and _up but hold different
     * numbers (2131625245 against 2131624957). The two pairs are separate entries, not the same
     * value under two names.
     */
    public static final int tccl_ic_gift_num_more_down = 2131625245;
    public static final int tccl_ic_gift_num_more_up = 2131625246;
    /**
     * This starts the lib_ entries and the longest unbroken stretch in the table. From 2131625299
     * the values climb by exactly one per field, 175 steps up to 2131625474, before the first
     * skipped value.
     */
    public static final int tccl_lib_accost_video_icon = 2131625299;
    public static final int tccl_lib_anchor_sex_man = 2131625300;
    public static final int tccl_lib_anchor_sex_woman = 2131625301;
    public static final int tccl_lib_back_icon_right_white = 2131625302;
    public static final int tccl_lib_bag_bg = 2131625303;
    public static final int tccl_lib_bag_gold_icon = 2131625304;
    /**
     * Each beauty entry after cz has a companion ending in 2 whose value is exactly one higher,
     * because the suffixed name sorts straight after its base: dy is 2131625306 and dy2 is
     * 2131625307. cz (2131625305) has no such companion.
     */
    public static final int tccl_lib_beauty_cz = 2131625305;
    public static final int tccl_lib_beauty_ic_dy = 2131625306;
    public static final int tccl_lib_beauty_ic_dy2 = 2131625307;
    public static final int tccl_lib_beauty_ic_et = 2131625308;
    public static final int tccl_lib_beauty_ic_et2 = 2131625309;
    public static final int tccl_lib_beauty_ic_mb = 2131625310;
    public static final int tccl_lib_beauty_ic_mb2 = 2131625311;
    public static final int tccl_lib_beauty_ic_mp = 2131625312;
    public static final int tccl_lib_beauty_ic_mp2 = 2131625313;
    public static final int tccl_lib_beauty_ic_sb = 2131625314;
    public static final int tccl_lib_beauty_ic_sb2 = 2131625315;
    public static final int tccl_lib_beauty_ic_seg = 2131625316;
    public static final int tccl_lib_beauty_ic_seg2 = 2131625317;
    public static final int tccl_lib_beauty_ic_sl = 2131625318;
    public static final int tccl_lib_beauty_ic_sl2 = 2131625319;
    public static final int tccl_lib_beauty_ic_sxeg = 2131625320;
    public static final int tccl_lib_beauty_ic_sxeg2 = 2131625321;
    public static final int tccl_lib_beauty_ic_xb = 2131625322;
    public static final int tccl_lib_beauty_ic_xb2 = 2131625323;
    public static final int tccl_lib_beauty_ic_xl = 2131625324;
    public static final int tccl_lib_beauty_ic_xl2 = 2131625325;
    public static final int tccl_lib_beauty_ic_zl = 2131625326;
    public static final int tccl_lib_beauty_ic_zl2 = 2131625327;
    public static final int tccl_lib_beauty_ic_zx = 2131625328;
    public static final int tccl_lib_beauty_ic_zx2 = 2131625329;
    public static final int tccl_lib_bg_hello_chat_dialog = 2131625330;
    public static final int tccl_lib_bg_person_bottom = 2131625331;
    public static final int tccl_lib_bg_sign = 2131625332;
    public static final int tccl_lib_bg_sign_confirm = 2131625333;
    public static final int tccl_lib_bg_sign_confirm1 = 2131625334;
    public static final int tccl_lib_bg_sign_top_fjcl = 2131625335;
    /**
     * The sign_top backgrounds come in three blocks. The svip_ block holds fjcl plus seven uiN
     * variants (2131625336 to 2131625343). The plain uiN block follows at 2131625344 to
     * 2131625350, and the vip_ block repeats fjcl plus the same seven at 2131625351 to 2131625358.
     * So vip_ui10 minus svip_ui10 is 2131625352 minus 2131625337, i.e. 15.
     */
    public static final int tccl_lib_bg_sign_top_svip_fjcl = 2131625336;
    public static final int tccl_lib_bg_sign_top_svip_ui10 = 2131625337;
    public static final int tccl_lib_bg_sign_top_svip_ui11 = 2131625338;
    public static final int tccl_lib_bg_sign_top_svip_ui12 = 2131625339;
    public static final int tccl_lib_bg_sign_top_svip_ui14 = 2131625340;
    public static final int tccl_lib_bg_sign_top_svip_ui6 = 2131625341;
    public static final int tccl_lib_bg_sign_top_svip_ui7 = 2131625342;
    public static final int tccl_lib_bg_sign_top_svip_ui9 = 2131625343;
    public static final int tccl_lib_bg_sign_top_ui10 = 2131625344;
    public static final int tccl_lib_bg_sign_top_ui11 = 2131625345;
    public static final int tccl_lib_bg_sign_top_ui12 = 2131625346;
    public static final int tccl_lib_bg_sign_top_ui14 = 2131625347;
    public static final int tccl_lib_bg_sign_top_ui6 = 2131625348;
    public static final int tccl_lib_bg_sign_top_ui7 = 2131625349;
    public static final int tccl_lib_bg_sign_top_ui9 = 2131625350;
    public static final int tccl_lib_bg_sign_top_vip_fjcl = 2131625351;
    public static final int tccl_lib_bg_sign_top_vip_ui10 = 2131625352;
    public static final int tccl_lib_bg_sign_top_vip_ui11 = 2131625353;
    public static final int tccl_lib_bg_sign_top_vip_ui12 = 2131625354;
    public static final int tccl_lib_bg_sign_top_vip_ui14 = 2131625355;
    public static final int tccl_lib_bg_sign_top_vip_ui6 = 2131625356;
    public static final int tccl_lib_bg_sign_top_vip_ui7 = 2131625357;
    public static final int tccl_lib_bg_sign_top_vip_ui9 = 2131625358;
    public static final int tccl_lib_bg_today_fate = 2131625359;
    public static final int tccl_lib_bg_today_fate_top = 2131625360;
    public static final int tccl_lib_bg_today_fate_top_ui11 = 2131625361;
    public static final int tccl_lib_bg_today_fate_top_ui12 = 2131625362;
    public static final int tccl_lib_black_white_icon = 2131625363;
    public static final int tccl_lib_boy_check_icon = 2131625364;
    public static final int tccl_lib_boy_check_photo_icon = 2131625365;
    public static final int tccl_lib_boy_uncheck_icon = 2131625366;
    public static final int tccl_lib_boy_uncheck_photo_icon = 2131625367;
    public static final int tccl_lib_camera_icon_share_love = 2131625368;
    public static final int tccl_lib_card_example = 2131625369;
    public static final int tccl_lib_card_national_emblem = 2131625370;
    public static final int tccl_lib_card_person = 2131625371;
    public static final int tccl_lib_carton_icon = 2131625372;
    public static final int tccl_lib_charge_first_bag1_bg = 2131625373;
    public static final int tccl_lib_charge_first_bag2_bg = 2131625374;
    public static final int tccl_lib_charge_first_top_bg = 2131625375;
    public static final int tccl_lib_charge_more_icon = 2131625376;
    public static final int tccl_lib_charge_top_bg = 2131625377;
    public static final int tccl_lib_chat_icon_video = 2131625378;
    public static final int tccl_lib_chat_online_icon_ui1 = 2131625379;
    public static final int tccl_lib_chat_page_black_back_icon3 = 2131625380;
    public static final int tccl_lib_chat_page_more_icon3 = 2131625381;
    public static final int tccl_lib_chat_up_close = 2131625382;
    public static final int tccl_lib_chat_up_close2 = 2131625383;
    public static final int tccl_lib_comment_dynamic_icon = 2131625384;
    public static final int tccl_lib_common_dialog_bg = 2131625385;
    public static final int tccl_lib_common_dialog_bg2 = 2131625386;
    public static final int tccl_lib_default_error = 2131625387;
    public static final int tccl_lib_default_girl_icon = 2131625388;
    public static final int tccl_lib_default_girl_icon2 = 2131625389;
    public static final int tccl_lib_dialog_gift_icon_right = 2131625390;
    /**
     * The blue, red and yellow sets each hold four consecutive values, e.g. blue runs 2131625391
     * to 2131625394. A colour's icon3 is always its icon1 plus 2.
     */
    public static final int tccl_lib_dialog_three_verify_blue_icon1 = 2131625391;
    public static final int tccl_lib_dialog_three_verify_blue_icon2 = 2131625392;
    public static final int tccl_lib_dialog_three_verify_blue_icon3 = 2131625393;
    public static final int tccl_lib_dialog_three_verify_blue_icon4 = 2131625394;
    public static final int tccl_lib_dialog_three_verify_icon1 = 2131625395;
    /**
     * icon12 falls between icon1 and icon2 (2131625396, between 2131625395 and 2131625397) because
     * names compare character by character. Going by the number in the name, icon12 is not at
     * icon1 plus 11.
     */
    public static final int tccl_lib_dialog_three_verify_icon12 = 2131625396;
    public static final int tccl_lib_dialog_three_verify_icon2 = 2131625397;
    public static final int tccl_lib_dialog_three_verify_icon3 = 2131625398;
    public static final int tccl_lib_dialog_three_verify_icon4 = 2131625399;
    public static final int tccl_lib_dialog_three_verify_icon5 = 2131625400;
    public static final int tccl_lib_dialog_three_verify_man = 2131625401;
    public static final int tccl_lib_dialog_three_verify_name = 2131625402;
    public static final int tccl_lib_dialog_three_verify_phone = 2131625403;
    public static final int tccl_lib_dialog_three_verify_red_icon1 = 2131625404;
    public static final int tccl_lib_dialog_three_verify_red_icon2 = 2131625405;
    public static final int tccl_lib_dialog_three_verify_red_icon3 = 2131625406;
    public static final int tccl_lib_dialog_three_verify_red_icon4 = 2131625407;
    public static final int tccl_lib_dialog_three_verify_yellow_icon1 = 2131625408;
    public static final int tccl_lib_dialog_three_verify_yellow_icon2 = 2131625409;
    public static final int tccl_lib_dialog_three_verify_yellow_icon3 = 2131625410;
    public static final int tccl_lib_dialog_three_verify_yellow_icon4 = 2131625411;
    public static final int tccl_lib_diamond_icon_small = 2131625412;
    public static final int tccl_lib_dress_show_message_bg_icon_default = 2131625413;
    public static final int tccl_lib_dress_show_message_bg_icon_guard = 2131625414;
    /**
     * vip_1, vip_2, vip_s_1 and vip_s_2 are consecutive. The same four suffixes recur for the
     * tccl_lib_icon_cover_ entries at 2131625459 to 2131625462, 44 higher each.
     */
    public static final int tccl_lib_dress_show_message_bg_icon_vip_1 = 2131625415;
    public static final int tccl_lib_dress_show_message_bg_icon_vip_2 = 2131625416;
    public static final int tccl_lib_dress_show_message_bg_icon_vip_s_1 = 2131625417;
    public static final int tccl_lib_dress_show_message_bg_icon_vip_s_2 = 2131625418;
    public static final int tccl_lib_dynamic_delete_icon = 2131625419;
    public static final int tccl_lib_dynamic_publish_bt = 2131625420;
    public static final int tccl_lib_edit_info_tip_corner = 2131625421;
    public static final int tccl_lib_empty_round_corner_bg = 2131625422;
    public static final int tccl_lib_excellent_icon2 = 2131625423;
    public static final int tccl_lib_fate_boy_entrance_icon = 2131625424;
    public static final int tccl_lib_fate_item_chose_icon = 2131625425;
    public static final int tccl_lib_fate_item_chose_normal_icon = 2131625426;
    public static final int tccl_lib_fate_item_location_icon = 2131625427;
    public static final int tccl_lib_girl_check_icon = 2131625428;
    public static final int tccl_lib_girl_check_photo_icon = 2131625429;
    public static final int tccl_lib_girl_uncheck_icon = 2131625430;
    public static final int tccl_lib_girl_uncheck_photo_icon = 2131625431;
    public static final int tccl_lib_guard_avatar_bg = 2131625432;
    public static final int tccl_lib_guard_chat_extend_icon = 2131625433;
    public static final int tccl_lib_guard_chat_icon = 2131625434;
    public static final int tccl_lib_guard_chat_refuse_btn = 2131625435;
    public static final int tccl_lib_guard_chat_sure_btn = 2131625436;
    public static final int tccl_lib_guard_chat_tip_bg = 2131625437;
    public static final int tccl_lib_guard_chat_woman_icon = 2131625438;
    public static final int tccl_lib_guard_chat_woman_icon1 = 2131625439;
    public static final int tccl_lib_guard_gold_big_icon = 2131625440;
    public static final int tccl_lib_guard_info_icon = 2131625441;
    public static final int tccl_lib_guard_null_icon = 2131625442;
    public static final int tccl_lib_head_upload_camera_icon = 2131625443;
    public static final int tccl_lib_hello_icon_right = 2131625444;
    public static final int tccl_lib_home_new_daily_icon = 2131625445;
    public static final int tccl_lib_home_stay_dialog_bg = 2131625446;
    public static final int tccl_lib_ic_daily_sign_bg_ui12 = 2131625447;
    public static final int tccl_lib_ic_live_role_admin = 2131625448;
    public static final int tccl_lib_ic_live_role_owner = 2131625449;
    public static final int tccl_lib_icon_approve_fail = 2131625450;
    /**
     * approve_success comes before approving because the underscore sorts before lowercase
     * letters. That puts 2131625451 ahead of 2131625452.
     */
    public static final int tccl_lib_icon_approve_success = 2131625451;
    public static final int tccl_lib_icon_approving = 2131625452;
    public static final int tccl_lib_icon_close = 2131625453;
    public static final int tccl_lib_icon_close_recharge = 2131625454;
    public static final int tccl_lib_icon_coins2_sign_item = 2131625455;
    public static final int tccl_lib_icon_coins_sign_item = 2131625456;
    public static final int tccl_lib_icon_cover_guard_boy = 2131625457;
    public static final int tccl_lib_icon_cover_guard_girl = 2131625458;
    public static final int tccl_lib_icon_cover_vip_1 = 2131625459;
    public static final int tccl_lib_icon_cover_vip_2 = 2131625460;
    public static final int tccl_lib_icon_cover_vip_s_1 = 2131625461;
    public static final int tccl_lib_icon_cover_vip_s_2 = 2131625462;
    public static final int tccl_lib_icon_customer_service_online = 2131625463;
    /**
     * gold2 (2131625465) sorts before gold_pay (2131625466) because the digit 2 comes before the
     * underscore.
     */
    public static final int tccl_lib_icon_gold = 2131625464;
    public static final int tccl_lib_icon_gold2 = 2131625465;
    public static final int tccl_lib_icon_gold_pay = 2131625466;
    public static final int tccl_lib_icon_hello_chose = 2131625467;
    public static final int tccl_lib_icon_hello_delete = 2131625468;
    public static final int tccl_lib_icon_hello_hand = 2131625469;
    public static final int tccl_lib_icon_hello_hi = 2131625470;
    public static final int tccl_lib_icon_hello_photo = 2131625471;
    public static final int tccl_lib_icon_hello_photo1_null = 2131625472;
    public static final int tccl_lib_icon_hello_photo2_null = 2131625473;
    public static final int tccl_lib_icon_hello_play = 2131625474;
    /**
     * This is the first break in the lib_ run. hello_play is 2131625474 and this field is
     * 2131625476, and the next field skips 2131625477 as well. Fields next to each other by name
     * are not always next to each other by value, even within one group.
     */
    public static final int tccl_lib_icon_hello_stop = 2131625476;
    public static final int tccl_lib_icon_hello_unchose = 2131625478;
    public static final int tccl_lib_icon_hello_voice = 2131625479;
    public static final int tccl_lib_icon_hello_voice_gif = 2131625480;
    public static final int tccl_lib_icon_hello_voice_normal = 2131625481;
    public static final int tccl_lib_icon_hello_voice_play = 2131625482;
    public static final int tccl_lib_icon_hello_voice_play_icon_ui12 = 2131625483;
    public static final int tccl_lib_icon_null_call_records = 2131625484;
    public static final int tccl_lib_icon_null_chat_call = 2131625485;
    public static final int tccl_lib_icon_null_chat_close = 2131625486;
    public static final int tccl_lib_icon_null_chat_friend = 2131625487;
    public static final int tccl_lib_icon_null_chat_love = 2131625488;
    public static final int tccl_lib_icon_null_chat_love_me = 2131625489;
    public static final int tccl_lib_icon_null_common = 2131625490;
    public static final int tccl_lib_icon_null_common_bdxy_photo = 2131625491;
    public static final int tccl_lib_icon_null_common_bdxy_txt = 2131625492;
    public static final int tccl_lib_icon_null_common_bdxy_voice = 2131625493;
    public static final int tccl_lib_icon_null_common_ui12 = 2131625494;
    public static final int tccl_lib_icon_null_hello_hi = 2131625495;
    public static final int tccl_lib_icon_null_hello_voice = 2131625496;
    public static final int tccl_lib_icon_null_home = 2131625497;
    public static final int tccl_lib_icon_null_home_empty = 2131625498;
    public static final int tccl_lib_icon_null_home_location = 2131625499;
    public static final int tccl_lib_icon_person_next = 2131625500;
    public static final int tccl_lib_icon_person_up = 2131625501;
    public static final int tccl_lib_icon_person_voice = 2131625502;
    public static final int tccl_lib_icon_send_dynamic_null1 = 2131625503;
    public static final int tccl_lib_icon_send_remind_intimacy = 2131625504;
    public static final int tccl_lib_icon_send_remind_normal = 2131625505;
    public static final int tccl_lib_icon_send_remind_select = 2131625506;
    public static final int tccl_lib_icon_sign_confirm1 = 2131625507;
    public static final int tccl_lib_icon_sign_confirm2 = 2131625508;
    public static final int tccl_lib_icon_stranger_msg_ui1 = 2131625509;
    /**
     * Another single-value gap: the previous field is 2131625509 and this one is 2131625511, so
     * 2131625510 has no field here.
     */
    public static final int tccl_lib_icon_topic_details = 2131625511;
    public static final int tccl_lib_icon_topic_right = 2131625512;
    public static final int tccl_lib_icon_topic_right2 = 2131625513;
    public static final int tccl_lib_icon_topic_square = 2131625514;
    public static final int tccl_lib_icon_topic_square_white = 2131625515;
    public static final int tccl_lib_icon_video_show_head = 2131625516;
    public static final int tccl_lib_icon_yuanfen_right_check = 2131625517;
    public static final int tccl_lib_icon_yuanfen_right_uncheck = 2131625518;
    /**
     * The level entries are named 6_7, 8 and 9 and take the consecutive values 2131625520 to
     * 2131625522. No other level number appears among the fields here.
     */
    public static final int tccl_lib_intimacy_icon_guard = 2131625519;
    public static final int tccl_lib_intimacy_icon_level_6_7 = 2131625520;
    public static final int tccl_lib_intimacy_icon_level_8 = 2131625521;
    public static final int tccl_lib_intimacy_icon_level_9 = 2131625522;
    /**
     * The circle and rect sets share the suffixes boy, default and girl in the same order. Each
     * rect value is its circle value plus 5, e.g. circle_boy 2131625523 and rect_boy 2131625528.
     */
    public static final int tccl_lib_iv_bg_circle_boy = 2131625523;
    public static final int tccl_lib_iv_bg_circle_default = 2131625524;
    public static final int tccl_lib_iv_bg_circle_girl = 2131625525;
    public static final int tccl_lib_iv_bg_gift = 2131625526;
    public static final int tccl_lib_iv_bg_loading_avatar = 2131625527;
    public static final int tccl_lib_iv_bg_rect_boy = 2131625528;
    public static final int tccl_lib_iv_bg_rect_default = 2131625529;
    public static final int tccl_lib_iv_bg_rect_girl = 2131625530;
    public static final int tccl_lib_iv_bg_round_default = 2131625531;
    public static final int tccl_lib_iv_bg_tv_gift_default = 2131625532;
    public static final int tccl_lib_like_dynamic_icon_new = 2131625533;
    public static final int tccl_lib_live_icon_close = 2131625534;
    public static final int tccl_lib_login_bg = 2131625535;
    public static final int tccl_lib_login_bg_ui14 = 2131625536;
    public static final int tccl_lib_login_icon_phone = 2131625537;
    public static final int tccl_lib_login_icon_phone_ui10 = 2131625538;
    public static final int tccl_lib_login_icon_phone_ui11 = 2131625539;
    public static final int tccl_lib_login_icon_wx = 2131625540;
    public static final int tccl_lib_login_icon_wx_ui10 = 2131625541;
    public static final int tccl_lib_login_icon_wx_uibdxy = 2131625542;
    public static final int tccl_lib_login_icon_wx_uitccl = 2131625543;
    public static final int tccl_lib_login_quick_button_tag_ui5_bg = 2131625544;
    public static final int tccl_lib_love_story_enter_icon = 2131625545;
    public static final int tccl_lib_man_check_icon = 2131625546;
    public static final int tccl_lib_man_uncheck_icon = 2131625547;
    public static final int tccl_lib_message_icon_hello = 2131625548;
    public static final int tccl_lib_message_icon_hide = 2131625549;
    public static final int tccl_lib_message_icon_open_hide = 2131625550;
    public static final int tccl_lib_message_icon_scan = 2131625551;
    public static final int tccl_lib_message_icon_scan_big = 2131625552;
    public static final int tccl_lib_message_icon_server = 2131625553;
    public static final int tccl_lib_message_icon_server_big = 2131625554;
    public static final int tccl_lib_my_bg_daily = 2131625555;
    public static final int tccl_lib_my_bg_gold = 2131625556;
    public static final int tccl_lib_my_bg_invite = 2131625557;
    public static final int tccl_lib_my_bg_pay = 2131625558;
    public static final int tccl_lib_my_bg_pay_man = 2131625559;
    public static final int tccl_lib_my_bg_top_view = 2131625560;
    public static final int tccl_lib_my_bg_vip = 2131625561;
    public static final int tccl_lib_my_icon_copy = 2131625562;
    public static final int tccl_lib_my_icon_goddess_tag_ui1 = 2131625563;
    public static final int tccl_lib_my_icon_right = 2131625564;
    public static final int tccl_lib_my_icon_vip_tag_ui1 = 2131625565;
    public static final int tccl_lib_new_gift_pack_gold = 2131625566;
    public static final int tccl_lib_other_icon = 2131625567;
    public static final int tccl_lib_person_antifraud_icon = 2131625568;
    public static final int tccl_lib_person_antifraud_icon_normal = 2131625569;
    public static final int tccl_lib_person_bag_tip = 2131625570;
    public static final int tccl_lib_person_home_edit = 2131625571;
    public static final int tccl_lib_person_home_edit_black = 2131625572;
    public static final int tccl_lib_person_icon_right = 2131625573;
    /**
     * persona_home_ sits between person_ and personal_. The underscore sorts before lowercase
     * letters, so person_ comes before persona, and persona_ comes before personal.
     */
    public static final int tccl_lib_persona_home_back = 2131625574;
    public static final int tccl_lib_persona_home_back_black = 2131625575;
    public static final int tccl_lib_persona_home_more = 2131625576;
    public static final int tccl_lib_persona_home_more_black = 2131625577;
    public static final int tccl_lib_personal_button_gift = 2131625578;
    public static final int tccl_lib_personal_button_like = 2131625579;
    public static final int tccl_lib_personal_button_message = 2131625580;
    public static final int tccl_lib_personal_button_video = 2131625581;
    public static final int tccl_lib_personal_icon_copy = 2131625582;
    public static final int tccl_lib_personal_icon_copy2 = 2131625583;
    public static final int tccl_lib_personal_icon_pai = 2131625584;
    public static final int tccl_lib_personal_official_tip_icon = 2131625585;
    public static final int tccl_lib_personal_phone = 2131625586;
    public static final int tccl_lib_personal_phone_normal = 2131625587;
    /**
     * Each personal real entry is followed by its _normal variant at the next value. real_man is
     * 2131625588 and real_man_normal is 2131625589, and real_name and real_name_normal repeat the
     * pattern at 2131625590 and 2131625591.
     */
    public static final int tccl_lib_personal_real_man = 2131625588;
    public static final int tccl_lib_personal_real_man_normal = 2131625589;
    public static final int tccl_lib_personal_real_name = 2131625590;
    public static final int tccl_lib_personal_real_name_normal = 2131625591;
    public static final int tccl_lib_push_inner_app_bg = 2131625592;
    public static final int tccl_lib_real_person_icon = 2131625593;
    public static final int tccl_lib_recharge_first_tag_icon = 2131625594;
    public static final int tccl_lib_recharge_last_tag_icon = 2131625595;
    public static final int tccl_lib_recharge_question_bg = 2131625596;
    public static final int tccl_lib_recharge_top_bg = 2131625597;
    public static final int tccl_lib_red_pkg_icon = 2131625598;
    public static final int tccl_lib_register_stay_dialog_icon1 = 2131625599;
    public static final int tccl_lib_register_stay_dialog_icon2 = 2131625600;
    public static final int tccl_lib_reward_bag_bg = 2131625601;
    public static final int tccl_lib_reward_bag_bg2 = 2131625602;
    public static final int tccl_lib_reward_bag_close = 2131625603;
    public static final int tccl_lib_reward_bag_kai = 2131625604;
    public static final int tccl_lib_serch_no_user_icon = 2131625605;
    public static final int tccl_lib_share_love_button = 2131625606;
    public static final int tccl_lib_share_love_button_2 = 2131625607;
    public static final int tccl_lib_share_love_camera = 2131625608;
    public static final int tccl_lib_share_love_close = 2131625609;
    public static final int tccl_lib_share_love_marry_icon = 2131625610;
    public static final int tccl_lib_share_love_success_icon = 2131625611;
    public static final int tccl_lib_share_story_love_icon = 2131625612;
    public static final int tccl_lib_sign_sure_coin = 2131625613;
    /**
     * The svip_ and vip_ small entries each pair a base with a _normal variant one higher. The
     * vip_ pair (2131625636, 2131625637) lies 22 above the svip_ pair (2131625614, 2131625615).
     */
    public static final int tccl_lib_svip_small_icon = 2131625614;
    public static final int tccl_lib_svip_small_normal_icon = 2131625615;
    public static final int tccl_lib_talk_icon_add_white = 2131625616;
    public static final int tccl_lib_talk_icon_unlock_video = 2131625617;
    public static final int tccl_lib_talk_intimate_bg = 2131625618;
    public static final int tccl_lib_today_fate_but_icon = 2131625619;
    public static final int tccl_lib_topic_btn = 2131625620;
    public static final int tccl_lib_topic_chaeck_select = 2131625621;
    public static final int tccl_lib_topic_check_normal = 2131625622;
    public static final int tccl_lib_ui3_report_dealing = 2131625623;
    public static final int tccl_lib_ui3_report_detail = 2131625624;
    public static final int tccl_lib_ui3_report_detail_old = 2131625625;
    public static final int tccl_lib_ui3_report_finish = 2131625626;
    public static final int tccl_lib_ui_four_top_back_icon_left = 2131625627;
    public static final int tccl_lib_unlike_dynamic_icon = 2131625628;
    public static final int tccl_lib_verify_icon_over = 2131625629;
    public static final int tccl_lib_verify_icon_right = 2131625630;
    public static final int tccl_lib_verify_icon_right_2 = 2131625631;
    public static final int tccl_lib_verify_icon_tips = 2131625632;
    public static final int tccl_lib_video_icon_love2 = 2131625633;
    public static final int tccl_lib_video_icon_share_love = 2131625634;
    public static final int tccl_lib_vip_member_tab_hide = 2131625635;
    public static final int tccl_lib_vip_small_icon = 2131625636;
    public static final int tccl_lib_vip_small_normal_icon = 2131625637;
    public static final int tccl_lib_women_check_icon = 2131625638;
    public static final int tccl_lib_women_uncheck_icon = 2131625639;
    /**
     * These are the last lib_ fields: the base name, then ui10 through ui14 at 2131625640 to
     * 2131625644.
     */
    public static final int tccl_lib_young_dialog_top = 2131625640;
    public static final int tccl_lib_young_dialog_top_ui10 = 2131625641;
    public static final int tccl_lib_young_dialog_top_ui11 = 2131625642;
    public static final int tccl_lib_young_dialog_top_ui12 = 2131625643;
    public static final int tccl_lib_young_dialog_top_ui14 = 2131625644;
    /**
     * tccl_like_ sorts after tccl_lib_ because k comes after b. Its value 2131625645 continues
     * directly from 2131625644.
     */
    public static final int tccl_like_dynamic_icon = 2131625645;
    public static final int tccl_like_dynamic_icon_ui7 = 2131625646;
    /**
     * This value is 101 above the previous field, the widest jump between neighbouring fields in
     * the table.
     */
    public static final int tccl_my_icon_true_ui11 = 2131625747;
    /**
     * The final tccl_ pair holds the two highest values in the table. tccl_ps_ic_selected, at
     * 2131625769, is the maximum.
     */
    public static final int tccl_ps_ic_normal = 2131625768;
    public static final int tccl_ps_ic_selected = 2131625769;
    /**
     * Written last but numerically lowest: 2131623950 is 45 below tccl_ai_ac. Its name lacks the
     * tccl_ prefix and sorts before every tccl_ name, so values still follow name order. Only its
     * place in the source breaks the ascending sequence, and anyone reading the listing as sorted
     * by value must account for it.
     */
    public static final int bg_splash_top = 2131623950;
}
