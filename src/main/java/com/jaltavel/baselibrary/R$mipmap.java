/*
 * Maps each mipmap image name to a fixed int resource id, so other code can name an image by field
 * instead of by a raw number. The class holds only constants: it has no methods, no mutable state
 * and no required call order. Every value shares the high bytes 0x7f0e and differs only in its low
 * 16 bits. In the listing, names run in character order and each id is larger than the one above
 * it. An int of this form is what Android's resource lookups take.
 */
package com.jaltavel.baselibrary;

/**
 * The class is final and declares no constructor, so Java supplies a default public one. An
 * instance would carry no state, because every member is static. All reads go through the class
 * name, as in R$mipmap.bg_splash_top.
 */
public final class R$mipmap {
  /**
   * Android resource ids pack three parts into one int: the top byte is the package, the next byte
   * is the resource type, and the low 16 bits are the entry. Here 0x7f0e000e splits into package
   * 0x7f, type 0x0e and entry 0x000e, which is 14. This is the only field whose name lacks the
   * tccl_ prefix, and it sorts first because 'b' comes before 't'.
   */
  public static final int bg_splash_top=0x7f0e000e;
  /**
   * The entry jumps from 0x000e (14) to 0x003c (60), so entries in this class are not contiguous.
   * Code must never derive one id from another by adding or subtracting; it should read each field
   * by name.
   */
  public static final int tccl_amin_space_voice_01=0x7f0e003c;
  /**
   * This id is 0x003d, exactly one above the _01 entry, and _03 follows at 0x003e. Even in a run
   * that happens to be consecutive like this one, code that needs a sequence should build it from
   * the fields themselves, such as an int array of _01, _02 and _03, not from a start id plus an
   * offset.
   */
  public static final int tccl_amin_space_voice_02=0x7f0e003d;
  public static final int tccl_amin_space_voice_03=0x7f0e003e;
  public static final int tccl_anime_voice_pause=0x7f0e0042;
  /**
   * Each field is a public static final int with a constant initializer, which makes it a
   * compile-time constant in Java. The value is copied into any class that reads it when that
   * class is compiled. Changing a number here therefore reaches only callers that are compiled
   * again, and the fields can serve as case labels in a switch.
   */
  public static final int tccl_app_bg_like_homepage=0x7f0e007a;
  public static final int tccl_app_ic_all_mic_unselect_bg=0x7f0e011d;
  /**
   * The _ui14 name sits before _ui6 because names are ordered character by character: '1' sorts
   * before '6', so ui14 (0x0124) precedes ui6 (0x0125). Numeric suffixes in this class follow that
   * text order, not numeric order.
   */
  public static final int tccl_app_ic_box_sign_item_ui14=0x7f0e0124;
  public static final int tccl_app_ic_box_sign_item_ui6=0x7f0e0125;
  public static final int tccl_app_ic_cup=0x7f0e0162;
  public static final int tccl_app_ic_family_icon=0x7f0e017d;
  public static final int tccl_app_ic_family_icon_rect=0x7f0e0181;
  public static final int tccl_app_ic_info_video_show=0x7f0e01da;
  public static final int tccl_app_ic_info_voice_sign=0x7f0e01db;
  public static final int tccl_app_ic_like_coin=0x7f0e01e2;
  public static final int tccl_app_ic_like_diamond=0x7f0e01e3;
  /**
   * The four live_mic fields (down, off, on, up) take the consecutive entries 0x01e4 through
   * 0x01e7 in alphabetical order. Their ids say nothing about any on/off pairing; callers choose
   * between them by name.
   */
  public static final int tccl_app_ic_live_mic_down=0x7f0e01e4;
  public static final int tccl_app_ic_live_mic_off=0x7f0e01e5;
  public static final int tccl_app_ic_live_mic_on=0x7f0e01e6;
  public static final int tccl_app_ic_live_mic_up=0x7f0e01e7;
  /**
   * The live_sound pair uses 0x01e8 for off and 0x01e9 for on, directly after the mic group. Like
   * the mic ids, the two values are independent constants, and neither can be computed from the
   * other.
   */
  public static final int tccl_app_ic_live_sound_off=0x7f0e01e8;
  public static final int tccl_app_ic_live_sound_on=0x7f0e01e9;
  public static final int tccl_app_ic_message_bottom=0x7f0e01ff;
  public static final int tccl_app_ic_mic_seat_muted=0x7f0e0219;
  public static final int tccl_app_ic_more_bottom_white=0x7f0e0267;
  public static final int tccl_app_ic_nearby_swipe=0x7f0e0278;
  public static final int tccl_app_ic_pause_voice_sign=0x7f0e027d;
  /**
   * The pay fields skip entries: _ali is 0x027e and _wchat is 0x0281, so 0x027f and 0x0280 fall
   * between them with no field in this class.
   */
  public static final int tccl_app_ic_pay_ali=0x7f0e027e;
  public static final int tccl_app_ic_pay_wchat=0x7f0e0281;
  public static final int tccl_app_ic_play_voice=0x7f0e0287;
  /**
   * The unsuffixed name takes 0x0288 and the numbered ones 2 to 5 take 0x0289 to 0x028c. The plain
   * name sorts first because it is a prefix of the others. Numbering does not start at 1 here, so
   * any loop over these must list the fields explicitly.
   */
  public static final int tccl_app_ic_play_voice_sign=0x7f0e0288;
  public static final int tccl_app_ic_play_voice_sign2=0x7f0e0289;
  public static final int tccl_app_ic_play_voice_sign3=0x7f0e028a;
  public static final int tccl_app_ic_play_voice_sign4=0x7f0e028b;
  public static final int tccl_app_ic_play_voice_sign5=0x7f0e028c;
  public static final int tccl_app_ic_play_voice_white=0x7f0e028d;
  public static final int tccl_app_ic_question_mark_black=0x7f0e0293;
  public static final int tccl_app_ic_seekbar_bg=0x7f0e02af;
  public static final int tccl_app_ic_select_icon_blue=0x7f0e02b0;
  /**
   * The three toast icons, error, loading and success, hold the consecutive entries 0x02e8, 0x02e9
   * and 0x02ea. Any mapping from a status to an icon has to name the matching field, since the ids
   * carry no status meaning.
   */
  public static final int tccl_app_ic_toast_error=0x7f0e02e8;
  public static final int tccl_app_ic_toast_loading=0x7f0e02e9;
  public static final int tccl_app_ic_toast_success=0x7f0e02ea;
  /**
   * The black_sign1 to black_sign4 ids (0x034f to 0x0352) come before the white_sign1 to
   * white_sign4 ids (0x0353 to 0x0356), because "black" sorts before "white". Within each color,
   * the digit suffix rises with the entry.
   */
  public static final int tccl_app_ic_voice_live_list_black_sign1=0x7f0e034f;
  public static final int tccl_app_ic_voice_live_list_black_sign2=0x7f0e0350;
  public static final int tccl_app_ic_voice_live_list_black_sign3=0x7f0e0351;
  public static final int tccl_app_ic_voice_live_list_black_sign4=0x7f0e0352;
  public static final int tccl_app_ic_voice_live_list_white_sign1=0x7f0e0353;
  public static final int tccl_app_ic_voice_live_list_white_sign2=0x7f0e0354;
  public static final int tccl_app_ic_voice_live_list_white_sign3=0x7f0e0355;
  public static final int tccl_app_ic_voice_live_list_white_sign4=0x7f0e0356;
  /**
   * The voice_live_sign group again starts with an unsuffixed name (0x0357) followed by sign2 to
   * sign5 (0x0358 to 0x035b), the same shape as the play_voice_sign group above.
   */
  public static final int tccl_app_ic_voice_live_sign=0x7f0e0357;
  public static final int tccl_app_ic_voice_live_sign2=0x7f0e0358;
  public static final int tccl_app_ic_voice_live_sign3=0x7f0e0359;
  public static final int tccl_app_ic_voice_live_sign4=0x7f0e035a;
  public static final int tccl_app_ic_voice_live_sign5=0x7f0e035b;
  public static final int tccl_app_login_foreground_bdxy=0x7f0e0384;
  public static final int tccl_app_login_foreground_bdxy2=0x7f0e0385;
  public static final int tccl_app_voice_like_bg=0x7f0e03c6;
  public static final int tccl_base_fate_boy_entrance_icon_ui7=0x7f0e03ea;
  public static final int tccl_base_ic_back_golden=0x7f0e03eb;
  public static final int tccl_base_ic_back_white=0x7f0e03ec;
  public static final int tccl_base_ic_check=0x7f0e03ed;
  public static final int tccl_base_ic_close_black=0x7f0e03ee;
  /**
   * After _gery at 0x03ef (1007), the next entry is 0x03f1 (1009). Entry 0x03f0 has no field here,
   * another sign that ids must not be computed by offset.
   */
  public static final int tccl_base_ic_close_gery=0x7f0e03ef;
  /**
   * The close_main_color variants run ui10, ui12, ui7, ui9 and then ui_bdxy, with ids 0x03f1 to
   * 0x03f5. Text ordering puts two-digit suffixes starting with '1' ahead of ui7 and ui9, and the
   * underscore in ui_bdxy sorts after the digits.
   */
  public static final int tccl_base_ic_close_main_color_ui10=0x7f0e03f1;
  public static final int tccl_base_ic_close_main_color_ui12=0x7f0e03f2;
  public static final int tccl_base_ic_close_main_color_ui7=0x7f0e03f3;
  public static final int tccl_base_ic_close_main_color_ui9=0x7f0e03f4;
  public static final int tccl_base_ic_close_main_color_ui_bdxy=0x7f0e03f5;
  /**
   * The close_min series runs from the unsuffixed name at 0x03f7 through close_min4 at 0x03fa,
   * four consecutive entries.
   */
  public static final int tccl_base_ic_close_min=0x7f0e03f7;
  public static final int tccl_base_ic_close_min2=0x7f0e03f8;
  public static final int tccl_base_ic_close_min3=0x7f0e03f9;
  public static final int tccl_base_ic_close_min4=0x7f0e03fa;
  public static final int tccl_base_ic_family_voice_live_black=0x7f0e03fb;
  public static final int tccl_base_ic_family_voice_live_white=0x7f0e03fc;
  /**
   * These two gift_num_more ids (0x03fd and 0x03fe) share their name endings with the
   * tccl_ic_gift_num_more fields further down, yet they are separate entries with separate values.
   * Swapping one prefix for the other in a caller changes the image it loads.
   */
  public static final int tccl_base_ic_gift_num_more_down=0x7f0e03fd;
  public static final int tccl_base_ic_gift_num_more_up=0x7f0e03fe;
  /**
   * The heart fields come in two sizes. The liked pair is 0x03ff and 0x0400, and the unlike pair
   * is 0x0401 and 0x0402; each _small name sits right after its base name.
   */
  public static final int tccl_base_ic_heart_liked=0x7f0e03ff;
  public static final int tccl_base_ic_heart_liked_small=0x7f0e0400;
  public static final int tccl_base_ic_heart_unlike=0x7f0e0401;
  public static final int tccl_base_ic_heart_unlike_small=0x7f0e0402;
  public static final int tccl_base_ic_stranger_msg=0x7f0e0403;
  public static final int tccl_base_lib_ic_more_pink=0x7f0e0404;
  public static final int tccl_base_lib_ic_more_red=0x7f0e0405;
  /**
   * The tccl_bg_common_* fields run 0x0409, 0x040a, 0x040c and on to 0x0411. Entry 0x040b is
   * skipped between daily_reward and edit_label.
   */
  public static final int tccl_bg_common_bdxy=0x7f0e0409;
  public static final int tccl_bg_common_daily_reward=0x7f0e040a;
  public static final int tccl_bg_common_edit_label=0x7f0e040c;
  public static final int tccl_bg_common_fjcl=0x7f0e040d;
  public static final int tccl_bg_common_fjsl=0x7f0e040e;
  public static final int tccl_bg_common_hxl=0x7f0e040f;
  public static final int tccl_bg_common_my=0x7f0e0410;
  public static final int tccl_bg_common_tccl2=0x7f0e0411;
  public static final int tccl_bg_dynamic_fjcl=0x7f0e0413;
  public static final int tccl_bg_family_float_live=0x7f0e0415;
  public static final int tccl_bg_family_float_live_small=0x7f0e0416;
  public static final int tccl_bg_fjcl_home_top=0x7f0e041e;
  public static final int tccl_bg_login_top_fjsl=0x7f0e0423;
  /**
   * The home_top backgrounds for ui11, ui12, ui6, ui7 and ui9 are spread over 0x042a to 0x0430,
   * with ui12's dynamic_top and mine_top placed between its home_top neighbours by name order.
   */
  public static final int tccl_bg_ui11_home_top=0x7f0e042a;
  public static final int tccl_bg_ui12_dynamic_top=0x7f0e042b;
  public static final int tccl_bg_ui12_home_top=0x7f0e042c;
  public static final int tccl_bg_ui12_mine_top=0x7f0e042d;
  public static final int tccl_bg_ui6_home_top=0x7f0e042e;
  public static final int tccl_bg_ui7_home_top=0x7f0e042f;
  public static final int tccl_bg_ui9_home_top=0x7f0e0430;
  public static final int tccl_bg_ui_chat_top=0x7f0e0431;
  /**
   * The three call_records icons hold 0x0438 to 0x043a. The next field, tccl_chat_ic_option_down,
   * jumps to 0x04a5.
   */
  public static final int tccl_call_records_missed_icon=0x7f0e0438;
  public static final int tccl_call_records_missed_my_icon=0x7f0e0439;
  public static final int tccl_call_records_pass_icon=0x7f0e043a;
  public static final int tccl_chat_ic_option_down=0x7f0e04a5;
  /**
   * The chat voice_play fields alternate left and right for steps 1 to 3, from 0x04ea to 0x04ef.
   * For step n, left comes first and right directly after it; for example, step 2 is left 0x04ec
   * and right 0x04ed.
   */
  public static final int tccl_chat_page_voice_play_1_left=0x7f0e04ea;
  public static final int tccl_chat_page_voice_play_1_right=0x7f0e04eb;
  public static final int tccl_chat_page_voice_play_2_left=0x7f0e04ec;
  public static final int tccl_chat_page_voice_play_2_right=0x7f0e04ed;
  public static final int tccl_chat_page_voice_play_3_left=0x7f0e04ee;
  public static final int tccl_chat_page_voice_play_3_right=0x7f0e04ef;
  public static final int tccl_ic_excellent_icon_ui8=0x7f0e051c;
  /**
   * Compare the tccl_base_ic_gift_num_more_down field at 0x03fd: this tccl_ic_ field has the same
   * name ending but its own entry, 0x051d.
   */
  public static final int tccl_ic_gift_num_more_down=0x7f0e051d;
  public static final int tccl_ic_gift_num_more_up=0x7f0e051e;
  /**
   * The entry jumps from 0x051e (1310) to 0x0553 (1363). From here the tccl_lib_ fields mostly
   * take consecutive entries until the tccl_lib_icon_hello_ group.
   */
  public static final int tccl_lib_accost_video_icon=0x7f0e0553;
  public static final int tccl_lib_anchor_sex_man=0x7f0e0554;
  public static final int tccl_lib_anchor_sex_woman=0x7f0e0555;
  public static final int tccl_lib_back_icon_right_white=0x7f0e0556;
  public static final int tccl_lib_bag_bg=0x7f0e0557;
  public static final int tccl_lib_bag_gold_icon=0x7f0e0558;
  /**
   * The beauty group starts with _cz at 0x0559. Every other beauty name then comes as a pair: a
   * base name followed by the same name with a 2 suffix, as in ic_dy at 0x055a and ic_dy2 at
   * 0x055b.
   */
  public static final int tccl_lib_beauty_cz=0x7f0e0559;
  public static final int tccl_lib_beauty_ic_dy=0x7f0e055a;
  public static final int tccl_lib_beauty_ic_dy2=0x7f0e055b;
  public static final int tccl_lib_beauty_ic_et=0x7f0e055c;
  public static final int tccl_lib_beauty_ic_et2=0x7f0e055d;
  public static final int tccl_lib_beauty_ic_mb=0x7f0e055e;
  public static final int tccl_lib_beauty_ic_mb2=0x7f0e055f;
  public static final int tccl_lib_beauty_ic_mp=0x7f0e0560;
  public static final int tccl_lib_beauty_ic_mp2=0x7f0e0561;
  public static final int tccl_lib_beauty_ic_sb=0x7f0e0562;
  public static final int tccl_lib_beauty_ic_sb2=0x7f0e0563;
  /**
   * The ic_seg and ic_seg2 pair sits at 0x0564 and 0x0565. The ic_sxeg pair comes later at 0x0568
   * and 0x0569 because 'l' in ic_sl sorts before 'x'.
   */
  public static final int tccl_lib_beauty_ic_seg=0x7f0e0564;
  public static final int tccl_lib_beauty_ic_seg2=0x7f0e0565;
  public static final int tccl_lib_beauty_ic_sl=0x7f0e0566;
  public static final int tccl_lib_beauty_ic_sl2=0x7f0e0567;
  public static final int tccl_lib_beauty_ic_sxeg=0x7f0e0568;
  public static final int tccl_lib_beauty_ic_sxeg2=0x7f0e0569;
  public static final int tccl_lib_beauty_ic_xb=0x7f0e056a;
  public static final int tccl_lib_beauty_ic_xb2=0x7f0e056b;
  public static final int tccl_lib_beauty_ic_xl=0x7f0e056c;
  public static final int tccl_lib_beauty_ic_xl2=0x7f0e056d;
  public static final int tccl_lib_beauty_ic_zl=0x7f0e056e;
  public static final int tccl_lib_beauty_ic_zl2=0x7f0e056f;
  public static final int tccl_lib_beauty_ic_zx=0x7f0e0570;
  public static final int tccl_lib_beauty_ic_zx2=0x7f0e0571;
  public static final int tccl_lib_bg_hello_chat_dialog=0x7f0e0572;
  public static final int tccl_lib_bg_person_bottom=0x7f0e0573;
  public static final int tccl_lib_bg_sign=0x7f0e0574;
  public static final int tccl_lib_bg_sign_confirm=0x7f0e0575;
  public static final int tccl_lib_bg_sign_confirm1=0x7f0e0576;
  public static final int tccl_lib_bg_sign_top_fjcl=0x7f0e0577;
  public static final int tccl_lib_bg_sign_top_svip_fjcl=0x7f0e0578;
  /**
   * The svip sign tops run ui10, ui11, ui12, ui14, ui6, ui7 and ui9 (0x0579 to 0x057f), after the
   * fjcl variant at 0x0578. The same suffix order repeats for the plain sign tops and the vip sign
   * tops below.
   */
  public static final int tccl_lib_bg_sign_top_svip_ui10=0x7f0e0579;
  public static final int tccl_lib_bg_sign_top_svip_ui11=0x7f0e057a;
  public static final int tccl_lib_bg_sign_top_svip_ui12=0x7f0e057b;
  public static final int tccl_lib_bg_sign_top_svip_ui14=0x7f0e057c;
  public static final int tccl_lib_bg_sign_top_svip_ui6=0x7f0e057d;
  public static final int tccl_lib_bg_sign_top_svip_ui7=0x7f0e057e;
  public static final int tccl_lib_bg_sign_top_svip_ui9=0x7f0e057f;
  /**
   * The plain sign_top group (0x0580 to 0x0586) falls between the svip and vip groups, because
   * "ui" sorts after "svip" and before "vip" at this point in the name.
   */
  public static final int tccl_lib_bg_sign_top_ui10=0x7f0e0580;
  public static final int tccl_lib_bg_sign_top_ui11=0x7f0e0581;
  public static final int tccl_lib_bg_sign_top_ui12=0x7f0e0582;
  public static final int tccl_lib_bg_sign_top_ui14=0x7f0e0583;
  public static final int tccl_lib_bg_sign_top_ui6=0x7f0e0584;
  public static final int tccl_lib_bg_sign_top_ui7=0x7f0e0585;
  public static final int tccl_lib_bg_sign_top_ui9=0x7f0e0586;
  /**
   * The vip sign tops begin with fjcl at 0x0587 and end with ui9 at 0x058e, mirroring the svip
   * list: one fjcl entry and seven ui entries.
   */
  public static final int tccl_lib_bg_sign_top_vip_fjcl=0x7f0e0587;
  public static final int tccl_lib_bg_sign_top_vip_ui10=0x7f0e0588;
  public static final int tccl_lib_bg_sign_top_vip_ui11=0x7f0e0589;
  public static final int tccl_lib_bg_sign_top_vip_ui12=0x7f0e058a;
  public static final int tccl_lib_bg_sign_top_vip_ui14=0x7f0e058b;
  public static final int tccl_lib_bg_sign_top_vip_ui6=0x7f0e058c;
  public static final int tccl_lib_bg_sign_top_vip_ui7=0x7f0e058d;
  public static final int tccl_lib_bg_sign_top_vip_ui9=0x7f0e058e;
  public static final int tccl_lib_bg_today_fate=0x7f0e058f;
  /**
   * The today_fate_top entries are the unsuffixed name at 0x0590, then ui11 at 0x0591 and ui12 at
   * 0x0592. There is no ui10 or ui14 variant in this group.
   */
  public static final int tccl_lib_bg_today_fate_top=0x7f0e0590;
  public static final int tccl_lib_bg_today_fate_top_ui11=0x7f0e0591;
  public static final int tccl_lib_bg_today_fate_top_ui12=0x7f0e0592;
  public static final int tccl_lib_black_white_icon=0x7f0e0593;
  /**
   * The boy check and uncheck icons, each with a plain and a _photo form, hold 0x0594 to 0x0597.
   * The girl group further down repeats that shape at 0x05d4 to 0x05d7.
   */
  public static final int tccl_lib_boy_check_icon=0x7f0e0594;
  public static final int tccl_lib_boy_check_photo_icon=0x7f0e0595;
  public static final int tccl_lib_boy_uncheck_icon=0x7f0e0596;
  public static final int tccl_lib_boy_uncheck_photo_icon=0x7f0e0597;
  public static final int tccl_lib_camera_icon_share_love=0x7f0e0598;
  public static final int tccl_lib_card_example=0x7f0e0599;
  public static final int tccl_lib_card_national_emblem=0x7f0e059a;
  public static final int tccl_lib_card_person=0x7f0e059b;
  public static final int tccl_lib_carton_icon=0x7f0e059c;
  public static final int tccl_lib_charge_first_bag1_bg=0x7f0e059d;
  public static final int tccl_lib_charge_first_bag2_bg=0x7f0e059e;
  public static final int tccl_lib_charge_first_top_bg=0x7f0e059f;
  public static final int tccl_lib_charge_more_icon=0x7f0e05a0;
  public static final int tccl_lib_charge_top_bg=0x7f0e05a1;
  public static final int tccl_lib_chat_icon_video=0x7f0e05a2;
  public static final int tccl_lib_chat_online_icon_ui1=0x7f0e05a3;
  public static final int tccl_lib_chat_page_black_back_icon3=0x7f0e05a4;
  public static final int tccl_lib_chat_page_more_icon3=0x7f0e05a5;
  public static final int tccl_lib_chat_up_close=0x7f0e05a6;
  public static final int tccl_lib_chat_up_close2=0x7f0e05a7;
  public static final int tccl_lib_comment_dynamic_icon=0x7f0e05a8;
  public static final int tccl_lib_common_dialog_bg=0x7f0e05a9;
  public static final int tccl_lib_common_dialog_bg2=0x7f0e05aa;
  public static final int tccl_lib_default_error=0x7f0e05ab;
  public static final int tccl_lib_default_girl_icon=0x7f0e05ac;
  public static final int tccl_lib_default_girl_icon2=0x7f0e05ad;
  public static final int tccl_lib_dialog_gift_icon_right=0x7f0e05ae;
  /**
   * The three_verify names hold many small groups: blue icon1 to icon4, plain icons, man, name,
   * phone, red icon1 to icon4 and yellow icon1 to icon4, spanning 0x05af to 0x05c3.
   */
  public static final int tccl_lib_dialog_three_verify_blue_icon1=0x7f0e05af;
  public static final int tccl_lib_dialog_three_verify_blue_icon2=0x7f0e05b0;
  public static final int tccl_lib_dialog_three_verify_blue_icon3=0x7f0e05b1;
  public static final int tccl_lib_dialog_three_verify_blue_icon4=0x7f0e05b2;
  public static final int tccl_lib_dialog_three_verify_icon1=0x7f0e05b3;
  /**
   * The field _icon12 sits at 0x05b4, between icon1 (0x05b3) and icon2 (0x05b5), because "icon12"
   * sorts before "icon2" when characters are compared one by one.
   */
  public static final int tccl_lib_dialog_three_verify_icon12=0x7f0e05b4;
  public static final int tccl_lib_dialog_three_verify_icon2=0x7f0e05b5;
  public static final int tccl_lib_dialog_three_verify_icon3=0x7f0e05b6;
  public static final int tccl_lib_dialog_three_verify_icon4=0x7f0e05b7;
  public static final int tccl_lib_dialog_three_verify_icon5=0x7f0e05b8;
  public static final int tccl_lib_dialog_three_verify_man=0x7f0e05b9;
  public static final int tccl_lib_dialog_three_verify_name=0x7f0e05ba;
  public static final int tccl_lib_dialog_three_verify_phone=0x7f0e05bb;
  public static final int tccl_lib_dialog_three_verify_red_icon1=0x7f0e05bc;
  public static final int tccl_lib_dialog_three_verify_red_icon2=0x7f0e05bd;
  public static final int tccl_lib_dialog_three_verify_red_icon3=0x7f0e05be;
  public static final int tccl_lib_dialog_three_verify_red_icon4=0x7f0e05bf;
  public static final int tccl_lib_dialog_three_verify_yellow_icon1=0x7f0e05c0;
  public static final int tccl_lib_dialog_three_verify_yellow_icon2=0x7f0e05c1;
  public static final int tccl_lib_dialog_three_verify_yellow_icon3=0x7f0e05c2;
  public static final int tccl_lib_dialog_three_verify_yellow_icon4=0x7f0e05c3;
  public static final int tccl_lib_diamond_icon_small=0x7f0e05c4;
  public static final int tccl_lib_dress_show_message_bg_icon_default=0x7f0e05c5;
  public static final int tccl_lib_dress_show_message_bg_icon_guard=0x7f0e05c6;
  /**
   * In the message background icons, vip_1 (0x05c7) and vip_2 (0x05c8) come before vip_s_1
   * (0x05c9) and vip_s_2 (0x05ca), since the digits '1' and '2' sort before the letter 's'.
   */
  public static final int tccl_lib_dress_show_message_bg_icon_vip_1=0x7f0e05c7;
  public static final int tccl_lib_dress_show_message_bg_icon_vip_2=0x7f0e05c8;
  public static final int tccl_lib_dress_show_message_bg_icon_vip_s_1=0x7f0e05c9;
  public static final int tccl_lib_dress_show_message_bg_icon_vip_s_2=0x7f0e05ca;
  public static final int tccl_lib_dynamic_delete_icon=0x7f0e05cb;
  public static final int tccl_lib_dynamic_publish_bt=0x7f0e05cc;
  public static final int tccl_lib_edit_info_tip_corner=0x7f0e05cd;
  public static final int tccl_lib_empty_round_corner_bg=0x7f0e05ce;
  public static final int tccl_lib_excellent_icon2=0x7f0e05cf;
  public static final int tccl_lib_fate_boy_entrance_icon=0x7f0e05d0;
  public static final int tccl_lib_fate_item_chose_icon=0x7f0e05d1;
  public static final int tccl_lib_fate_item_chose_normal_icon=0x7f0e05d2;
  public static final int tccl_lib_fate_item_location_icon=0x7f0e05d3;
  public static final int tccl_lib_girl_check_icon=0x7f0e05d4;
  public static final int tccl_lib_girl_check_photo_icon=0x7f0e05d5;
  public static final int tccl_lib_girl_uncheck_icon=0x7f0e05d6;
  public static final int tccl_lib_girl_uncheck_photo_icon=0x7f0e05d7;
  public static final int tccl_lib_guard_avatar_bg=0x7f0e05d8;
  public static final int tccl_lib_guard_chat_extend_icon=0x7f0e05d9;
  public static final int tccl_lib_guard_chat_icon=0x7f0e05da;
  public static final int tccl_lib_guard_chat_refuse_btn=0x7f0e05db;
  public static final int tccl_lib_guard_chat_sure_btn=0x7f0e05dc;
  public static final int tccl_lib_guard_chat_tip_bg=0x7f0e05dd;
  public static final int tccl_lib_guard_chat_woman_icon=0x7f0e05de;
  public static final int tccl_lib_guard_chat_woman_icon1=0x7f0e05df;
  public static final int tccl_lib_guard_gold_big_icon=0x7f0e05e0;
  public static final int tccl_lib_guard_info_icon=0x7f0e05e1;
  public static final int tccl_lib_guard_null_icon=0x7f0e05e2;
  public static final int tccl_lib_head_upload_camera_icon=0x7f0e05e3;
  public static final int tccl_lib_hello_icon_right=0x7f0e05e4;
  public static final int tccl_lib_home_new_daily_icon=0x7f0e05e5;
  public static final int tccl_lib_home_stay_dialog_bg=0x7f0e05e6;
  public static final int tccl_lib_ic_daily_sign_bg_ui12=0x7f0e05e7;
  public static final int tccl_lib_ic_live_role_admin=0x7f0e05e8;
  public static final int tccl_lib_ic_live_role_owner=0x7f0e05e9;
  public static final int tccl_lib_icon_approve_fail=0x7f0e05ea;
  public static final int tccl_lib_icon_approve_success=0x7f0e05eb;
  public static final int tccl_lib_icon_approving=0x7f0e05ec;
  public static final int tccl_lib_icon_close=0x7f0e05ed;
  public static final int tccl_lib_icon_close_recharge=0x7f0e05ee;
  public static final int tccl_lib_icon_coins2_sign_item=0x7f0e05ef;
  public static final int tccl_lib_icon_coins_sign_item=0x7f0e05f0;
  public static final int tccl_lib_icon_cover_guard_boy=0x7f0e05f1;
  public static final int tccl_lib_icon_cover_guard_girl=0x7f0e05f2;
  /**
   * The cover icons repeat the dress message naming: vip_1, vip_2, vip_s_1 and vip_s_2 at 0x05f3
   * to 0x05f6. The two sets do not share any ids.
   */
  public static final int tccl_lib_icon_cover_vip_1=0x7f0e05f3;
  public static final int tccl_lib_icon_cover_vip_2=0x7f0e05f4;
  public static final int tccl_lib_icon_cover_vip_s_1=0x7f0e05f5;
  public static final int tccl_lib_icon_cover_vip_s_2=0x7f0e05f6;
  public static final int tccl_lib_icon_customer_service_online=0x7f0e05f7;
  public static final int tccl_lib_icon_gold=0x7f0e05f8;
  public static final int tccl_lib_icon_gold2=0x7f0e05f9;
  public static final int tccl_lib_icon_gold_pay=0x7f0e05fa;
  public static final int tccl_lib_icon_hello_chose=0x7f0e05fb;
  public static final int tccl_lib_icon_hello_delete=0x7f0e05fc;
  public static final int tccl_lib_icon_hello_hand=0x7f0e05fd;
  public static final int tccl_lib_icon_hello_hi=0x7f0e05fe;
  public static final int tccl_lib_icon_hello_photo=0x7f0e05ff;
  public static final int tccl_lib_icon_hello_photo1_null=0x7f0e0600;
  public static final int tccl_lib_icon_hello_photo2_null=0x7f0e0601;
  /**
   * Entries skip around the hello play and stop icons: play is 0x0602, stop is 0x0604 and unchose
   * is 0x0606, leaving 0x0603 and 0x0605 without a field here.
   */
  public static final int tccl_lib_icon_hello_play=0x7f0e0602;
  public static final int tccl_lib_icon_hello_stop=0x7f0e0604;
  public static final int tccl_lib_icon_hello_unchose=0x7f0e0606;
  public static final int tccl_lib_icon_hello_voice=0x7f0e0607;
  public static final int tccl_lib_icon_hello_voice_gif=0x7f0e0608;
  public static final int tccl_lib_icon_hello_voice_normal=0x7f0e0609;
  public static final int tccl_lib_icon_hello_voice_play=0x7f0e060a;
  public static final int tccl_lib_icon_hello_voice_play_icon_ui12=0x7f0e060b;
  /**
   * The icon_null fields run unbroken from 0x060c to 0x061b. Each names a separate image, and none
   * of them is a fallback for another in this class.
   */
  public static final int tccl_lib_icon_null_call_records=0x7f0e060c;
  public static final int tccl_lib_icon_null_chat_call=0x7f0e060d;
  public static final int tccl_lib_icon_null_chat_close=0x7f0e060e;
  public static final int tccl_lib_icon_null_chat_friend=0x7f0e060f;
  public static final int tccl_lib_icon_null_chat_love=0x7f0e0610;
  public static final int tccl_lib_icon_null_chat_love_me=0x7f0e0611;
  public static final int tccl_lib_icon_null_common=0x7f0e0612;
  public static final int tccl_lib_icon_null_common_bdxy_photo=0x7f0e0613;
  public static final int tccl_lib_icon_null_common_bdxy_txt=0x7f0e0614;
  public static final int tccl_lib_icon_null_common_bdxy_voice=0x7f0e0615;
  public static final int tccl_lib_icon_null_common_ui12=0x7f0e0616;
  public static final int tccl_lib_icon_null_hello_hi=0x7f0e0617;
  public static final int tccl_lib_icon_null_hello_voice=0x7f0e0618;
  public static final int tccl_lib_icon_null_home=0x7f0e0619;
  public static final int tccl_lib_icon_null_home_empty=0x7f0e061a;
  public static final int tccl_lib_icon_null_home_location=0x7f0e061b;
  public static final int tccl_lib_icon_person_next=0x7f0e061c;
  public static final int tccl_lib_icon_person_up=0x7f0e061d;
  public static final int tccl_lib_icon_person_voice=0x7f0e061e;
  public static final int tccl_lib_icon_send_dynamic_null1=0x7f0e061f;
  public static final int tccl_lib_icon_send_remind_intimacy=0x7f0e0620;
  public static final int tccl_lib_icon_send_remind_normal=0x7f0e0621;
  public static final int tccl_lib_icon_send_remind_select=0x7f0e0622;
  public static final int tccl_lib_icon_sign_confirm1=0x7f0e0623;
  public static final int tccl_lib_icon_sign_confirm2=0x7f0e0624;
  /**
   * After stranger_msg_ui1 at 0x0625, the next entry is topic_details at 0x0627, so 0x0626 is
   * skipped.
   */
  public static final int tccl_lib_icon_stranger_msg_ui1=0x7f0e0625;
  public static final int tccl_lib_icon_topic_details=0x7f0e0627;
  public static final int tccl_lib_icon_topic_right=0x7f0e0628;
  public static final int tccl_lib_icon_topic_right2=0x7f0e0629;
  public static final int tccl_lib_icon_topic_square=0x7f0e062a;
  public static final int tccl_lib_icon_topic_square_white=0x7f0e062b;
  public static final int tccl_lib_icon_video_show_head=0x7f0e062c;
  public static final int tccl_lib_icon_yuanfen_right_check=0x7f0e062d;
  public static final int tccl_lib_icon_yuanfen_right_uncheck=0x7f0e062e;
  public static final int tccl_lib_intimacy_icon_guard=0x7f0e062f;
  /**
   * The intimacy level icons cover level_6_7 as one shared name (0x0630), then level_8 (0x0631)
   * and level_9 (0x0632). A caller that picks by level must map 6 and 7 both to the first field.
   */
  public static final int tccl_lib_intimacy_icon_level_6_7=0x7f0e0630;
  public static final int tccl_lib_intimacy_icon_level_8=0x7f0e0631;
  public static final int tccl_lib_intimacy_icon_level_9=0x7f0e0632;
  /**
   * The iv_bg placeholders come in circle and rect forms for boy, default and girl, plus gift,
   * loading_avatar, round_default and tv_gift_default, covering 0x0633 to 0x063c.
   */
  public static final int tccl_lib_iv_bg_circle_boy=0x7f0e0633;
  public static final int tccl_lib_iv_bg_circle_default=0x7f0e0634;
  public static final int tccl_lib_iv_bg_circle_girl=0x7f0e0635;
  public static final int tccl_lib_iv_bg_gift=0x7f0e0636;
  public static final int tccl_lib_iv_bg_loading_avatar=0x7f0e0637;
  public static final int tccl_lib_iv_bg_rect_boy=0x7f0e0638;
  public static final int tccl_lib_iv_bg_rect_default=0x7f0e0639;
  public static final int tccl_lib_iv_bg_rect_girl=0x7f0e063a;
  public static final int tccl_lib_iv_bg_round_default=0x7f0e063b;
  public static final int tccl_lib_iv_bg_tv_gift_default=0x7f0e063c;
  public static final int tccl_lib_like_dynamic_icon_new=0x7f0e063d;
  public static final int tccl_lib_live_icon_close=0x7f0e063e;
  public static final int tccl_lib_login_bg=0x7f0e063f;
  /**
   * The login icons include base names and ui10, ui11, uibdxy and uitccl variants, from 0x0640 to
   * 0x0647. Each variant is its own constant, with no shared base id.
   */
  public static final int tccl_lib_login_bg_ui14=0x7f0e0640;
  public static final int tccl_lib_login_icon_phone=0x7f0e0641;
  public static final int tccl_lib_login_icon_phone_ui10=0x7f0e0642;
  public static final int tccl_lib_login_icon_phone_ui11=0x7f0e0643;
  public static final int tccl_lib_login_icon_wx=0x7f0e0644;
  public static final int tccl_lib_login_icon_wx_ui10=0x7f0e0645;
  public static final int tccl_lib_login_icon_wx_uibdxy=0x7f0e0646;
  public static final int tccl_lib_login_icon_wx_uitccl=0x7f0e0647;
  public static final int tccl_lib_login_quick_button_tag_ui5_bg=0x7f0e0648;
  public static final int tccl_lib_love_story_enter_icon=0x7f0e0649;
  public static final int tccl_lib_man_check_icon=0x7f0e064a;
  public static final int tccl_lib_man_uncheck_icon=0x7f0e064b;
  public static final int tccl_lib_message_icon_hello=0x7f0e064c;
  public static final int tccl_lib_message_icon_hide=0x7f0e064d;
  public static final int tccl_lib_message_icon_open_hide=0x7f0e064e;
  public static final int tccl_lib_message_icon_scan=0x7f0e064f;
  public static final int tccl_lib_message_icon_scan_big=0x7f0e0650;
  public static final int tccl_lib_message_icon_server=0x7f0e0651;
  public static final int tccl_lib_message_icon_server_big=0x7f0e0652;
  public static final int tccl_lib_my_bg_daily=0x7f0e0653;
  public static final int tccl_lib_my_bg_gold=0x7f0e0654;
  public static final int tccl_lib_my_bg_invite=0x7f0e0655;
  public static final int tccl_lib_my_bg_pay=0x7f0e0656;
  public static final int tccl_lib_my_bg_pay_man=0x7f0e0657;
  public static final int tccl_lib_my_bg_top_view=0x7f0e0658;
  public static final int tccl_lib_my_bg_vip=0x7f0e0659;
  public static final int tccl_lib_my_icon_copy=0x7f0e065a;
  public static final int tccl_lib_my_icon_goddess_tag_ui1=0x7f0e065b;
  public static final int tccl_lib_my_icon_right=0x7f0e065c;
  public static final int tccl_lib_my_icon_vip_tag_ui1=0x7f0e065d;
  public static final int tccl_lib_new_gift_pack_gold=0x7f0e065e;
  public static final int tccl_lib_other_icon=0x7f0e065f;
  public static final int tccl_lib_person_antifraud_icon=0x7f0e0660;
  public static final int tccl_lib_person_antifraud_icon_normal=0x7f0e0661;
  public static final int tccl_lib_person_bag_tip=0x7f0e0662;
  public static final int tccl_lib_person_home_edit=0x7f0e0663;
  public static final int tccl_lib_person_home_edit_black=0x7f0e0664;
  public static final int tccl_lib_person_icon_right=0x7f0e0665;
  /**
   * The persona_home back and more icons each have a plain and a _black form at 0x0666 to 0x0669.
   * The _black name always follows its base name directly.
   */
  public static final int tccl_lib_persona_home_back=0x7f0e0666;
  public static final int tccl_lib_persona_home_back_black=0x7f0e0667;
  public static final int tccl_lib_persona_home_more=0x7f0e0668;
  public static final int tccl_lib_persona_home_more_black=0x7f0e0669;
  public static final int tccl_lib_personal_button_gift=0x7f0e066a;
  public static final int tccl_lib_personal_button_like=0x7f0e066b;
  public static final int tccl_lib_personal_button_message=0x7f0e066c;
  public static final int tccl_lib_personal_button_video=0x7f0e066d;
  public static final int tccl_lib_personal_icon_copy=0x7f0e066e;
  public static final int tccl_lib_personal_icon_copy2=0x7f0e066f;
  public static final int tccl_lib_personal_icon_pai=0x7f0e0670;
  public static final int tccl_lib_personal_official_tip_icon=0x7f0e0671;
  /**
   * The personal phone, real_man and real_name fields each pair a base name with a _normal form,
   * at 0x0672 to 0x0677.
   */
  public static final int tccl_lib_personal_phone=0x7f0e0672;
  public static final int tccl_lib_personal_phone_normal=0x7f0e0673;
  public static final int tccl_lib_personal_real_man=0x7f0e0674;
  public static final int tccl_lib_personal_real_man_normal=0x7f0e0675;
  public static final int tccl_lib_personal_real_name=0x7f0e0676;
  public static final int tccl_lib_personal_real_name_normal=0x7f0e0677;
  public static final int tccl_lib_push_inner_app_bg=0x7f0e0678;
  public static final int tccl_lib_real_person_icon=0x7f0e0679;
  public static final int tccl_lib_recharge_first_tag_icon=0x7f0e067a;
  public static final int tccl_lib_recharge_last_tag_icon=0x7f0e067b;
  public static final int tccl_lib_recharge_question_bg=0x7f0e067c;
  public static final int tccl_lib_recharge_top_bg=0x7f0e067d;
  public static final int tccl_lib_red_pkg_icon=0x7f0e067e;
  public static final int tccl_lib_register_stay_dialog_icon1=0x7f0e067f;
  public static final int tccl_lib_register_stay_dialog_icon2=0x7f0e0680;
  /**
   * The reward_bag fields hold 0x0681 to 0x0684, with bg2 directly after bg.
   */
  public static final int tccl_lib_reward_bag_bg=0x7f0e0681;
  public static final int tccl_lib_reward_bag_bg2=0x7f0e0682;
  public static final int tccl_lib_reward_bag_close=0x7f0e0683;
  public static final int tccl_lib_reward_bag_kai=0x7f0e0684;
  public static final int tccl_lib_serch_no_user_icon=0x7f0e0685;
  public static final int tccl_lib_share_love_button=0x7f0e0686;
  public static final int tccl_lib_share_love_button_2=0x7f0e0687;
  public static final int tccl_lib_share_love_camera=0x7f0e0688;
  public static final int tccl_lib_share_love_close=0x7f0e0689;
  public static final int tccl_lib_share_love_marry_icon=0x7f0e068a;
  public static final int tccl_lib_share_love_success_icon=0x7f0e068b;
  public static final int tccl_lib_share_story_love_icon=0x7f0e068c;
  public static final int tccl_lib_sign_sure_coin=0x7f0e068d;
  public static final int tccl_lib_svip_small_icon=0x7f0e068e;
  public static final int tccl_lib_svip_small_normal_icon=0x7f0e068f;
  public static final int tccl_lib_talk_icon_add_white=0x7f0e0690;
  public static final int tccl_lib_talk_icon_unlock_video=0x7f0e0691;
  public static final int tccl_lib_talk_intimate_bg=0x7f0e0692;
  public static final int tccl_lib_today_fate_but_icon=0x7f0e0693;
  public static final int tccl_lib_topic_btn=0x7f0e0694;
  public static final int tccl_lib_topic_chaeck_select=0x7f0e0695;
  public static final int tccl_lib_topic_check_normal=0x7f0e0696;
  /**
   * The ui3_report fields run dealing, detail, detail_old and finish at 0x0697 to 0x069a.
   */
  public static final int tccl_lib_ui3_report_dealing=0x7f0e0697;
  public static final int tccl_lib_ui3_report_detail=0x7f0e0698;
  public static final int tccl_lib_ui3_report_detail_old=0x7f0e0699;
  public static final int tccl_lib_ui3_report_finish=0x7f0e069a;
  public static final int tccl_lib_ui_four_top_back_icon_left=0x7f0e069b;
  public static final int tccl_lib_unlike_dynamic_icon=0x7f0e069c;
  public static final int tccl_lib_verify_icon_over=0x7f0e069d;
  public static final int tccl_lib_verify_icon_right=0x7f0e069e;
  public static final int tccl_lib_verify_icon_right_2=0x7f0e069f;
  public static final int tccl_lib_verify_icon_tips=0x7f0e06a0;
  public static final int tccl_lib_video_icon_love2=0x7f0e06a1;
  public static final int tccl_lib_video_icon_share_love=0x7f0e06a2;
  public static final int tccl_lib_vip_member_tab_hide=0x7f0e06a3;
  public static final int tccl_lib_vip_small_icon=0x7f0e06a4;
  public static final int tccl_lib_vip_small_normal_icon=0x7f0e06a5;
  public static final int tccl_lib_women_check_icon=0x7f0e06a6;
  public static final int tccl_lib_women_uncheck_icon=0x7f0e06a7;
  /**
   * The young_dialog_top fields use the unsuffixed name at 0x06a8, followed by ui10, ui11, ui12
   * and ui14 up to 0x06ac.
   */
  public static final int tccl_lib_young_dialog_top=0x7f0e06a8;
  public static final int tccl_lib_young_dialog_top_ui10=0x7f0e06a9;
  public static final int tccl_lib_young_dialog_top_ui11=0x7f0e06aa;
  public static final int tccl_lib_young_dialog_top_ui12=0x7f0e06ab;
  public static final int tccl_lib_young_dialog_top_ui14=0x7f0e06ac;
  /**
   * This tccl_like_dynamic_icon (0x06ad) is a different entry from tccl_lib_like_dynamic_icon_new
   * (0x063d). It sorts here because "like" comes after "lib" at the fifth character of the name.
   */
  public static final int tccl_like_dynamic_icon=0x7f0e06ad;
  public static final int tccl_like_dynamic_icon_ui7=0x7f0e06ae;
  /**
   * The entry jumps from 0x06ae (1710) to 0x0713 (1811), a gap of 101.
   */
  public static final int tccl_my_icon_true_ui11=0x7f0e0713;
  /**
   * The last two fields hold 0x0728 and 0x0729; the highest entry is 0x0729, which is 1833.
   * Because every top byte is 0x7f, below 0x80, every value here is a positive int. None is 0,
   * which Android reserves as the null resource id, so a caller can use 0 to mean "no image"
   * without matching any field.
   */
  public static final int tccl_ps_ic_normal=0x7f0e0728;
  /**
   * This selected id is one above the _normal id on the line before. As everywhere in this class,
   * callers should pick between the two by field name, not by adding one.
   */
  public static final int tccl_ps_ic_selected=0x7f0e0729;
}
