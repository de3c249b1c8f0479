/*
 * Gives hundreds of names to fixed int values, all held as public static final int fields on one
 * final class with no methods and no mutable state. Other code reads these fields by name and
 * passes the int on; nothing here looks a value up, checks it or turns it back into a name. Each
 * field is a compile-time constant, so javac copies its value into every class that reads it, and
 * a changed value reaches those classes only when they are recompiled. Down the whole list the
 * values rise in step with the alphabetical order of the names, with gaps where numbers have no
 * name here.
 */
package zyxd.ycm.av;

/**
 * Final and holding only static fields, so it cannot be subclassed and no field depends on an
 * instance. The $ is an ordinary identifier character in Java, so references must spell the class
 * name exactly, including the $. Because every field is a constant variable, any of them may also
 * serve as a case label in a switch over an int.
 */
public final class R$mipmap {
    /**
     * All values are plain ints, so the compiler checks only the type: any int is accepted where
     * one of these is expected, and a wrong constant compiles without complaint. This first field
     * is also the smallest value in the class, 2131623950.
     */
    public static final int bg_splash_top = 2131623950;
    /**
     * chat_icon_tip_topic (2131623951) and tccl_chat_icon_tip_topic (2131625149, further down) are
     * two separate constants with different values, so swapping one name for the other changes
     * which id is passed, not just the spelling.
     */
    public static final int chat_icon_tip_topic = 2131623951;
    /**
     * These unprefixed names have prefixed twins further down with different values:
     * chat_page_bottom_icon_image is 2131623952, but tccl_chat_page_bottom_icon_image is
     * 2131625165; the video pair is 2131623953 versus 2131625166.
     */
    public static final int chat_page_bottom_icon_image = 2131623952;
    public static final int chat_page_bottom_icon_video = 2131623953;
    /**
     * The smile pair also has prefixed twins: smile_ic 2131623954 versus
     * tccl_chat_page_bottom_smile_ic 2131625168, and smile_icon 2131623955 versus 2131625169.
     * Because "ic" sorts before "icon", the shorter name always takes the lower value of each
     * pair.
     */
    public static final int chat_page_bottom_smile_ic = 2131623954;
    public static final int chat_page_bottom_smile_icon = 2131623955;
    /**
     * The numbering jumps here from 2131623955 to 2131623995, and the 39 values in between have no
     * field in this class, so an int in that range cannot be matched to any name listed here.
     */
    public static final int tccl_ai_ac = 2131623995;
    /**
     * The frames 01–03 take 2131623996–2131623998 and white_1–white_3 take 2131623999–2131624001,
     * two consecutive runs back to back. The runs use different suffix styles, two-digit and
     * one-digit, so building a field name from the other run's pattern gives a name that does not
     * exist.
     */
    public static final int tccl_amin_space_voice_01 = 2131623996;
    public static final int tccl_amin_space_voice_02 = 2131623997;
    public static final int tccl_amin_space_voice_03 = 2131623998;
    public static final int tccl_amin_space_voice_white_1 = 2131623999;
    public static final int tccl_amin_space_voice_white_2 = 2131624000;
    public static final int tccl_amin_space_voice_white_3 = 2131624001;
    /**
     * voice_pause (2131624002) and anser_bg (2131624003) close a run of eight consecutive values
     * that began at tccl_ai_ac, 2131623995.
     */
    public static final int tccl_anime_voice_pause = 2131624002;
    public static final int tccl_anser_bg = 2131624003;
    /**
     * Another jump: from 2131624003 to 2131624040, which leaves 36 values unnamed, and then from
     * 2131624040 to 2131624051 on the next line.
     */
    public static final int tccl_app_bg_activity_banner = 2131624040;
    public static final int tccl_app_bg_family_task = 2131624051;
    public static final int tccl_app_bg_like_homepage = 2131624058;
    /**
     * From 2131624058 on the previous line to 2131624221 here, 162 values are left unnamed, which
     * is the largest gap in the class.
     */
    public static final int tccl_app_ic_all_mic_unselect_bg = 2131624221;
    /**
     * The two heart directions are adjacent, left_to_right 2131624222 and right_to_left
     * 2131624223, because "left" sorts before "right".
     */
    public static final int tccl_app_ic_anime_frame_heart_left_to_right = 2131624222;
    public static final int tccl_app_ic_anime_frame_heart_right_to_left = 2131624223;
    /**
     * ui14 (2131624228) comes before ui6 (2131624229) because names sort as text and the character
     * 1 sorts before 6; every ui-suffixed family below follows the same rule, so ui10, ui11, ui12
     * and ui14 come before ui6, ui7 and ui9.
     */
    public static final int tccl_app_ic_box_sign_item_ui14 = 2131624228;
    public static final int tccl_app_ic_box_sign_item_ui6 = 2131624229;
    /**
     * charm_max_0 through charm_max_7 are the consecutive values 2131624242–2131624249, so here
     * charm_max_0 + 3 equals charm_max_3 (2131624245). charm_min_0 follows directly at 2131624250,
     * however, so charm_max_0 + 8 silently lands on charm_min_0 instead of failing; only the names
     * guard the eight-entry bound.
     */
    public static final int tccl_app_ic_charm_max_0 = 2131624242;
    public static final int tccl_app_ic_charm_max_1 = 2131624243;
    public static final int tccl_app_ic_charm_max_2 = 2131624244;
    public static final int tccl_app_ic_charm_max_3 = 2131624245;
    public static final int tccl_app_ic_charm_max_4 = 2131624246;
    public static final int tccl_app_ic_charm_max_5 = 2131624247;
    public static final int tccl_app_ic_charm_max_6 = 2131624248;
    public static final int tccl_app_ic_charm_max_7 = 2131624249;
    /**
     * charm_min_0 through charm_min_7 fill 2131624250–2131624257. The next value, 2131624258, has
     * no name here, and the next named field, cup, is 2131624290.
     */
    public static final int tccl_app_ic_charm_min_0 = 2131624250;
    public static final int tccl_app_ic_charm_min_1 = 2131624251;
    public static final int tccl_app_ic_charm_min_2 = 2131624252;
    public static final int tccl_app_ic_charm_min_3 = 2131624253;
    public static final int tccl_app_ic_charm_min_4 = 2131624254;
    public static final int tccl_app_ic_charm_min_5 = 2131624255;
    public static final int tccl_app_ic_charm_min_6 = 2131624256;
    public static final int tccl_app_ic_charm_min_7 = 2131624257;
    /**
     * cup (2131624290) and daily_prestige (2131624291) sit after a gap of 32 unnamed values.
     */
    public static final int tccl_app_ic_cup = 2131624290;
    public static final int tccl_app_ic_daily_prestige = 2131624291;
    /**
     * authentication_logo is 2131624313 and be_like is 2131624315, so 2131624314 is skipped
     * between them; 2131624316 is skipped before family_icon at 2131624317.
     */
    public static final int tccl_app_ic_family_authentication_logo = 2131624313;
    public static final int tccl_app_ic_family_be_like = 2131624315;
    public static final int tccl_app_ic_family_icon = 2131624317;
    /**
     * family_icon_1–3 are 2131624318–2131624320 and icon_rect is 2131624321. The unsuffixed
     * family_icon sits directly below at 2131624317, so family_icon_1 − 1 is that plain icon, not
     * an error.
     */
    public static final int tccl_app_ic_family_icon_1 = 2131624318;
    public static final int tccl_app_ic_family_icon_2 = 2131624319;
    public static final int tccl_app_ic_family_icon_3 = 2131624320;
    public static final int tccl_app_ic_family_icon_rect = 2131624321;
    public static final int tccl_app_ic_family_logo = 2131624325;
    /**
     * lv10 sorts between lv1 and lv2, so the values are not in level order: lv1 is 2131624326,
     * lv10 is 2131624327, and lv2–lv9 are 2131624328–2131624335, that is lv1 + n for n from 2 to
     * 9. Adding (level − 1) to lv1 is therefore wrong: level 2 would give 2131624327, which is
     * lv10. Picking the constant by name avoids this.
     */
    public static final int tccl_app_ic_family_lv1 = 2131624326;
    public static final int tccl_app_ic_family_lv10 = 2131624327;
    public static final int tccl_app_ic_family_lv2 = 2131624328;
    public static final int tccl_app_ic_family_lv3 = 2131624329;
    public static final int tccl_app_ic_family_lv4 = 2131624330;
    public static final int tccl_app_ic_family_lv5 = 2131624331;
    public static final int tccl_app_ic_family_lv6 = 2131624332;
    public static final int tccl_app_ic_family_lv7 = 2131624333;
    public static final int tccl_app_ic_family_lv8 = 2131624334;
    public static final int tccl_app_ic_family_lv9 = 2131624335;
    /**
     * status_chat (2131624339) and status_hot (2131624340) follow a gap of three unnamed values
     * after lv9 at 2131624335.
     */
    public static final int tccl_app_ic_family_status_chat = 2131624339;
    public static final int tccl_app_ic_family_status_hot = 2131624340;
    public static final int tccl_app_ic_family_task_more = 2131624341;
    /**
     * family_voice_mic_empty here is 2131624342, while the similarly named
     * tccl_av_app_ic_family_mic_empty further down is 2131624913; the two constants are not
     * interchangeable.
     */
    public static final int tccl_app_ic_family_voice_mic_empty = 2131624342;
    public static final int tccl_app_ic_family_voice_room_msg_system = 2131624343;
    /**
     * From 2131624343 to 2131624410, 66 values have no name in this class.
     */
    public static final int tccl_app_ic_info_video_show = 2131624410;
    public static final int tccl_app_ic_info_voice_sign = 2131624411;
    public static final int tccl_app_ic_like_coin = 2131624418;
    public static final int tccl_app_ic_like_diamond = 2131624419;
    /**
     * The mic states take four consecutive values, down 2131624420, off 2131624421, on 2131624422
     * and up 2131624423, and the sound pair follows as off 2131624424 and on 2131624425. Each
     * state is its own field, so a toggle has to choose between two constants; for example mic on
     * is off + 1 only because of the alphabetical order.
     */
    public static final int tccl_app_ic_live_mic_down = 2131624420;
    public static final int tccl_app_ic_live_mic_off = 2131624421;
    public static final int tccl_app_ic_live_mic_on = 2131624422;
    public static final int tccl_app_ic_live_mic_up = 2131624423;
    public static final int tccl_app_ic_live_sound_off = 2131624424;
    public static final int tccl_app_ic_live_sound_on = 2131624425;
    /**
     * message_bottom (2131624447), mic_seat_muted (2131624473) and more_bottom_white (2131624551)
     * are spread over wide unnamed gaps, so neighbouring names here are far apart in value.
     */
    public static final int tccl_app_ic_message_bottom = 2131624447;
    public static final int tccl_app_ic_mic_seat_muted = 2131624473;
    public static final int tccl_app_ic_more_bottom_white = 2131624551;
    public static final int tccl_app_ic_more_lock = 2131624552;
    public static final int tccl_app_ic_nearby_swipe = 2131624568;
    /**
     * pause_voice_sign is 2131624573 and play_voice_sign is 2131624584; the paired play and pause
     * constants are eleven apart, not adjacent.
     */
    public static final int tccl_app_ic_pause_voice_sign = 2131624573;
    /**
     * pay_ali (2131624574) and pay_wchat (2131624577) have two unnamed values between them.
     */
    public static final int tccl_app_ic_pay_ali = 2131624574;
    public static final int tccl_app_ic_pay_wchat = 2131624577;
    /**
     * play_voice (2131624583) is directly followed by play_voice_sign and sign2–sign5, which form
     * five consecutive values from 2131624584 to 2131624588. No field is named sign1, so a frame
     * list indexed from 1 must map 1 to the unsuffixed name.
     */
    public static final int tccl_app_ic_play_voice = 2131624583;
    public static final int tccl_app_ic_play_voice_sign = 2131624584;
    public static final int tccl_app_ic_play_voice_sign2 = 2131624585;
    public static final int tccl_app_ic_play_voice_sign3 = 2131624586;
    public static final int tccl_app_ic_play_voice_sign4 = 2131624587;
    public static final int tccl_app_ic_play_voice_sign5 = 2131624588;
    /**
     * play_voice_white (2131624589) and progress_point (2131624590) close that consecutive run;
     * question_mark_black then jumps to 2131624595.
     */
    public static final int tccl_app_ic_play_voice_white = 2131624589;
    public static final int tccl_app_ic_progress_point = 2131624590;
    public static final int tccl_app_ic_question_mark_black = 2131624595;
    /**
     * seekbar_bg (2131624623) and select_icon_blue (2131624624) are adjacent; sweet_space_guidance
     * jumps on to 2131624672.
     */
    public static final int tccl_app_ic_seekbar_bg = 2131624623;
    public static final int tccl_app_ic_select_icon_blue = 2131624624;
    public static final int tccl_app_ic_sweet_space_guidance = 2131624672;
    /**
     * The three toast states are consecutive: error 2131624680, loading 2131624681 and success
     * 2131624682.
     */
    public static final int tccl_app_ic_toast_error = 2131624680;
    public static final int tccl_app_ic_toast_loading = 2131624681;
    public static final int tccl_app_ic_toast_success = 2131624682;
    /**
     * treasure_max_0–7 take 2131624692–2131624699 and treasure_min_0–7 follow at
     * 2131624700–2131624707, the same layout as the charm family. As there, treasure_max_0 + 8
     * reaches treasure_min_0 (2131624700) with no error, and treasure_min_7 + 1 is unnamed here.
     */
    public static final int tccl_app_ic_treasure_max_0 = 2131624692;
    public static final int tccl_app_ic_treasure_max_1 = 2131624693;
    public static final int tccl_app_ic_treasure_max_2 = 2131624694;
    public static final int tccl_app_ic_treasure_max_3 = 2131624695;
    public static final int tccl_app_ic_treasure_max_4 = 2131624696;
    public static final int tccl_app_ic_treasure_max_5 = 2131624697;
    public static final int tccl_app_ic_treasure_max_6 = 2131624698;
    public static final int tccl_app_ic_treasure_max_7 = 2131624699;
    public static final int tccl_app_ic_treasure_min_0 = 2131624700;
    public static final int tccl_app_ic_treasure_min_1 = 2131624701;
    public static final int tccl_app_ic_treasure_min_2 = 2131624702;
    public static final int tccl_app_ic_treasure_min_3 = 2131624703;
    public static final int tccl_app_ic_treasure_min_4 = 2131624704;
    public static final int tccl_app_ic_treasure_min_5 = 2131624705;
    public static final int tccl_app_ic_treasure_min_6 = 2131624706;
    public static final int tccl_app_ic_treasure_min_7 = 2131624707;
    /**
     * black_sign1–4 take 2131624783–2131624786 and white_sign1–4 take 2131624787–2131624790, so
     * black_sign1 + 4 is white_sign1; the colour is set by which run you start from, not by a
     * separate flag.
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
     * voice_live_sign and sign2–sign5 take the five consecutive values 2131624791–2131624795. As
     * with play_voice_sign, no sign1 field exists, and the unsuffixed name holds the lowest value.
     */
    public static final int tccl_app_ic_voice_live_sign = 2131624791;
    public static final int tccl_app_ic_voice_live_sign2 = 2131624792;
    public static final int tccl_app_ic_voice_live_sign3 = 2131624793;
    public static final int tccl_app_ic_voice_live_sign4 = 2131624794;
    public static final int tccl_app_ic_voice_live_sign5 = 2131624795;
    /**
     * The three wish fields are consecutive: gift 2131624808, num_select 2131624809 and position
     * 2131624810.
     */
    public static final int tccl_app_ic_wish_gift = 2131624808;
    public static final int tccl_app_ic_wish_num_select = 2131624809;
    public static final int tccl_app_ic_wish_position = 2131624810;
    /**
     * bdxy (2131624836) and bdxy2 (2131624837) are adjacent; after them 64 values are unnamed up
     * to voice_like_bg at 2131624902.
     */
    public static final int tccl_app_login_foreground_bdxy = 2131624836;
    public static final int tccl_app_login_foreground_bdxy2 = 2131624837;
    public static final int tccl_app_voice_like_bg = 2131624902;
    /**
     * From here the values run without a break: agree_login_uncheck_ui5 is 2131624903, and each
     * later name adds one, up to tccl_base_ic_close_gery at 2131624943. Across those 41 fields the
     * value is 2131624903 plus the field's position in the run.
     */
    public static final int tccl_av_app_agree_login_uncheck_ui5 = 2131624903;
    public static final int tccl_av_app_black_back_icon = 2131624904;
    public static final int tccl_av_app_close_white_bt_bg = 2131624905;
    public static final int tccl_av_app_ic_create_float_live_preview = 2131624906;
    public static final int tccl_av_app_ic_create_full_live_preview = 2131624907;
    public static final int tccl_av_app_ic_family_host = 2131624908;
    /**
     * live_chat_selected (2131624909) comes before live_chat_unselect (2131624910), because
     * "selected" sorts before "unselect".
     */
    public static final int tccl_av_app_ic_family_live_chat_selected = 2131624909;
    public static final int tccl_av_app_ic_family_live_chat_unselect = 2131624910;
    /**
     * manager_1 and manager_2 are 2131624911 and 2131624912; the family_mic_empty that follows at
     * 2131624913 is a different constant from the family_voice_mic_empty above.
     */
    public static final int tccl_av_app_ic_family_manager_1 = 2131624911;
    public static final int tccl_av_app_ic_family_manager_2 = 2131624912;
    public static final int tccl_av_app_ic_family_mic_empty = 2131624913;
    public static final int tccl_av_app_ic_family_voice_bottom_gift = 2131624914;
    /**
     * bottom_mic (2131624915), bottom_mic_close (2131624916) and bottom_mic_open (2131624917) are
     * three separate fields: a plain value and two state values, so choosing an open or closed
     * state does not reuse the plain one.
     */
    public static final int tccl_av_app_ic_family_voice_bottom_mic = 2131624915;
    public static final int tccl_av_app_ic_family_voice_bottom_mic_close = 2131624916;
    public static final int tccl_av_app_ic_family_voice_bottom_mic_open = 2131624917;
    public static final int tccl_av_app_ic_family_voice_bottom_more = 2131624918;
    public static final int tccl_av_app_ic_family_voice_bottom_msg = 2131624919;
    public static final int tccl_av_app_ic_family_voice_close = 2131624920;
    public static final int tccl_av_app_ic_family_voice_hot = 2131624921;
    public static final int tccl_av_app_ic_family_voice_more = 2131624922;
    /**
     * notice_more (2131624923) and notice_red (2131624924) are adjacent; online_more and rank
     * continue the consecutive run at 2131624925 and 2131624926.
     */
    public static final int tccl_av_app_ic_family_voice_notice_more = 2131624923;
    public static final int tccl_av_app_ic_family_voice_notice_red = 2131624924;
    public static final int tccl_av_app_ic_family_voice_online_more = 2131624925;
    public static final int tccl_av_app_ic_family_voice_rank = 2131624926;
    public static final int tccl_av_app_ic_family_voice_room_msg_last = 2131624927;
    /**
     * top_1, top_2 and top_3 are 2131624928–2131624930, so top_1 + (rank − 1) gives the field for
     * ranks 1–3; rank 4 would land on setting_close (2131624931).
     */
    public static final int tccl_av_app_ic_family_voice_top_1 = 2131624928;
    public static final int tccl_av_app_ic_family_voice_top_2 = 2131624929;
    public static final int tccl_av_app_ic_family_voice_top_3 = 2131624930;
    /**
     * setting_close (2131624931) comes before setting_open (2131624932); the ids for the two
     * states differ by one only because of that order.
     */
    public static final int tccl_av_app_ic_setting_close = 2131624931;
    public static final int tccl_av_app_ic_setting_open = 2131624932;
    /**
     * voice_room_finish is 2131624933, and finish_close1 and finish_close2 are 2131624934 and
     * 2131624935, so the two close variants come directly after the plain field.
     */
    public static final int tccl_av_app_ic_voice_room_finish = 2131624933;
    public static final int tccl_av_app_ic_voice_room_finish_close1 = 2131624934;
    public static final int tccl_av_app_ic_voice_room_finish_close2 = 2131624935;
    public static final int tccl_av_app_ic_voice_room_heart = 2131624936;
    /**
     * av_room_empty (2131624937) and base_fate_boy_entrance_icon_ui7 (2131624938) keep the run
     * going across the change of name prefix; the prefix has no effect on numbering beyond
     * alphabetical order.
     */
    public static final int tccl_av_room_empty = 2131624937;
    public static final int tccl_base_fate_boy_entrance_icon_ui7 = 2131624938;
    public static final int tccl_base_ic_back_golden = 2131624939;
    public static final int tccl_base_ic_back_white = 2131624940;
    public static final int tccl_base_ic_check = 2131624941;
    public static final int tccl_base_ic_close_black = 2131624942;
    public static final int tccl_base_ic_close_gery = 2131624943;
    /**
     * The consecutive run ends at close_gery (2131624943); 2131624944 is unnamed. close_main_color
     * ui10, ui12, ui7, ui9 and ui_bdxy then take 2131624945–2131624949, and 2131624950 is skipped
     * before close_min.
     */
    public static final int tccl_base_ic_close_main_color_ui10 = 2131624945;
    public static final int tccl_base_ic_close_main_color_ui12 = 2131624946;
    public static final int tccl_base_ic_close_main_color_ui7 = 2131624947;
    public static final int tccl_base_ic_close_main_color_ui9 = 2131624948;
    public static final int tccl_base_ic_close_main_color_ui_bdxy = 2131624949;
    /**
     * close_min and min2–min4 are the consecutive values 2131624951–2131624954; there is no min1,
     * so the unsuffixed field is the first of the four.
     */
    public static final int tccl_base_ic_close_min = 2131624951;
    public static final int tccl_base_ic_close_min2 = 2131624952;
    public static final int tccl_base_ic_close_min3 = 2131624953;
    public static final int tccl_base_ic_close_min4 = 2131624954;
    public static final int tccl_base_ic_family_voice_live_black = 2131624955;
    public static final int tccl_base_ic_family_voice_live_white = 2131624956;
    /**
     * Three families use the gift_num_more_down/up names with different values: base here is
     * 2131624957/2131624958, chat is 2131625099/2131625100 (plus up_black 2131625101), and the
     * unprefixed tccl_ic pair is 2131625245/2131625246.
     */
    public static final int tccl_base_ic_gift_num_more_down = 2131624957;
    public static final int tccl_base_ic_gift_num_more_up = 2131624958;
    /**
     * heart_liked (2131624959), liked_small (2131624960), unlike (2131624961) and unlike_small
     * (2131624962) are consecutive, so each small field is its full-size counterpart + 1.
     */
    public static final int tccl_base_ic_heart_liked = 2131624959;
    public static final int tccl_base_ic_heart_liked_small = 2131624960;
    public static final int tccl_base_ic_heart_unlike = 2131624961;
    public static final int tccl_base_ic_heart_unlike_small = 2131624962;
    public static final int tccl_base_ic_stranger_msg = 2131624963;
    /**
     * more_pink (2131624964) and more_red (2131624965) are adjacent; three values are unnamed
     * before bg_common_bdxy at 2131624969.
     */
    public static final int tccl_base_lib_ic_more_pink = 2131624964;
    public static final int tccl_base_lib_ic_more_red = 2131624965;
    public static final int tccl_bg_common_bdxy = 2131624969;
    /**
     * daily_reward is 2131624970 and edit_label is 2131624972, with 2131624971 unnamed; fjcl
     * through tccl2 then run from 2131624973 to 2131624977.
     */
    public static final int tccl_bg_common_daily_reward = 2131624970;
    public static final int tccl_bg_common_edit_label = 2131624972;
    public static final int tccl_bg_common_fjcl = 2131624973;
    public static final int tccl_bg_common_fjsl = 2131624974;
    public static final int tccl_bg_common_hxl = 2131624975;
    public static final int tccl_bg_common_my = 2131624976;
    public static final int tccl_bg_common_tccl2 = 2131624977;
    public static final int tccl_bg_dynamic_fjcl = 2131624979;
    /**
     * float_live (2131624981) and float_live_small (2131624982) are adjacent, while notice jumps
     * to 2131624988 after five unnamed values.
     */
    public static final int tccl_bg_family_float_live = 2131624981;
    public static final int tccl_bg_family_float_live_small = 2131624982;
    public static final int tccl_bg_family_notice = 2131624988;
    public static final int tccl_bg_family_voice_room = 2131624989;
    public static final int tccl_bg_fjcl_home_top = 2131624990;
    public static final int tccl_bg_half_family_voice_room = 2131624993;
    public static final int tccl_bg_login_top_fjsl = 2131624995;
    /**
     * The ui-suffixed backgrounds take 2131625002–2131625009 without a break: ui11 home, ui12
     * dynamic, ui12 home, ui12 mine, ui6, ui7, ui9 and ui_chat. The order is by text, so ui12
     * fields come before ui6.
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
     * The three call_records fields are 2131625016–2131625018; missed and missed_my are adjacent
     * because one name extends the other.
     */
    public static final int tccl_call_records_missed_icon = 2131625016;
    public static final int tccl_call_records_missed_my_icon = 2131625017;
    public static final int tccl_call_records_pass_icon = 2131625018;
    /**
     * The _un variants do not sit right after their base: card_icon_real is 2131625021 but real_un
     * is 2131625024, with real2 (2131625022) and real2_un (2131625023) between them, because the
     * character 2 sorts before _. phone and phone_un are adjacent (2131625019, 2131625020) only
     * because nothing sorts between them.
     */
    public static final int tccl_card_icon_phone = 2131625019;
    public static final int tccl_card_icon_phone_un = 2131625020;
    public static final int tccl_card_icon_real = 2131625021;
    public static final int tccl_card_icon_real2 = 2131625022;
    public static final int tccl_card_icon_real2_un = 2131625023;
    public static final int tccl_card_icon_real_un = 2131625024;
    /**
     * A long unbroken run starts here: pause_white is 2131625025, and each name adds one up to
     * tccl_chat_intimacy_lv_9 at 2131625161, which makes 137 consecutive fields.
     */
    public static final int tccl_chat_anime_voice_pause_white = 2131625025;
    public static final int tccl_chat_bg_dialog_family_red_packet = 2131625026;
    public static final int tccl_chat_bg_intimacy_love_im = 2131625027;
    public static final int tccl_chat_bg_intimacy_love_min = 2131625028;
    /**
     * The red packet backgrounds run bottom 2131625029, open 2131625030 and top 2131625031; they
     * are ordered by the word, not by where anything is placed.
     */
    public static final int tccl_chat_bg_red_packet_bottom = 2131625029;
    public static final int tccl_chat_bg_red_packet_open = 2131625030;
    public static final int tccl_chat_bg_red_packet_top = 2131625031;
    /**
     * The six sweet_space backgrounds take 2131625032–2131625037. The unsuffixed field comes
     * first, and call, love, on, right and top follow alphabetically.
     */
    public static final int tccl_chat_bg_sweet_space = 2131625032;
    public static final int tccl_chat_bg_sweet_space_call = 2131625033;
    public static final int tccl_chat_bg_sweet_space_love = 2131625034;
    public static final int tccl_chat_bg_sweet_space_on = 2131625035;
    public static final int tccl_chat_bg_sweet_space_right = 2131625036;
    public static final int tccl_chat_bg_sweet_space_top = 2131625037;
    public static final int tccl_chat_bg_wish_dialog = 2131625038;
    public static final int tccl_chat_card_dynamic_video_icon = 2131625039;
    public static final int tccl_chat_card_ident_icon = 2131625040;
    public static final int tccl_chat_card_like_icon = 2131625041;
    public static final int tccl_chat_card_location_icon = 2131625042;
    public static final int tccl_chat_card_pic_icon = 2131625043;
    public static final int tccl_chat_emj_ic = 2131625044;
    /**
     * empty_contribute first, second and third are 2131625045–2131625047, and task_contribution
     * first, second and third are 2131625053–2131625055. Because those three words sort in rank
     * order, each group is first + (rank − 1).
     */
    public static final int tccl_chat_family_empty_contribute_first = 2131625045;
    public static final int tccl_chat_family_empty_contribute_second = 2131625046;
    public static final int tccl_chat_family_empty_contribute_third = 2131625047;
    /**
     * collapse (2131625048) and expand (2131625049) are adjacent; the two states are separate
     * fields and are not derived from a flag.
     */
    public static final int tccl_chat_family_online_collapse = 2131625048;
    public static final int tccl_chat_family_online_expand = 2131625049;
    /**
     * task_arrow_bottom is 2131625050, arrow_up 2131625051 and arrow_up_gery 2131625052, so the
     * grey variant is the plain up field + 1.
     */
    public static final int tccl_chat_family_task_arrow_bottom = 2131625050;
    public static final int tccl_chat_family_task_arrow_up = 2131625051;
    public static final int tccl_chat_family_task_arrow_up_gery = 2131625052;
    public static final int tccl_chat_family_task_contribution_first = 2131625053;
    public static final int tccl_chat_family_task_contribution_second = 2131625054;
    public static final int tccl_chat_family_task_contribution_third = 2131625055;
    public static final int tccl_chat_family_task_light = 2131625056;
    public static final int tccl_chat_family_task_more_gery = 2131625057;
    public static final int tccl_chat_gif_ic = 2131625058;
    public static final int tccl_chat_ic_activity_close = 2131625059;
    /**
     * camera_change (2131625060), change_again (2131625061) and change_min (2131625062) share a
     * prefix and are consecutive; the exchange group then runs back, camera, camera_min and pic
     * from 2131625066 to 2131625069.
     */
    public static final int tccl_chat_ic_camera_change = 2131625060;
    public static final int tccl_chat_ic_camera_change_again = 2131625061;
    public static final int tccl_chat_ic_camera_change_min = 2131625062;
    public static final int tccl_chat_ic_close_replay = 2131625063;
    public static final int tccl_chat_ic_close_white = 2131625064;
    public static final int tccl_chat_ic_collect_tips = 2131625065;
    public static final int tccl_chat_ic_exchange_back = 2131625066;
    public static final int tccl_chat_ic_exchange_camera = 2131625067;
    public static final int tccl_chat_ic_exchange_camera_min = 2131625068;
    public static final int tccl_chat_ic_exchange_pic = 2131625069;
    public static final int tccl_chat_ic_face_collect = 2131625070;
    public static final int tccl_chat_ic_face_search = 2131625071;
    public static final int tccl_chat_ic_family_base_beautiful = 2131625072;
    public static final int tccl_chat_ic_family_base_empty = 2131625073;
    public static final int tccl_chat_ic_family_base_gift_wall = 2131625074;
    public static final int tccl_chat_ic_family_challenge = 2131625075;
    public static final int tccl_chat_ic_family_contribution = 2131625076;
    /**
     * dice_1 to dice_6 are 2131625077–2131625082, so dice_1 + (face − 1) gives the field for faces
     * 1–6; for example face 4 gives 2131625080, which is dice_4. Face 7 would give 2131625083,
     * which is finger_guessing_1, with no error.
     */
    public static final int tccl_chat_ic_family_dice_1 = 2131625077;
    public static final int tccl_chat_ic_family_dice_2 = 2131625078;
    public static final int tccl_chat_ic_family_dice_3 = 2131625079;
    public static final int tccl_chat_ic_family_dice_4 = 2131625080;
    public static final int tccl_chat_ic_family_dice_5 = 2131625081;
    public static final int tccl_chat_ic_family_dice_6 = 2131625082;
    /**
     * finger_guessing_1–3 are 2131625083–2131625085, and the next value, 2131625086, is
     * more_icon1, so index 4 on this run crosses silently into the next family.
     */
    public static final int tccl_chat_ic_family_finger_guessing_1 = 2131625083;
    public static final int tccl_chat_ic_family_finger_guessing_2 = 2131625084;
    public static final int tccl_chat_ic_family_finger_guessing_3 = 2131625085;
    /**
     * more_icon1–4 are 2131625086–2131625089; unlike the dice, a task field (2131625090) follows
     * directly.
     */
    public static final int tccl_chat_ic_family_more_icon1 = 2131625086;
    public static final int tccl_chat_ic_family_more_icon2 = 2131625087;
    public static final int tccl_chat_ic_family_more_icon3 = 2131625088;
    public static final int tccl_chat_ic_family_more_icon4 = 2131625089;
    public static final int tccl_chat_ic_family_task = 2131625090;
    public static final int tccl_chat_ic_family_task_coin = 2131625091;
    public static final int tccl_chat_ic_family_top_icon = 2131625092;
    /**
     * top_no (2131625093) and top_yes (2131625094) are consecutive, with no before yes as in
     * alphabetical order.
     */
    public static final int tccl_chat_ic_family_top_no = 2131625093;
    public static final int tccl_chat_ic_family_top_yes = 2131625094;
    public static final int tccl_chat_ic_family_user_join_bg = 2131625095;
    /**
     * The two wish fields here are 2131625096 and 2131625097; they are separate from the wish
     * fields near 2131624808 and from gift_wish_title at 2131625104.
     */
    public static final int tccl_chat_ic_gfit_wish = 2131625096;
    public static final int tccl_chat_ic_gfit_wish2 = 2131625097;
    public static final int tccl_chat_ic_gift_more = 2131625098;
    public static final int tccl_chat_ic_gift_num_more_down = 2131625099;
    public static final int tccl_chat_ic_gift_num_more_up = 2131625100;
    public static final int tccl_chat_ic_gift_num_more_up_black = 2131625101;
    public static final int tccl_chat_ic_gift_pay_more = 2131625102;
    public static final int tccl_chat_ic_gift_vip_tag = 2131625103;
    public static final int tccl_chat_ic_gift_wish_title = 2131625104;
    public static final int tccl_chat_ic_giftintimate = 2131625105;
    /**
     * im_more_menu (2131625106), menu_single (2131625107) and single_close (2131625108) are
     * consecutive; red_packet follows at 2131625109.
     */
    public static final int tccl_chat_ic_im_more_menu = 2131625106;
    public static final int tccl_chat_ic_im_more_menu_single = 2131625107;
    public static final int tccl_chat_ic_im_more_menu_single_close = 2131625108;
    public static final int tccl_chat_ic_im_red_packet = 2131625109;
    /**
     * The image group is consecutive from 2131625110 (image) to 2131625114 (image_shoot);
     * image_ic_back and image_ic_send come before image_random because "ic" sorts before "random".
     */
    public static final int tccl_chat_ic_image = 2131625110;
    public static final int tccl_chat_ic_image_ic_back = 2131625111;
    public static final int tccl_chat_ic_image_ic_send = 2131625112;
    public static final int tccl_chat_ic_image_random = 2131625113;
    public static final int tccl_chat_ic_image_shoot = 2131625114;
    public static final int tccl_chat_ic_intimacy_avatar_bg = 2131625115;
    public static final int tccl_chat_ic_intimacy_guard = 2131625116;
    public static final int tccl_chat_ic_intimacy_ic = 2131625117;
    public static final int tccl_chat_ic_intimacy_love_big = 2131625118;
    public static final int tccl_chat_ic_memorial_wall = 2131625119;
    public static final int tccl_chat_ic_memorial_wall2 = 2131625120;
    public static final int tccl_chat_ic_more = 2131625121;
    public static final int tccl_chat_ic_no_prop_data = 2131625122;
    /**
     * The six message option fields run from add_emotion 2131625123 to report 2131625128 in
     * alphabetical order: add_emotion, copy, down, recall, reply, report.
     */
    public static final int tccl_chat_ic_option_add_emotion = 2131625123;
    public static final int tccl_chat_ic_option_copy = 2131625124;
    public static final int tccl_chat_ic_option_down = 2131625125;
    public static final int tccl_chat_ic_option_recall = 2131625126;
    public static final int tccl_chat_ic_option_reply = 2131625127;
    public static final int tccl_chat_ic_option_report = 2131625128;
    /**
     * red_packet icon_max (2131625129), icon_min (2131625130) and red_packet_large (2131625131)
     * are adjacent; max comes before min here as it does in the charm and treasure families.
     */
    public static final int tccl_chat_ic_red_packet_icon_max = 2131625129;
    public static final int tccl_chat_ic_red_packet_icon_min = 2131625130;
    public static final int tccl_chat_ic_red_packet_large = 2131625131;
    public static final int tccl_chat_ic_sweet_space = 2131625132;
    public static final int tccl_chat_ic_sweet_space_award_dot_1 = 2131625133;
    public static final int tccl_chat_ic_sweet_space_award_icon_1 = 2131625134;
    public static final int tccl_chat_ic_sweet_space_back = 2131625135;
    public static final int tccl_chat_ic_sweet_space_q = 2131625136;
    /**
     * tips_icon_1–7 are 2131625137–2131625143, so tips_icon_1 + (n − 1) gives the field for n from
     * 1 to 7; n = 8 lands on treasure_box at 2131625144.
     */
    public static final int tccl_chat_ic_tips_icon_1 = 2131625137;
    public static final int tccl_chat_ic_tips_icon_2 = 2131625138;
    public static final int tccl_chat_ic_tips_icon_3 = 2131625139;
    public static final int tccl_chat_ic_tips_icon_4 = 2131625140;
    public static final int tccl_chat_ic_tips_icon_5 = 2131625141;
    public static final int tccl_chat_ic_tips_icon_6 = 2131625142;
    public static final int tccl_chat_ic_tips_icon_7 = 2131625143;
    public static final int tccl_chat_ic_treasure_box = 2131625144;
    public static final int tccl_chat_ic_treasure_box_center = 2131625145;
    public static final int tccl_chat_ic_user_info_item = 2131625146;
    public static final int tccl_chat_ic_wish_title = 2131625147;
    public static final int tccl_chat_icon_play_voice_white = 2131625148;
    public static final int tccl_chat_icon_tip_topic = 2131625149;
    /**
     * intimacy_icon_black (2131625150) and intimacy_icon_red (2131625151) are adjacent.
     */
    public static final int tccl_chat_intimacy_icon_black = 2131625150;
    public static final int tccl_chat_intimacy_icon_red = 2131625151;
    /**
     * As with family_lv, lv_10 sorts between lv_1 and lv_2: lv_1 is 2131625152, lv_10 is
     * 2131625153, and lv_2–lv_9 are 2131625154–2131625161, which is lv_1 + n for n from 2 to 9. So
     * lv_1 + 1 is lv_10, not lv_2.
     */
    public static final int tccl_chat_intimacy_lv_1 = 2131625152;
    public static final int tccl_chat_intimacy_lv_10 = 2131625153;
    public static final int tccl_chat_intimacy_lv_2 = 2131625154;
    public static final int tccl_chat_intimacy_lv_3 = 2131625155;
    public static final int tccl_chat_intimacy_lv_4 = 2131625156;
    public static final int tccl_chat_intimacy_lv_5 = 2131625157;
    public static final int tccl_chat_intimacy_lv_6 = 2131625158;
    public static final int tccl_chat_intimacy_lv_7 = 2131625159;
    public static final int tccl_chat_intimacy_lv_8 = 2131625160;
    public static final int tccl_chat_intimacy_lv_9 = 2131625161;
    /**
     * The 137-field run ends at lv_9; 2131625162 is unnamed, and a new unbroken run starts at
     * 2131625163 and goes on to voice_icon_right at 2131625208.
     */
    public static final int tccl_chat_page_black_back_icon = 2131625163;
    public static final int tccl_chat_page_bottom_icon_gift = 2131625164;
    public static final int tccl_chat_page_bottom_icon_image = 2131625165;
    public static final int tccl_chat_page_bottom_icon_video = 2131625166;
    public static final int tccl_chat_page_bottom_keyboard_icon = 2131625167;
    public static final int tccl_chat_page_bottom_smile_ic = 2131625168;
    public static final int tccl_chat_page_bottom_smile_icon = 2131625169;
    public static final int tccl_chat_page_bottom_voice_icon = 2131625170;
    /**
     * gift_bg (2131625171), gift_bg_left (2131625172) and gift_bg_right (2131625173) are
     * consecutive.
     */
    public static final int tccl_chat_page_gift_bg = 2131625171;
    public static final int tccl_chat_page_gift_bg_left = 2131625172;
    public static final int tccl_chat_page_gift_bg_right = 2131625173;
    public static final int tccl_chat_page_gift_intimacy_icon = 2131625174;
    public static final int tccl_chat_page_guard_gold_icon = 2131625175;
    /**
     * The guard levels are ordered by the spelled-out word: eight 2131625176, five 2131625177,
     * four 2131625178, then guard_lv_icon 2131625179, nine 2131625180, one 2131625181, seven
     * 2131625182, six 2131625183, three 2131625184 and two 2131625185. Level 1 is therefore
     * 2131625181 and level 2 is 2131625185, and no offset from any base reproduces level order.
     */
    public static final int tccl_chat_page_guard_lv_eight = 2131625176;
    public static final int tccl_chat_page_guard_lv_five = 2131625177;
    public static final int tccl_chat_page_guard_lv_four = 2131625178;
    public static final int tccl_chat_page_guard_lv_icon = 2131625179;
    public static final int tccl_chat_page_guard_lv_nine = 2131625180;
    public static final int tccl_chat_page_guard_lv_one = 2131625181;
    public static final int tccl_chat_page_guard_lv_seven = 2131625182;
    public static final int tccl_chat_page_guard_lv_six = 2131625183;
    public static final int tccl_chat_page_guard_lv_three = 2131625184;
    public static final int tccl_chat_page_guard_lv_two = 2131625185;
    public static final int tccl_chat_page_icon_family_task = 2131625186;
    /**
     * The intimacy_2 group runs bg, current, love, open_lock and open_un_lock from 2131625187 to
     * 2131625191; open_lock sorts before open_un_lock, so those two are adjacent.
     */
    public static final int tccl_chat_page_intimacy_2_bg = 2131625187;
    public static final int tccl_chat_page_intimacy_2_current = 2131625188;
    public static final int tccl_chat_page_intimacy_2_love = 2131625189;
    public static final int tccl_chat_page_intimacy_2_open_lock = 2131625190;
    public static final int tccl_chat_page_intimacy_2_open_un_lock = 2131625191;
    public static final int tccl_chat_page_msg_send_fail_icon = 2131625192;
    public static final int tccl_chat_page_next_icon = 2131625193;
    /**
     * left and right alternate, so for frame f from 1 to 3 the left field is 2131625194 + 2(f − 1)
     * and the right field is that + 1. For example frame 3 gives left 2131625198 and right
     * 2131625199.
     */
    public static final int tccl_chat_page_voice_play_1_left = 2131625194;
    public static final int tccl_chat_page_voice_play_1_right = 2131625195;
    public static final int tccl_chat_page_voice_play_2_left = 2131625196;
    public static final int tccl_chat_page_voice_play_2_right = 2131625197;
    public static final int tccl_chat_page_voice_play_3_left = 2131625198;
    public static final int tccl_chat_page_voice_play_3_right = 2131625199;
    public static final int tccl_chat_page_white_back_icon = 2131625200;
    /**
     * Four left/right or boy/girl pairs follow without a gap: truth 2131625201/202, user_info
     * boy/girl 2131625203/204, video 2131625205/206 and voice 2131625207/208. The second of each
     * pair is the first + 1.
     */
    public static final int tccl_chat_truth_icon_left = 2131625201;
    public static final int tccl_chat_truth_icon_right = 2131625202;
    public static final int tccl_chat_user_info_icon_boy = 2131625203;
    public static final int tccl_chat_user_info_icon_girl = 2131625204;
    public static final int tccl_chat_video_icon_left = 2131625205;
    public static final int tccl_chat_video_icon_right = 2131625206;
    public static final int tccl_chat_voice_icon_left = 2131625207;
    public static final int tccl_chat_voice_icon_right = 2131625208;
    /**
     * face_delete is 2131625211, after two unnamed values; then 15 values are unnamed before
     * gift_chat_icon at 2131625227.
     */
    public static final int tccl_face_delete = 2131625211;
    public static final int tccl_gift_chat_icon = 2131625227;
    public static final int tccl_gift_gift_icon = 2131625228;
    public static final int tccl_gift_new = 2131625229;
    /**
     * excellent_icon_ui8 (2131625244) is directly followed by this unprefixed gift_num_more pair,
     * down 2131625245 and up 2131625246.
     */
    public static final int tccl_ic_excellent_icon_ui8 = 2131625244;
    public static final int tccl_ic_gift_num_more_down = 2131625245;
    public static final int tccl_ic_gift_num_more_up = 2131625246;
    /**
     * volume_1 to volume_8 are 2131625256–2131625263, and volume_dialog_cancel sits at 2131625264,
     * so volume_1 + 8 reaches the cancel field instead of a ninth level.
     */
    public static final int tccl_ic_volume_1 = 2131625256;
    public static final int tccl_ic_volume_2 = 2131625257;
    public static final int tccl_ic_volume_3 = 2131625258;
    public static final int tccl_ic_volume_4 = 2131625259;
    public static final int tccl_ic_volume_5 = 2131625260;
    public static final int tccl_ic_volume_6 = 2131625261;
    public static final int tccl_ic_volume_7 = 2131625262;
    public static final int tccl_ic_volume_8 = 2131625263;
    public static final int tccl_ic_volume_dialog_cancel = 2131625264;
    /**
     * icon_bag is 2131625265 and icon_question is 2131625287, with 21 unnamed values between them.
     */
    public static final int tccl_icon_bag = 2131625265;
    public static final int tccl_icon_question = 2131625287;
    /**
     * Each dialog kind has a red field then a white field: for k = 0 (gift), 1 (honour), 2
     * (image), 3 (msg) and 4 (phone), red is 2131625288 + 2k and white is that + 1. For example
     * msg is red 2131625294 and white 2131625295.
     */
    public static final int tccl_intimacy_dialog_icon_gift_red = 2131625288;
    public static final int tccl_intimacy_dialog_icon_gift_white = 2131625289;
    public static final int tccl_intimacy_dialog_icon_honour_red = 2131625290;
    public static final int tccl_intimacy_dialog_icon_honour_white = 2131625291;
    public static final int tccl_intimacy_dialog_icon_image_red = 2131625292;
    public static final int tccl_intimacy_dialog_icon_image_white = 2131625293;
    public static final int tccl_intimacy_dialog_icon_msg_red = 2131625294;
    public static final int tccl_intimacy_dialog_icon_msg_white = 2131625295;
    public static final int tccl_intimacy_dialog_icon_phone_red = 2131625296;
    public static final int tccl_intimacy_dialog_icon_phone_white = 2131625297;
    /**
     * Another unbroken run starts here at 2131625298 and goes up to hello_play at 2131625474,
     * covering 177 fields, each one higher than the field before it.
     */
    public static final int tccl_intimacy_raise_level_tips_icon = 2131625298;
    public static final int tccl_lib_accost_video_icon = 2131625299;
    /**
     * anchor_sex_man (2131625300) and anchor_sex_woman (2131625301) are adjacent; "man" sorts
     * before "woman".
     */
    public static final int tccl_lib_anchor_sex_man = 2131625300;
    public static final int tccl_lib_anchor_sex_woman = 2131625301;
    public static final int tccl_lib_back_icon_right_white = 2131625302;
    public static final int tccl_lib_bag_bg = 2131625303;
    public static final int tccl_lib_bag_gold_icon = 2131625304;
    /**
     * beauty_cz (2131625305) is followed by twelve base/base2 pairs from dy to zx. Checked across
     * every pair in this run, the 2-suffixed field is its base + 1; for example sl is 2131625318
     * and sl2 is 2131625319.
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
    /**
     * sign (2131625332) is followed by sign_confirm and sign_confirm1 (2131625333, 2131625334).
     * The top backgrounds then form svip, plain and vip groups over the suffixes ui10, ui11, ui12,
     * ui14, ui6, ui7 and ui9.
     */
    public static final int tccl_lib_bg_sign = 2131625332;
    public static final int tccl_lib_bg_sign_confirm = 2131625333;
    public static final int tccl_lib_bg_sign_confirm1 = 2131625334;
    public static final int tccl_lib_bg_sign_top_fjcl = 2131625335;
    /**
     * For one ui suffix, the plain top field is its svip field + 7 and the vip field is svip + 15,
     * because vip_fjcl (2131625351) sits between the plain and vip groups. For example ui10 gives
     * svip 2131625337, plain 2131625344 and vip 2131625352.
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
    /**
     * today_fate (2131625359), today_fate_top (2131625360) and the top ui11 and ui12 variants
     * (2131625361, 2131625362) are consecutive.
     */
    public static final int tccl_lib_bg_today_fate = 2131625359;
    public static final int tccl_lib_bg_today_fate_top = 2131625360;
    public static final int tccl_lib_bg_today_fate_top_ui11 = 2131625361;
    public static final int tccl_lib_bg_today_fate_top_ui12 = 2131625362;
    public static final int tccl_lib_black_white_icon = 2131625363;
    /**
     * boy check, check_photo, uncheck and uncheck_photo are 2131625364–2131625367; the girl fields
     * further down repeat that order at 2131625428–2131625431, so each girl field is its boy field
     * + 64.
     */
    public static final int tccl_lib_boy_check_icon = 2131625364;
    public static final int tccl_lib_boy_check_photo_icon = 2131625365;
    public static final int tccl_lib_boy_uncheck_icon = 2131625366;
    public static final int tccl_lib_boy_uncheck_photo_icon = 2131625367;
    public static final int tccl_lib_camera_icon_share_love = 2131625368;
    public static final int tccl_lib_card_example = 2131625369;
    public static final int tccl_lib_card_national_emblem = 2131625370;
    public static final int tccl_lib_card_person = 2131625371;
    public static final int tccl_lib_carton_icon = 2131625372;
    /**
     * bag1 and bag2 are 2131625373 and 2131625374; the first-charge top background follows at
     * 2131625375.
     */
    public static final int tccl_lib_charge_first_bag1_bg = 2131625373;
    public static final int tccl_lib_charge_first_bag2_bg = 2131625374;
    public static final int tccl_lib_charge_first_top_bg = 2131625375;
    public static final int tccl_lib_charge_more_icon = 2131625376;
    public static final int tccl_lib_charge_top_bg = 2131625377;
    public static final int tccl_lib_chat_icon_video = 2131625378;
    public static final int tccl_lib_chat_online_icon_ui1 = 2131625379;
    public static final int tccl_lib_chat_page_black_back_icon3 = 2131625380;
    public static final int tccl_lib_chat_page_more_icon3 = 2131625381;
    /**
     * chat_up_close (2131625382) and chat_up_close2 (2131625383) are adjacent; the unsuffixed
     * field comes first.
     */
    public static final int tccl_lib_chat_up_close = 2131625382;
    public static final int tccl_lib_chat_up_close2 = 2131625383;
    public static final int tccl_lib_comment_dynamic_icon = 2131625384;
    /**
     * common_dialog_bg (2131625385) and its 2 variant (2131625386) are consecutive, and
     * default_girl_icon pairs the same way at 2131625388 and 2131625389.
     */
    public static final int tccl_lib_common_dialog_bg = 2131625385;
    public static final int tccl_lib_common_dialog_bg2 = 2131625386;
    public static final int tccl_lib_default_error = 2131625387;
    public static final int tccl_lib_default_girl_icon = 2131625388;
    public static final int tccl_lib_default_girl_icon2 = 2131625389;
    public static final int tccl_lib_dialog_gift_icon_right = 2131625390;
    /**
     * The three_verify group starts with blue_icon1–4 (2131625391–2131625394). The uncoloured
     * icons follow as icon1 2131625395 and icon12 2131625396, then icon2 to icon5 at
     * 2131625397–2131625400, so icon1 + 1 is icon12, not icon2.
     */
    public static final int tccl_lib_dialog_three_verify_blue_icon1 = 2131625391;
    public static final int tccl_lib_dialog_three_verify_blue_icon2 = 2131625392;
    public static final int tccl_lib_dialog_three_verify_blue_icon3 = 2131625393;
    public static final int tccl_lib_dialog_three_verify_blue_icon4 = 2131625394;
    public static final int tccl_lib_dialog_three_verify_icon1 = 2131625395;
    public static final int tccl_lib_dialog_three_verify_icon12 = 2131625396;
    public static final int tccl_lib_dialog_three_verify_icon2 = 2131625397;
    public static final int tccl_lib_dialog_three_verify_icon3 = 2131625398;
    public static final int tccl_lib_dialog_three_verify_icon4 = 2131625399;
    public static final int tccl_lib_dialog_three_verify_icon5 = 2131625400;
    /**
     * man, name and phone (2131625401–2131625403) sit between the uncoloured icons and the red
     * run. red_icon1–4 are 2131625404–2131625407 and yellow_icon1–4 are 2131625408–2131625411, so
     * yellow_iconN is red_iconN + 4.
     */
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
    /**
     * The six dress_show fields run default, guard, vip_1, vip_2, vip_s_1 and vip_s_2 from
     * 2131625413 to 2131625418. The cover fields further down repeat the vip order at
     * 2131625459–2131625462.
     */
    public static final int tccl_lib_dress_show_message_bg_icon_default = 2131625413;
    public static final int tccl_lib_dress_show_message_bg_icon_guard = 2131625414;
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
    /**
     * The girl check fields mirror the boy ones: check 2131625428, check_photo 2131625429, uncheck
     * 2131625430 and uncheck_photo 2131625431.
     */
    public static final int tccl_lib_girl_check_icon = 2131625428;
    public static final int tccl_lib_girl_check_photo_icon = 2131625429;
    public static final int tccl_lib_girl_uncheck_icon = 2131625430;
    public static final int tccl_lib_girl_uncheck_photo_icon = 2131625431;
    /**
     * The guard fields run from avatar_bg 2131625432 to null_icon 2131625442. chat_woman_icon and
     * chat_woman_icon1 are adjacent at 2131625438 and 2131625439.
     */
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
    /**
     * live_role_admin (2131625448) and live_role_owner (2131625449) are adjacent; approve_fail,
     * approve_success and approving follow at 2131625450–2131625452.
     */
    public static final int tccl_lib_ic_live_role_admin = 2131625448;
    public static final int tccl_lib_ic_live_role_owner = 2131625449;
    public static final int tccl_lib_icon_approve_fail = 2131625450;
    public static final int tccl_lib_icon_approve_success = 2131625451;
    public static final int tccl_lib_icon_approving = 2131625452;
    public static final int tccl_lib_icon_close = 2131625453;
    public static final int tccl_lib_icon_close_recharge = 2131625454;
    public static final int tccl_lib_icon_coins2_sign_item = 2131625455;
    public static final int tccl_lib_icon_coins_sign_item = 2131625456;
    /**
     * cover_guard_boy (2131625457) and cover_guard_girl (2131625458) come first, then the four vip
     * covers, whose order matches the dress_show group.
     */
    public static final int tccl_lib_icon_cover_guard_boy = 2131625457;
    public static final int tccl_lib_icon_cover_guard_girl = 2131625458;
    public static final int tccl_lib_icon_cover_vip_1 = 2131625459;
    public static final int tccl_lib_icon_cover_vip_2 = 2131625460;
    public static final int tccl_lib_icon_cover_vip_s_1 = 2131625461;
    public static final int tccl_lib_icon_cover_vip_s_2 = 2131625462;
    public static final int tccl_lib_icon_customer_service_online = 2131625463;
    /**
     * icon_gold, gold2 and gold_pay are 2131625464–2131625466; the plain field is the lowest, and
     * the 2 variant comes before _pay because 2 sorts before _.
     */
    public static final int tccl_lib_icon_gold = 2131625464;
    public static final int tccl_lib_icon_gold2 = 2131625465;
    public static final int tccl_lib_icon_gold_pay = 2131625466;
    /**
     * The hello fields run from chose 2131625467 to play 2131625474 without a break. After that
     * 2131625475 and 2131625477 have no name here, so hello_play, hello_stop (2131625476) and
     * hello_unchose (2131625478) are not adjacent values.
     */
    public static final int tccl_lib_icon_hello_chose = 2131625467;
    public static final int tccl_lib_icon_hello_delete = 2131625468;
    public static final int tccl_lib_icon_hello_hand = 2131625469;
    public static final int tccl_lib_icon_hello_hi = 2131625470;
    public static final int tccl_lib_icon_hello_photo = 2131625471;
    public static final int tccl_lib_icon_hello_photo1_null = 2131625472;
    public static final int tccl_lib_icon_hello_photo2_null = 2131625473;
    public static final int tccl_lib_icon_hello_play = 2131625474;
    public static final int tccl_lib_icon_hello_stop = 2131625476;
    public static final int tccl_lib_icon_hello_unchose = 2131625478;
    /**
     * From hello_voice at 2131625479 the values are again consecutive up to stranger_msg_ui1 at
     * 2131625509; the four voice variants take 2131625479–2131625483.
     */
    public static final int tccl_lib_icon_hello_voice = 2131625479;
    public static final int tccl_lib_icon_hello_voice_gif = 2131625480;
    public static final int tccl_lib_icon_hello_voice_normal = 2131625481;
    public static final int tccl_lib_icon_hello_voice_play = 2131625482;
    public static final int tccl_lib_icon_hello_voice_play_icon_ui12 = 2131625483;
    /**
     * The null fields run from call_records 2131625484 to home_location 2131625499; the bdxy
     * photo, txt and voice variants sit together at 2131625491–2131625493.
     */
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
    /**
     * send_remind_normal (2131625505) and send_remind_select (2131625506) are adjacent, and
     * intimacy comes just before them at 2131625504.
     */
    public static final int tccl_lib_icon_send_remind_normal = 2131625505;
    public static final int tccl_lib_icon_send_remind_select = 2131625506;
    public static final int tccl_lib_icon_sign_confirm1 = 2131625507;
    public static final int tccl_lib_icon_sign_confirm2 = 2131625508;
    public static final int tccl_lib_icon_stranger_msg_ui1 = 2131625509;
    /**
     * 2131625510 is unnamed. A final long run starts at topic_details 2131625511 and continues
     * unbroken to like_dynamic_icon_ui7 at 2131625646.
     */
    public static final int tccl_lib_icon_topic_details = 2131625511;
    public static final int tccl_lib_icon_topic_right = 2131625512;
    public static final int tccl_lib_icon_topic_right2 = 2131625513;
    public static final int tccl_lib_icon_topic_square = 2131625514;
    public static final int tccl_lib_icon_topic_square_white = 2131625515;
    public static final int tccl_lib_icon_video_show_head = 2131625516;
    /**
     * yuanfen_right_check (2131625517) and yuanfen_right_uncheck (2131625518) are adjacent.
     */
    public static final int tccl_lib_icon_yuanfen_right_check = 2131625517;
    public static final int tccl_lib_icon_yuanfen_right_uncheck = 2131625518;
    public static final int tccl_lib_intimacy_icon_guard = 2131625519;
    /**
     * level_6_7 (2131625520) is a single field covering two levels, followed by level_8
     * (2131625521) and level_9 (2131625522). So going from a level number to a field cannot use a
     * fixed offset below level 8.
     */
    public static final int tccl_lib_intimacy_icon_level_6_7 = 2131625520;
    public static final int tccl_lib_intimacy_icon_level_8 = 2131625521;
    public static final int tccl_lib_intimacy_icon_level_9 = 2131625522;
    /**
     * The circle and rect groups both run boy, default, girl: circle is 2131625523–2131625525 and
     * rect is 2131625528–2131625530, so each rect field is its circle field + 5.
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
    /**
     * login_bg (2131625535) and login_bg_ui14 (2131625536) are followed by the phone icon and its
     * ui10 and ui11 variants (2131625537–2131625539), then the wx icon and its ui10, uibdxy and
     * uitccl variants (2131625540–2131625543).
     */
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
    /**
     * The message fields run hello, hide, open_hide, scan, scan_big, server and server_big from
     * 2131625548 to 2131625554; each _big field is its base + 1.
     */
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
    /**
     * antifraud_icon (2131625568) is followed by its _normal variant at 2131625569.
     */
    public static final int tccl_lib_person_antifraud_icon = 2131625568;
    public static final int tccl_lib_person_antifraud_icon_normal = 2131625569;
    public static final int tccl_lib_person_bag_tip = 2131625570;
    public static final int tccl_lib_person_home_edit = 2131625571;
    public static final int tccl_lib_person_home_edit_black = 2131625572;
    public static final int tccl_lib_person_icon_right = 2131625573;
    /**
     * back, back_black, more and more_black are 2131625574–2131625577, so each _black field is its
     * base + 1.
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
    /**
     * phone, real_man and real_name each list a plain field and then _normal at + 1:
     * 2131625586/587, 2131625588/589 and 2131625590/591.
     */
    public static final int tccl_lib_personal_phone = 2131625586;
    public static final int tccl_lib_personal_phone_normal = 2131625587;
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
    /**
     * The share_love fields take 2131625606–2131625611, and the button and button_2 fields are
     * adjacent at the start.
     */
    public static final int tccl_lib_share_love_button = 2131625606;
    public static final int tccl_lib_share_love_button_2 = 2131625607;
    public static final int tccl_lib_share_love_camera = 2131625608;
    public static final int tccl_lib_share_love_close = 2131625609;
    public static final int tccl_lib_share_love_marry_icon = 2131625610;
    public static final int tccl_lib_share_love_success_icon = 2131625611;
    public static final int tccl_lib_share_story_love_icon = 2131625612;
    public static final int tccl_lib_sign_sure_coin = 2131625613;
    /**
     * svip_small (2131625614) and svip_small_normal (2131625615) form one pair; vip_small
     * (2131625636) and vip_small_normal (2131625637) follow the same plain-then-normal order
     * further down.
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
    /**
     * report_dealing, report_detail, report_detail_old and report_finish are
     * 2131625623–2131625626; detail_old comes right after detail because it extends that name.
     */
    public static final int tccl_lib_ui3_report_dealing = 2131625623;
    public static final int tccl_lib_ui3_report_detail = 2131625624;
    public static final int tccl_lib_ui3_report_detail_old = 2131625625;
    public static final int tccl_lib_ui3_report_finish = 2131625626;
    public static final int tccl_lib_ui_four_top_back_icon_left = 2131625627;
    public static final int tccl_lib_unlike_dynamic_icon = 2131625628;
    /**
     * The verify fields run over, right, right_2 and tips from 2131625629 to 2131625632.
     */
    public static final int tccl_lib_verify_icon_over = 2131625629;
    public static final int tccl_lib_verify_icon_right = 2131625630;
    public static final int tccl_lib_verify_icon_right_2 = 2131625631;
    public static final int tccl_lib_verify_icon_tips = 2131625632;
    public static final int tccl_lib_video_icon_love2 = 2131625633;
    public static final int tccl_lib_video_icon_share_love = 2131625634;
    public static final int tccl_lib_vip_member_tab_hide = 2131625635;
    public static final int tccl_lib_vip_small_icon = 2131625636;
    public static final int tccl_lib_vip_small_normal_icon = 2131625637;
    /**
     * women_check (2131625638) and women_uncheck (2131625639) match the man pair, which sits at
     * 2131625546 and 2131625547.
     */
    public static final int tccl_lib_women_check_icon = 2131625638;
    public static final int tccl_lib_women_uncheck_icon = 2131625639;
    /**
     * young_dialog_top (2131625640) is followed by its ui10, ui11, ui12 and ui14 variants at
     * 2131625641–2131625644; there is no ui6, ui7 or ui9 variant in this group.
     */
    public static final int tccl_lib_young_dialog_top = 2131625640;
    public static final int tccl_lib_young_dialog_top_ui10 = 2131625641;
    public static final int tccl_lib_young_dialog_top_ui11 = 2131625642;
    public static final int tccl_lib_young_dialog_top_ui12 = 2131625643;
    public static final int tccl_lib_young_dialog_top_ui14 = 2131625644;
    /**
     * like_dynamic_icon (2131625645) and its ui7 variant (2131625646) end the last long run. They
     * are different constants from tccl_lib_like_dynamic_icon_new at 2131625533.
     */
    public static final int tccl_like_dynamic_icon = 2131625645;
    public static final int tccl_like_dynamic_icon_ui7 = 2131625646;
    /**
     * 15 unnamed values separate ui7 at 2131625646 from mes_icon_truth at 2131625662; diamond_hui
     * and notice_icon follow at 2131625663 and 2131625664.
     */
    public static final int tccl_mes_icon_truth = 2131625662;
    public static final int tccl_message_icon_diamond_hui = 2131625663;
    public static final int tccl_message_notice_icon = 2131625664;
    /**
     * my_icon_true_ui11 is 2131625747, 82 values after notice_icon; ps_ic_normal then jumps to
     * 2131625768, leaving 20 more unnamed.
     */
    public static final int tccl_my_icon_true_ui11 = 2131625747;
    public static final int tccl_ps_ic_normal = 2131625768;
    public static final int tccl_ps_ic_selected = 2131625769;
    /**
     * question_icon left and right are 2131625770 and 2131625771, and question_qipao left and
     * right are 2131625772 and 2131625773; in each pair the right field is the left field + 1.
     */
    public static final int tccl_question_icon_left = 2131625770;
    public static final int tccl_question_icon_right = 2131625771;
    public static final int tccl_question_qipao_left = 2131625772;
    public static final int tccl_question_qipao_right = 2131625773;
    /**
     * This is the largest value in the class, 2131625774; any int above it, like the gaps listed
     * earlier, matches no field here.
     */
    public static final int tccl_slik_bag_icon = 2131625774;
}
