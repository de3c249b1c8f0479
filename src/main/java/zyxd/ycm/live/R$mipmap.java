/*
 * Declares Android resource id constants, one public static final int per image, so code can name
 * an image by field rather than by raw number. The class has 1936 fields, no methods and no
 * mutable state, so nothing here depends on call order. Values start at 0x7f0e0000 and rise by
 * exactly one per field, in strict lexicographic (character code) order of the field names, ending
 * at 0x7f0e078f. Each initializer is a compile-time constant, so Java copies the number into every
 * class that reads the field. Changing a value therefore reaches a caller only after that caller
 * is recompiled.
 */
package zyxd.ycm.live;

/** @noinspection ALL*/
public final class R$mipmap {
  /**
   * First entry, at offset 0. Every field shares the high half 0x7f0e, and the low half is the
   * field's zero-based position in name order, so field n holds 0x7f0e0000 + n. For example,
   * bg_splash_top is the fifteenth name (n = 14), which gives 0x7f0e000e. An id identifies a
   * resource only together with the app's resource table. A value edited here alone would point
   * lookups at a different entry, or at none.
   */
  public static final int app_icon=0x7f0e0000;

  public static final int app_icon_box_sign_item_ui10=0x7f0e0001;

  public static final int app_icon_cohabitation_avatar_tag=0x7f0e0002;

  public static final int app_icon_cohabitation_avatar_tag2=0x7f0e0003;

  public static final int app_icon_cohabitation_bg=0x7f0e0004;

  public static final int app_icon_cohabitation_bg1=0x7f0e0005;

  public static final int app_icon_cohabitation_bg2=0x7f0e0006;

  public static final int app_icon_cohabitation_bg_success=0x7f0e0007;

  public static final int app_icon_cohabitation_success=0x7f0e0008;

  public static final int app_icon_cohabitation_tips=0x7f0e0009;

  public static final int app_icon_nearby_bg=0x7f0e000a;

  public static final int app_icon_nearby_succeed_tips=0x7f0e000b;

  public static final int app_icon_nearby_tips=0x7f0e000c;

  public static final int app_icon_tv_wall=0x7f0e000d;

  /**
   * Ordering compares character codes, and any prefix sorts before its extensions. That is why
   * every app_icon_* name (0x00 to 0x0d) comes ahead of bg_splash_top at 0x0e. Later names are
   * placed by the same rule, so the position of a name, and not its meaning, fixes its number.
   */
  public static final int bg_splash_top=0x7f0e000e;

  /**
   * Distinct from tccl_chat_icon_tip_topic (0x7f0e04bd), although the name differs only by the
   * prefix. Choosing one field over the other gives a different image id. A prefix is never folded
   * into a shared constant.
   */
  public static final int chat_icon_tip_topic=0x7f0e000f;

  /**
   * The four chat_page_bottom_* fields (0x10 to 0x13) have tccl_-prefixed namesakes far down the
   * list (0x4cd, 0x4ce, 0x4d0, 0x4d1). Swapping one spelling for the other changes the id that is
   * passed on. Both sets must be kept if either is referenced.
   */
  public static final int chat_page_bottom_icon_image=0x7f0e0010;

  public static final int chat_page_bottom_icon_video=0x7f0e0011;

  public static final int chat_page_bottom_smile_ic=0x7f0e0012;

  public static final int chat_page_bottom_smile_icon=0x7f0e0013;

  /**
   * comm_stage_finish_icon sorts before comm_stage_icon because 'f' is lower than 'i'. The same
   * character rule decides every adjacent pair in this list, regardless of any semantic grouping.
   */
  public static final int comm_stage_finish_icon=0x7f0e0014;

  public static final int comm_stage_icon=0x7f0e0015;

  /**
   * The dtf_ names form one unbroken run of 23 ids, from 0x16 (dtf_audio_off) through 0x2c
   * (dtf_wish_circle_done). The similarly worded comm_stage_* and ocr_take_photo_confirm sit
   * outside this run (0x14, 0x15, 0x34), so a range check on 0x16..0x2c would exclude them.
   */
  public static final int dtf_audio_off=0x7f0e0016;

  /**
   * dtf_audio_off (0x16) and dtf_audio_on (0x17) are adjacent only because "off" and "on" share
   * the prefix "o" and then differ at 'f' versus 'n'.
   */
  public static final int dtf_audio_on=0x7f0e0017;

  public static final int dtf_back_arrow=0x7f0e0018;

  public static final int dtf_comm_backward_icon=0x7f0e0019;

  public static final int dtf_comm_ocr_close=0x7f0e001a;

  public static final int dtf_comm_ocr_loading=0x7f0e001b;

  public static final int dtf_comm_stage_gray_icon=0x7f0e001c;

  public static final int dtf_face_black_close=0x7f0e001d;

  public static final int dtf_face_nothing=0x7f0e001e;

  public static final int dtf_ocr_black_close=0x7f0e001f;

  public static final int dtf_ocr_close_shark=0x7f0e0020;

  public static final int dtf_ocr_do_take_picture=0x7f0e0021;

  public static final int dtf_ocr_guide_face=0x7f0e0022;

  public static final int dtf_ocr_idcad_back_default=0x7f0e0023;

  public static final int dtf_ocr_idcard_front_default=0x7f0e0024;

  public static final int dtf_ocr_open_shark=0x7f0e0025;

  public static final int dtf_ocr_photo_close=0x7f0e0026;

  public static final int dtf_ocr_photo_rect=0x7f0e0027;

  public static final int dtf_ocr_take_photo_icon=0x7f0e0028;

  public static final int dtf_ocr_take_photo_require=0x7f0e0029;

  public static final int dtf_ocr_take_photo_retry=0x7f0e002a;

  public static final int dtf_toyger_title_bar_cancel=0x7f0e002b;

  public static final int dtf_wish_circle_done=0x7f0e002c;

  public static final int layer_splash_bdxy_splash_text=0x7f0e002d;

  public static final int layer_splash_my_splash_text=0x7f0e002e;

  /**
   * The five lib_update_version_bg_* fields occupy 0x2f to 0x33 in suffix order fjcl, ui10, ui11,
   * ui12, ui14. t_update_version_bg is elsewhere at 0x39, so it is not part of that run.
   */
  public static final int lib_update_version_bg_fjcl=0x7f0e002f;

  public static final int lib_update_version_bg_ui10=0x7f0e0030;

  public static final int lib_update_version_bg_ui11=0x7f0e0031;

  public static final int lib_update_version_bg_ui12=0x7f0e0032;

  public static final int lib_update_version_bg_ui14=0x7f0e0033;

  /**
   * Although its wording resembles the dtf_ocr_* names, it lies after the layer_splash_* and
   * lib_update_* entries at 0x34, because it starts with 'o'.
   */
  public static final int ocr_take_photo_confirm=0x7f0e0034;

  public static final int splash_bg=0x7f0e0035;

  public static final int splash_icon=0x7f0e0036;

  public static final int splash_image=0x7f0e0037;

  public static final int splash_txt=0x7f0e0038;

  /**
   * t_update_version_bg sorts after all splash_* names ('t' after 's') and before every tccl_
   * name, because the single 't' followed by '_' ranks below "tc" ('_' is 0x5F, 'c' is 0x63).
   */
  public static final int t_update_version_bg=0x7f0e0039;

  public static final int tccl_add_wechat_giude_icon=0x7f0e003a;

  public static final int tccl_ai_ac=0x7f0e003b;

  /**
   * The numbered names here occupy six consecutive ids: _01, _02, _03 at 0x3c to 0x3e, and
   * _white_1 to _white_3 at 0x3f to 0x41. So white_k = plain_k + 3 for k from 1 to 3. For k = 2
   * that gives 0x3d + 3 = 0x40. This holds only while no other name sorts between them.
   */
  public static final int tccl_amin_space_voice_01=0x7f0e003c;

  public static final int tccl_amin_space_voice_02=0x7f0e003d;

  public static final int tccl_amin_space_voice_03=0x7f0e003e;

  public static final int tccl_amin_space_voice_white_1=0x7f0e003f;

  public static final int tccl_amin_space_voice_white_2=0x7f0e0040;

  public static final int tccl_amin_space_voice_white_3=0x7f0e0041;

  /**
   * tccl_anime_voice_pause is a separate id from tccl_chat_anime_voice_pause_white (0x441). The
   * two are unrelated numerically despite the shared word run.
   */
  public static final int tccl_anime_voice_pause=0x7f0e0042;

  public static final int tccl_anser_bg=0x7f0e0043;

  /**
   * The three age-filter ids run 0x44, 0x45, 0x46 in the order plain, _ui10, _ui9. "ui10" precedes
   * "ui9" because the character '1' is lower than '9', so a suffix's number does not predict its
   * position.
   */
  public static final int tccl_app_age_filter_icon=0x7f0e0044;

  public static final int tccl_app_age_filter_icon_ui10=0x7f0e0045;

  public static final int tccl_app_age_filter_icon_ui9=0x7f0e0046;

  /**
   * The twelve agree_login_check variants fill 0x47 to 0x52, and the seven agree_login_uncheck
   * variants follow at 0x53 to 0x59. The suffix sets differ. _bdxy, _fjcl, _ui12, _ui2 and _ui7
   * exist only for check, so a check/uncheck swap keyed by suffix finds no partner for them.
   * uncheck_ui5 also has a separate twin, tccl_av_app_agree_login_uncheck_ui5, at 0x3c7.
   */
  public static final int tccl_app_agree_login_check=0x7f0e0047;

  public static final int tccl_app_agree_login_check_bdxy=0x7f0e0048;

  public static final int tccl_app_agree_login_check_fjcl=0x7f0e0049;

  public static final int tccl_app_agree_login_check_tccl=0x7f0e004a;

  public static final int tccl_app_agree_login_check_ui10=0x7f0e004b;

  public static final int tccl_app_agree_login_check_ui12=0x7f0e004c;

  /**
   * Among the check suffixes, ui10 (0x4b) and ui12 (0x4c) come before ui2 (0x4d). Comparison stops
   * at the first differing character, and '1' < '2'. A loop over ascending suffix numbers would
   * therefore visit ids out of order.
   */
  public static final int tccl_app_agree_login_check_ui2=0x7f0e004d;

  public static final int tccl_app_agree_login_check_ui3=0x7f0e004e;

  public static final int tccl_app_agree_login_check_ui4=0x7f0e004f;

  public static final int tccl_app_agree_login_check_ui5=0x7f0e0050;

  public static final int tccl_app_agree_login_check_ui6=0x7f0e0051;

  public static final int tccl_app_agree_login_check_ui7=0x7f0e0052;

  /**
   * The first uncheck entry. For the shared suffixes the gap to the matching check entry is not
   * constant. Plain check 0x5a... correction: plain check is 0x47 and plain uncheck is 0x53, a gap
   * of 12. check_tccl is 0x4a and uncheck_tccl is 0x54, a gap of 10. No fixed offset converts one
   * state to the other.
   */
  public static final int tccl_app_agree_login_uncheck=0x7f0e0053;

  public static final int tccl_app_agree_login_uncheck_tccl=0x7f0e0054;

  public static final int tccl_app_agree_login_uncheck_ui10=0x7f0e0055;

  public static final int tccl_app_agree_login_uncheck_ui3=0x7f0e0056;

  public static final int tccl_app_agree_login_uncheck_ui4=0x7f0e0057;

  public static final int tccl_app_agree_login_uncheck_ui5=0x7f0e0058;

  public static final int tccl_app_agree_login_uncheck_ui6=0x7f0e0059;

  public static final int tccl_app_agree_verify_check=0x7f0e005a;

  /**
   * The ali_check_bg (0x5b) and ali_uncheck_bg (0x5c) pair is adjacent because "check" sorts
   * before "uncheck" and nothing else falls between. The same holds for bg_wx_check and
   * bg_wx_uncheck (0xac, 0xad).
   */
  public static final int tccl_app_ali_check_bg=0x7f0e005b;

  public static final int tccl_app_ali_uncheck_bg=0x7f0e005c;

  public static final int tccl_app_alipay_icon=0x7f0e005d;

  public static final int tccl_app_app_gift_icon_piont_normal=0x7f0e005e;

  public static final int tccl_app_back=0x7f0e005f;

  /**
   * right_one (0x60) and right_one2 (0x61) precede right_two (0x62). A name sorts directly before
   * any extension of itself, and "one2" still ranks below "two".
   */
  public static final int tccl_app_back_black_right_one=0x7f0e0060;

  public static final int tccl_app_back_black_right_one2=0x7f0e0061;

  public static final int tccl_app_back_black_right_two=0x7f0e0062;

  public static final int tccl_app_back_gery_right=0x7f0e0063;

  public static final int tccl_app_back_white_right=0x7f0e0064;

  public static final int tccl_app_banner_normal=0x7f0e0065;

  public static final int tccl_app_banner_selected=0x7f0e0066;

  public static final int tccl_app_bdxy_close_white=0x7f0e0067;

  public static final int tccl_app_bg_activity_banner=0x7f0e0068;

  public static final int tccl_app_bg_alarm=0x7f0e0069;

  public static final int tccl_app_bg_call_invite=0x7f0e006a;

  public static final int tccl_app_bg_character_test_finish=0x7f0e006b;

  public static final int tccl_app_bg_character_test_todo=0x7f0e006c;

  public static final int tccl_app_bg_conversation_filtrate=0x7f0e006d;

  public static final int tccl_app_bg_cydevex=0x7f0e006e;

  public static final int tccl_app_bg_cydevex_tag_des=0x7f0e006f;

  public static final int tccl_app_bg_cydevex_tag_des_send=0x7f0e0070;

  public static final int tccl_app_bg_dating=0x7f0e0071;

  public static final int tccl_app_bg_dynamic_story=0x7f0e0072;

  public static final int tccl_app_bg_family_task=0x7f0e0073;

  public static final int tccl_app_bg_family_tips=0x7f0e0074;

  public static final int tccl_app_bg_goto_tv=0x7f0e0075;

  /**
   * The home_top_menu_1_ui7 and _2_ui7 entries (0x76, 0x77) have their number before the suffix.
   * Related background names such as bg_ui7_home_top (0x8a) put the suffix first, so the two
   * spellings do not sort together.
   */
  public static final int tccl_app_bg_home_top_menu_1_ui7=0x7f0e0076;

  public static final int tccl_app_bg_home_top_menu_2_ui7=0x7f0e0077;

  public static final int tccl_app_bg_level_up_charm=0x7f0e0078;

  public static final int tccl_app_bg_level_up_treasure=0x7f0e0079;

  public static final int tccl_app_bg_like_homepage=0x7f0e007a;

  public static final int tccl_app_bg_medal_details_top=0x7f0e007b;

  public static final int tccl_app_bg_medal_dialog_top=0x7f0e007c;

  public static final int tccl_app_bg_medal_icon=0x7f0e007d;

  public static final int tccl_app_bg_medal_top=0x7f0e007e;

  public static final int tccl_app_bg_memorial_wall=0x7f0e007f;

  public static final int tccl_app_bg_memorial_wall_we=0x7f0e0080;

  public static final int tccl_app_bg_message_filtrate=0x7f0e0081;

  public static final int tccl_app_bg_my_dress_top=0x7f0e0082;

  public static final int tccl_app_bg_recharge_ui_7=0x7f0e0083;

  public static final int tccl_app_bg_remind_tv=0x7f0e0084;

  public static final int tccl_app_bg_screen_action=0x7f0e0085;

  public static final int tccl_app_bg_screen_gift=0x7f0e0086;

  public static final int tccl_app_bg_svip_top=0x7f0e0087;

  public static final int tccl_app_bg_tag_hometown=0x7f0e0088;

  /**
   * The four bg_ui7_home_* fields take 0x89 to 0x8c: page_top_dynamic, home_top, home_top2,
   * home_top_chat. home_top2 precedes home_top_chat because '2' (0x32) is below '_' (0x5F).
   */
  public static final int tccl_app_bg_ui7_home_page_top_dynamic=0x7f0e0089;

  public static final int tccl_app_bg_ui7_home_top=0x7f0e008a;

  public static final int tccl_app_bg_ui7_home_top2=0x7f0e008b;

  public static final int tccl_app_bg_ui7_home_top_chat=0x7f0e008c;

  public static final int tccl_app_bg_user_info_shadow=0x7f0e008d;

  public static final int tccl_app_bg_verify=0x7f0e008e;

  public static final int tccl_app_bg_verify_tips=0x7f0e008f;

  public static final int tccl_app_bg_video_close=0x7f0e0090;

  public static final int tccl_app_bg_video_player=0x7f0e0091;

  /**
   * The chat and chat_normal entries here (0x92, 0x93) are backgrounds distinct from
   * tccl_app_ic_vip_member_tab_chat at 0x33f. Only the ic_ group carries the other tab names.
   */
  public static final int tccl_app_bg_vip_member_tab_chat=0x7f0e0092;

  public static final int tccl_app_bg_vip_member_tab_chat_normal=0x7f0e0093;

  public static final int tccl_app_bg_vip_top=0x7f0e0094;

  /**
   * voice_card_1 through voice_card_7 are consecutive, so card_n = 0x7f0e0094 + n. For example, n
   * = 4 gives 0x98. The base 0x94 itself belongs to bg_vip_top, not to this group, so n = 0 does
   * not name a card.
   */
  public static final int tccl_app_bg_voice_card_1=0x7f0e0095;

  public static final int tccl_app_bg_voice_card_2=0x7f0e0096;

  public static final int tccl_app_bg_voice_card_3=0x7f0e0097;

  public static final int tccl_app_bg_voice_card_4=0x7f0e0098;

  public static final int tccl_app_bg_voice_card_5=0x7f0e0099;

  public static final int tccl_app_bg_voice_card_6=0x7f0e009a;

  public static final int tccl_app_bg_voice_card_7=0x7f0e009b;

  /**
   * bg_voice_dating (0x9c) is immediately followed by its eleven bg_voice_dating_sound_player*
   * extensions (0x9d to 0xa7), because a prefix always sorts first.
   */
  public static final int tccl_app_bg_voice_dating=0x7f0e009c;

  public static final int tccl_app_bg_voice_dating_sound_player=0x7f0e009d;

  public static final int tccl_app_bg_voice_dating_sound_player2=0x7f0e009e;

  /**
   * Each X / X_no pair in this run is adjacent, with X_no = X + 1: accost 0x9f / 0xa0, like 0xa2 /
   * 0xa3, sign 0xa6 / 0xa7. That follows from "X" being a prefix of "X_no" with no sibling name
   * between them.
   */
  public static final int tccl_app_bg_voice_dating_sound_player_accost=0x7f0e009f;

  public static final int tccl_app_bg_voice_dating_sound_player_accost_no=0x7f0e00a0;

  public static final int tccl_app_bg_voice_dating_sound_player_chat=0x7f0e00a1;

  public static final int tccl_app_bg_voice_dating_sound_player_like=0x7f0e00a2;

  public static final int tccl_app_bg_voice_dating_sound_player_like_no=0x7f0e00a3;

  public static final int tccl_app_bg_voice_dating_sound_player_pause=0x7f0e00a4;

  public static final int tccl_app_bg_voice_dating_sound_player_play=0x7f0e00a5;

  public static final int tccl_app_bg_voice_dating_sound_player_sign=0x7f0e00a6;

  public static final int tccl_app_bg_voice_dating_sound_player_sign_no=0x7f0e00a7;

  public static final int tccl_app_bg_voice_home=0x7f0e00a8;

  public static final int tccl_app_bg_voice_remind_text=0x7f0e00a9;

  public static final int tccl_app_bg_voice_sign=0x7f0e00aa;

  public static final int tccl_app_bg_voice_sign_play=0x7f0e00ab;

  public static final int tccl_app_bg_wx_check=0x7f0e00ac;

  public static final int tccl_app_bg_wx_uncheck=0x7f0e00ad;

  /**
   * The call_* entries from 0xae to 0xb6 are distinct from the tccl_call_records_* ids at 0x438 to
   * 0x43a. For example, tccl_app_call_records_missed_icon (0xb4) and tccl_call_records_missed_icon
   * (0x438) are different resources despite matching tails.
   */
  public static final int tccl_app_call_ickc=0x7f0e00ae;

  public static final int tccl_app_call_mach_bg=0x7f0e00af;

  public static final int tccl_app_call_mach_jj_ic=0x7f0e00b0;

  public static final int tccl_app_call_mach_jt_ic=0x7f0e00b1;

  public static final int tccl_app_call_match_bg=0x7f0e00b2;

  public static final int tccl_app_call_pay_icon=0x7f0e00b3;

  public static final int tccl_app_call_records_missed_icon=0x7f0e00b4;

  public static final int tccl_app_call_records_missed_my_icon=0x7f0e00b5;

  public static final int tccl_app_call_records_video_icon=0x7f0e00b6;

  public static final int tccl_app_chat_call_records_icon=0x7f0e00b7;

  public static final int tccl_app_chat_check_icon=0x7f0e00b8;

  public static final int tccl_app_chat_gf_ic=0x7f0e00b9;

  public static final int tccl_app_chat_ikonw=0x7f0e00ba;

  public static final int tccl_app_chat_intimacy_ic=0x7f0e00bb;

  public static final int tccl_app_chat_list_textbg=0x7f0e00bc;

  public static final int tccl_app_chat_noreply_ic=0x7f0e00bd;

  public static final int tccl_app_chat_online_icon=0x7f0e00be;

  public static final int tccl_app_chat_topbg=0x7f0e00bf;

  /**
   * chat_tsic (0xc0) precedes chat_tsic2 (0xc1), which precedes chat_uncheck_icon (0xc2). A name
   * ending earlier sorts first, and '2' is lower than any letter.
   */
  public static final int tccl_app_chat_tsic=0x7f0e00c0;

  public static final int tccl_app_chat_tsic2=0x7f0e00c1;

  public static final int tccl_app_chat_uncheck_icon=0x7f0e00c2;

  /**
   * tccl_app_chat_up_close (0xc3) has namesakes tccl_ic_chat_up_close (0x519),
   * tccl_lib_chat_up_close (0x5a6) and tccl_lib_chat_up_close2 (0x5a7). Each is its own id, so the
   * field name must be chosen exactly.
   */
  public static final int tccl_app_chat_up_close=0x7f0e00c3;

  public static final int tccl_app_chat_up_ic=0x7f0e00c4;

  public static final int tccl_app_chat_video_ic=0x7f0e00c5;

  public static final int tccl_app_check_in_sign_icon=0x7f0e00c6;

  public static final int tccl_app_click_refresh_icon=0x7f0e00c7;

  public static final int tccl_app_close_black_bt_bg=0x7f0e00c8;

  public static final int tccl_app_close_gery_bt_bg=0x7f0e00c9;

  public static final int tccl_app_close_gold_bt_bg=0x7f0e00ca;

  public static final int tccl_app_close_one=0x7f0e00cb;

  public static final int tccl_app_close_remind_tips_bg=0x7f0e00cc;

  public static final int tccl_app_close_video_bg_self=0x7f0e00cd;

  /**
   * close_video_ic1 (0xce) and ic2 (0xcf) are adjacent and numbered from 1. So ic_k = 0x7f0e00cd +
   * k, where 0xcd is close_video_bg_self.
   */
  public static final int tccl_app_close_video_ic1=0x7f0e00ce;

  public static final int tccl_app_close_video_ic2=0x7f0e00cf;

  /**
   * The conversation_manager_icon group runs 0xd0 to 0xd3 as plain, _check, _check_black,
   * _un_check. The unchecked form is spelled "un_check", and _check_black sits between it and
   * _check. As a result, the unchecked id is check + 2, not check + 1.
   */
  public static final int tccl_app_conversation_manager_icon=0x7f0e00d0;

  public static final int tccl_app_conversation_manager_icon_check=0x7f0e00d1;

  public static final int tccl_app_conversation_manager_icon_check_black=0x7f0e00d2;

  public static final int tccl_app_conversation_manager_icon_un_check=0x7f0e00d3;

  public static final int tccl_app_cover_addbg=0x7f0e00d4;

  public static final int tccl_app_default_head=0x7f0e00d5;

  public static final int tccl_app_delete_icon=0x7f0e00d6;

  public static final int tccl_app_dialog_comment_img1=0x7f0e00d7;

  public static final int tccl_app_dialog_comment_img2=0x7f0e00d8;

  public static final int tccl_app_dialog_comment_select_ui12=0x7f0e00d9;

  public static final int tccl_app_dialog_gift_icon_bottom=0x7f0e00da;

  public static final int tccl_app_dropdown=0x7f0e00db;

  public static final int tccl_app_edit_icon_bg=0x7f0e00dc;

  public static final int tccl_app_edtt_sign_clear_icon=0x7f0e00dd;

  public static final int tccl_app_find_hello_bg=0x7f0e00de;

  public static final int tccl_app_find_hello_info=0x7f0e00df;

  public static final int tccl_app_find_new_version_bg=0x7f0e00e0;

  public static final int tccl_app_fine_girl_icon=0x7f0e00e1;

  public static final int tccl_app_fjcl_close_white=0x7f0e00e2;

  public static final int tccl_app_friend_remind_msg_bg=0x7f0e00e3;

  public static final int tccl_app_friend_remind_msg_icon=0x7f0e00e4;

  public static final int tccl_app_friend_remind_online_bg=0x7f0e00e5;

  public static final int tccl_app_game_call_icon=0x7f0e00e6;

  public static final int tccl_app_game_close_icon=0x7f0e00e7;

  public static final int tccl_app_game_cut_icon=0x7f0e00e8;

  public static final int tccl_app_game_hand_icon=0x7f0e00e9;

  /**
   * tccl_app_gift_icon_piont (0xea) and tccl_app_gift_new (0xeb) differ from the similarly named
   * tccl_app_app_gift_icon_piont_normal (0x5e) and tccl_gift_new (0x50d). Every prefix variant is
   * a separate entry.
   */
  public static final int tccl_app_gift_icon_piont=0x7f0e00ea;

  public static final int tccl_app_gift_new=0x7f0e00eb;

  public static final int tccl_app_guard_avatar_dialog=0x7f0e00ec;

  public static final int tccl_app_hello_add_sound=0x7f0e00ed;

  public static final int tccl_app_hello_add_text=0x7f0e00ee;

  public static final int tccl_app_hello_bianjiic=0x7f0e00ef;

  public static final int tccl_app_hello_dialog_close=0x7f0e00f0;

  public static final int tccl_app_hello_sound_delete=0x7f0e00f1;

  public static final int tccl_app_hello_sound_nextbg=0x7f0e00f2;

  public static final int tccl_app_home_call_matchbg=0x7f0e00f3;

  public static final int tccl_app_home_check_icon=0x7f0e00f4;

  public static final int tccl_app_home_dashan_icon=0x7f0e00f5;

  /**
   * dynamic_dianzan (0xf7) and dynamic_dianzan2 (0xf8) are adjacent, but dynamic_dashan (0xf6) and
   * home_dashan_icon (0xf5) belong to different name stems. Only the shared prefix places them
   * near each other.
   */
  public static final int tccl_app_home_dynamic_dashan=0x7f0e00f6;

  public static final int tccl_app_home_dynamic_dianzan=0x7f0e00f7;

  public static final int tccl_app_home_dynamic_dianzan2=0x7f0e00f8;

  public static final int tccl_app_home_dynamic_hdtz=0x7f0e00f9;

  public static final int tccl_app_home_dynamic_ic_2=0x7f0e00fa;

  public static final int tccl_app_home_dynamic_msg=0x7f0e00fb;

  public static final int tccl_app_home_dynamic_paipai=0x7f0e00fc;

  /**
   * The four location icons run 0xfd to 0x100 as plain, _2, _3, _ui12. The plain name sorts first
   * as a prefix. _ui12 comes last because 'u' outranks digits.
   */
  public static final int tccl_app_home_fra_location_icon=0x7f0e00fd;

  public static final int tccl_app_home_fra_location_icon_2=0x7f0e00fe;

  public static final int tccl_app_home_fra_location_icon_3=0x7f0e00ff;

  public static final int tccl_app_home_fra_location_icon_ui12=0x7f0e0100;

  public static final int tccl_app_home_fra_user_tv_wall_icon_2=0x7f0e0101;

  public static final int tccl_app_home_fra_voice_icon=0x7f0e0102;

  public static final int tccl_app_home_gold_backbg=0x7f0e0103;

  public static final int tccl_app_home_gold_close=0x7f0e0104;

  public static final int tccl_app_home_gold_ic=0x7f0e0105;

  public static final int tccl_app_home_gold_nextic=0x7f0e0106;

  public static final int tccl_app_home_helloic=0x7f0e0107;

  public static final int tccl_app_home_icon_location=0x7f0e0108;

  public static final int tccl_app_home_message_icon=0x7f0e0109;

  public static final int tccl_app_home_online_notification=0x7f0e010a;

  public static final int tccl_app_home_page_bg_top_chat=0x7f0e010b;

  public static final int tccl_app_home_page_bg_top_dynamic=0x7f0e010c;

  public static final int tccl_app_home_page_bg_top_found_boy=0x7f0e010d;

  public static final int tccl_app_home_page_bg_top_newcommer_girl=0x7f0e010e;

  public static final int tccl_app_home_page_bg_top_recommend=0x7f0e010f;

  /**
   * These four tab entries (chat, dynamic, home, mine at 0x110 to 0x113) exist only in the
   * "uncheck" form. No matching tccl_app_home_page_bt_*_check field is declared, unlike the
   * tccl_ui*_ and tccl_fjcl_ tab sets.
   */
  public static final int tccl_app_home_page_bt_chat_uncheck=0x7f0e0110;

  public static final int tccl_app_home_page_bt_dynamic_uncheck=0x7f0e0111;

  public static final int tccl_app_home_page_bt_home_uncheck=0x7f0e0112;

  public static final int tccl_app_home_page_bt_mine_uncheck=0x7f0e0113;

  public static final int tccl_app_home_page_un_read_small_bg=0x7f0e0114;

  public static final int tccl_app_home_senddynamic_ic2=0x7f0e0115;

  public static final int tccl_app_home_unchek_icon=0x7f0e0116;

  /**
   * helper_i1 to helper_i3 are consecutive at 0x117 to 0x119, so i_k = 0x116 + k. Note that
   * tccl_app_ic_activiy_helper (0x11b), spelled without the second 't', is a different name and
   * sorts after activity_more.
   */
  public static final int tccl_app_ic_activity_helper_i1=0x7f0e0117;

  public static final int tccl_app_ic_activity_helper_i2=0x7f0e0118;

  public static final int tccl_app_ic_activity_helper_i3=0x7f0e0119;

  public static final int tccl_app_ic_activity_more=0x7f0e011a;

  public static final int tccl_app_ic_activiy_helper=0x7f0e011b;

  public static final int tccl_app_ic_address_list=0x7f0e011c;

  public static final int tccl_app_ic_all_mic_unselect_bg=0x7f0e011d;

  public static final int tccl_app_ic_anime_frame_heart_left_to_right=0x7f0e011e;

  public static final int tccl_app_ic_anime_frame_heart_right_to_left=0x7f0e011f;

  public static final int tccl_app_ic_arrow_bottom=0x7f0e0120;

  public static final int tccl_app_ic_bag_hui=0x7f0e0121;

  /**
   * The six box_sign_item suffixes run 0x122 to 0x127 in the order fjcl, ui12, ui14, ui6, ui7,
   * ui9. app_icon_box_sign_item_ui10 (0x01) and tccl_ui8_icon_box_sign_item (0x781) hold the other
   * variants far away, under different prefixes.
   */
  public static final int tccl_app_ic_box_sign_item_fjcl=0x7f0e0122;

  public static final int tccl_app_ic_box_sign_item_ui12=0x7f0e0123;

  public static final int tccl_app_ic_box_sign_item_ui14=0x7f0e0124;

  public static final int tccl_app_ic_box_sign_item_ui6=0x7f0e0125;

  public static final int tccl_app_ic_box_sign_item_ui7=0x7f0e0126;

  public static final int tccl_app_ic_box_sign_item_ui9=0x7f0e0127;

  public static final int tccl_app_ic_boy_upload_avatar=0x7f0e0128;

  public static final int tccl_app_ic_bubble_blue=0x7f0e0129;

  public static final int tccl_app_ic_bubble_red=0x7f0e012a;

  public static final int tccl_app_ic_call_invite_icon=0x7f0e012b;

  public static final int tccl_app_ic_call_list_icon=0x7f0e012c;

  public static final int tccl_app_ic_call_video=0x7f0e012d;

  public static final int tccl_app_ic_change_camera=0x7f0e012e;

  public static final int tccl_app_ic_character_label=0x7f0e012f;

  public static final int tccl_app_ic_character_non=0x7f0e0130;

  public static final int tccl_app_ic_character_test=0x7f0e0131;

  /**
   * charm_max_0 to charm_max_7 and charm_min_0 to charm_min_7 form sixteen consecutive ids, with
   * max_n = 0x7f0e0132 + n and min_n = 0x7f0e013a + n. For example, n = 5 gives max 0x137 and min
   * 0x13f. Because max_7 (0x139) is directly followed by min_0 (0x13a), min_n = max_n + 8 for
   * every n from 0 to 7.
   */
  public static final int tccl_app_ic_charm_max_0=0x7f0e0132;

  public static final int tccl_app_ic_charm_max_1=0x7f0e0133;

  public static final int tccl_app_ic_charm_max_2=0x7f0e0134;

  public static final int tccl_app_ic_charm_max_3=0x7f0e0135;

  public static final int tccl_app_ic_charm_max_4=0x7f0e0136;

  public static final int tccl_app_ic_charm_max_5=0x7f0e0137;

  public static final int tccl_app_ic_charm_max_6=0x7f0e0138;

  public static final int tccl_app_ic_charm_max_7=0x7f0e0139;

  public static final int tccl_app_ic_charm_min_0=0x7f0e013a;

  public static final int tccl_app_ic_charm_min_1=0x7f0e013b;

  public static final int tccl_app_ic_charm_min_2=0x7f0e013c;

  public static final int tccl_app_ic_charm_min_3=0x7f0e013d;

  public static final int tccl_app_ic_charm_min_4=0x7f0e013e;

  public static final int tccl_app_ic_charm_min_5=0x7f0e013f;

  public static final int tccl_app_ic_charm_min_6=0x7f0e0140;

  public static final int tccl_app_ic_charm_min_7=0x7f0e0141;

  /**
   * The three charm_privilege names (bdxy, fjcl, more) follow charm_min_7 because "privilege"
   * outranks "min" at its first letter. tccl_bg_ic_charm_privilege_bdxy (0x422) is a separate
   * entry under another prefix.
   */
  public static final int tccl_app_ic_charm_privilege_bdxy=0x7f0e0142;

  public static final int tccl_app_ic_charm_privilege_fjcl=0x7f0e0143;

  public static final int tccl_app_ic_charm_privilege_more=0x7f0e0144;

  public static final int tccl_app_ic_chat_live_hot=0x7f0e0145;

  public static final int tccl_app_ic_chat_people=0x7f0e0146;

  public static final int tccl_app_ic_chat_people_white=0x7f0e0147;

  public static final int tccl_app_ic_chat_sort_up=0x7f0e0148;

  public static final int tccl_app_ic_clear_search=0x7f0e0149;

  public static final int tccl_app_ic_clear_search2=0x7f0e014a;

  /**
   * cohabi_result_light_bg1 and bg2 (0x14b, 0x14c) sort before cohabitation_heart (0x14d) because
   * "cohabi_" is compared against "cohabit" at the underscore, and '_' (0x5F) is below 't' (0x74).
   */
  public static final int tccl_app_ic_cohabi_result_light_bg1=0x7f0e014b;

  public static final int tccl_app_ic_cohabi_result_light_bg2=0x7f0e014c;

  public static final int tccl_app_ic_cohabitation_heart=0x7f0e014d;

  public static final int tccl_app_ic_cohaby_heart=0x7f0e014e;

  public static final int tccl_app_ic_cohaby_matches=0x7f0e014f;

  public static final int tccl_app_ic_conversation_more_bottom=0x7f0e0150;

  public static final int tccl_app_ic_conversation_more_right=0x7f0e0151;

  public static final int tccl_app_ic_cydevex_award=0x7f0e0152;

  public static final int tccl_app_ic_cydevex_msg=0x7f0e0153;

  public static final int tccl_app_ic_cydevex_right=0x7f0e0154;

  /**
   * star (0x155), star2 (0x156) and star_max (0x157) fall in that order. The bare name is a prefix
   * of the others, and '2' (0x32) sorts below '_' (0x5F).
   */
  public static final int tccl_app_ic_cydevex_star=0x7f0e0155;

  public static final int tccl_app_ic_cydevex_star2=0x7f0e0156;

  public static final int tccl_app_ic_cydevex_star_max=0x7f0e0157;

  public static final int tccl_app_ic_cydevex_tag_delete=0x7f0e0158;

  /**
   * cydevex_tag_i1 to tag_i8 are consecutive, so tag_i_k = 0x7f0e0158 + k for k from 1 to 8. For
   * example, k = 8 gives 0x160. The base 0x158 is tag_delete, so k = 0 maps to that field rather
   * than to a tag.
   */
  public static final int tccl_app_ic_cydevex_tag_i1=0x7f0e0159;

  public static final int tccl_app_ic_cydevex_tag_i2=0x7f0e015a;

  public static final int tccl_app_ic_cydevex_tag_i3=0x7f0e015b;

  public static final int tccl_app_ic_cydevex_tag_i4=0x7f0e015c;

  public static final int tccl_app_ic_cydevex_tag_i5=0x7f0e015d;

  public static final int tccl_app_ic_cydevex_tag_i6=0x7f0e015e;

  public static final int tccl_app_ic_cydevex_tag_i7=0x7f0e015f;

  public static final int tccl_app_ic_cydevex_tag_i8=0x7f0e0160;

  public static final int tccl_app_ic_cydevex_title=0x7f0e0161;

  public static final int tccl_app_ic_cup=0x7f0e0162;

  public static final int tccl_app_ic_daily_prestige=0x7f0e0163;

  /**
   * The dating_bg_1/2 (0x164, 0x165) and dating_icon_1..3 (0x166 to 0x168) runs are each
   * consecutive but numbered separately. icon_k = 0x165 + k, and bg_k = 0x163 + k.
   */
  public static final int tccl_app_ic_dating_bg_1=0x7f0e0164;

  public static final int tccl_app_ic_dating_bg_2=0x7f0e0165;

  public static final int tccl_app_ic_dating_icon_1=0x7f0e0166;

  public static final int tccl_app_ic_dating_icon_2=0x7f0e0167;

  public static final int tccl_app_ic_dating_icon_3=0x7f0e0168;

  public static final int tccl_app_ic_dating_ing=0x7f0e0169;

  public static final int tccl_app_ic_dating_music=0x7f0e016a;

  public static final int tccl_app_ic_dating_music_close=0x7f0e016b;

  public static final int tccl_app_ic_dating_txt=0x7f0e016c;

  public static final int tccl_app_ic_dynamic_comment=0x7f0e016d;

  public static final int tccl_app_ic_dynamic_comment_more=0x7f0e016e;

  public static final int tccl_app_ic_dynamic_gift=0x7f0e016f;

  public static final int tccl_app_ic_dynamic_like=0x7f0e0170;

  public static final int tccl_app_ic_dynamic_liked=0x7f0e0171;

  public static final int tccl_app_ic_dynamic_msg=0x7f0e0172;

  public static final int tccl_app_ic_dynamic_send=0x7f0e0173;

  public static final int tccl_app_ic_dynamic_topic_more=0x7f0e0174;

  public static final int tccl_app_ic_edit_info_camera=0x7f0e0175;

  public static final int tccl_app_ic_face=0x7f0e0176;

  public static final int tccl_app_ic_family_add=0x7f0e0177;

  public static final int tccl_app_ic_family_at_all=0x7f0e0178;

  public static final int tccl_app_ic_family_authentication_logo=0x7f0e0179;

  public static final int tccl_app_ic_family_back_top=0x7f0e017a;

  public static final int tccl_app_ic_family_be_like=0x7f0e017b;

  public static final int tccl_app_ic_family_create=0x7f0e017c;

  /**
   * family_icon (0x17d) is followed by _1, _2, _3 (0x17e to 0x180) and then _rect (0x181). So
   * family_icon_k = 0x17d + k for k from 1 to 3, with the plain name at offset 0.
   */
  public static final int tccl_app_ic_family_icon=0x7f0e017d;

  public static final int tccl_app_ic_family_icon_1=0x7f0e017e;

  public static final int tccl_app_ic_family_icon_2=0x7f0e017f;

  public static final int tccl_app_ic_family_icon_3=0x7f0e0180;

  public static final int tccl_app_ic_family_icon_rect=0x7f0e0181;

  public static final int tccl_app_ic_family_invite=0x7f0e0182;

  public static final int tccl_app_ic_family_join_rem_icon=0x7f0e0183;

  public static final int tccl_app_ic_family_join_rem_icon2=0x7f0e0184;

  public static final int tccl_app_ic_family_logo=0x7f0e0185;

  /**
   * The family level ids break numeric order: lv1 = 0x186, lv10 = 0x187, then lv2 through lv9 =
   * 0x188 through 0x18f. Level n maps to 0x186 + n only for n from 2 to 9. For example, lv9 is
   * 0x186 + 9 = 0x18f, but lv10 is 0x187, not 0x190. Any arithmetic on a level number must treat 1
   * and 10 separately.
   */
  public static final int tccl_app_ic_family_lv1=0x7f0e0186;

  public static final int tccl_app_ic_family_lv10=0x7f0e0187;

  public static final int tccl_app_ic_family_lv2=0x7f0e0188;

  public static final int tccl_app_ic_family_lv3=0x7f0e0189;

  public static final int tccl_app_ic_family_lv4=0x7f0e018a;

  public static final int tccl_app_ic_family_lv5=0x7f0e018b;

  public static final int tccl_app_ic_family_lv6=0x7f0e018c;

  public static final int tccl_app_ic_family_lv7=0x7f0e018d;

  public static final int tccl_app_ic_family_lv8=0x7f0e018e;

  public static final int tccl_app_ic_family_lv9=0x7f0e018f;

  public static final int tccl_app_ic_family_search=0x7f0e0190;

  public static final int tccl_app_ic_family_share_dynamic=0x7f0e0191;

  public static final int tccl_app_ic_family_sign=0x7f0e0192;

  public static final int tccl_app_ic_family_status_chat=0x7f0e0193;

  public static final int tccl_app_ic_family_status_hot=0x7f0e0194;

  public static final int tccl_app_ic_family_task_more=0x7f0e0195;

  public static final int tccl_app_ic_family_voice_mic_empty=0x7f0e0196;

  public static final int tccl_app_ic_family_voice_room_msg_system=0x7f0e0197;

  public static final int tccl_app_ic_female=0x7f0e0198;

  public static final int tccl_app_ic_female_min=0x7f0e0199;

  public static final int tccl_app_ic_female_new=0x7f0e019a;

  public static final int tccl_app_ic_female_ui14=0x7f0e019b;

  public static final int tccl_app_ic_female_uncheck=0x7f0e019c;

  public static final int tccl_app_ic_heart_chat=0x7f0e019d;

  public static final int tccl_app_ic_heart_like=0x7f0e019e;

  public static final int tccl_app_ic_hello_cancel=0x7f0e019f;

  public static final int tccl_app_ic_hello_save=0x7f0e01a0;

  public static final int tccl_app_ic_hobby_label=0x7f0e01a1;

  /**
   * home_menu_1 to home_menu_4 occupy 0x1a2 to 0x1a5, so menu_k = 0x1a1 + k.
   */
  public static final int tccl_app_ic_home_menu_1=0x7f0e01a2;

  public static final int tccl_app_ic_home_menu_2=0x7f0e01a3;

  public static final int tccl_app_ic_home_menu_3=0x7f0e01a4;

  public static final int tccl_app_ic_home_menu_4=0x7f0e01a5;

  /**
   * filter_no and filter_yes each come in four suffixes (plain, fjcl, ui11, ui12), all at 0x1a6 to
   * 0x1ad. Since the four suffixes sort identically under both words, yes_s = no_s + 4 for each
   * suffix s. For example, no_ui11 = 0x1a8 and yes_ui11 = 0x1ac.
   */
  public static final int tccl_app_ic_home_menu_filter_no=0x7f0e01a6;

  public static final int tccl_app_ic_home_menu_filter_no_fjcl=0x7f0e01a7;

  public static final int tccl_app_ic_home_menu_filter_no_ui11=0x7f0e01a8;

  public static final int tccl_app_ic_home_menu_filter_no_ui12=0x7f0e01a9;

  public static final int tccl_app_ic_home_menu_filter_yes=0x7f0e01aa;

  public static final int tccl_app_ic_home_menu_filter_yes_fjcl=0x7f0e01ab;

  public static final int tccl_app_ic_home_menu_filter_yes_ui11=0x7f0e01ac;

  public static final int tccl_app_ic_home_menu_filter_yes_ui12=0x7f0e01ad;

  /**
   * home_menu_fjcl_1 to fjcl_5 run 0x1ae to 0x1b2, and home_menu_icon1 to icon7 continue at 0x1b3
   * to 0x1b9. So fjcl_k = 0x1ad + k and icon_k = 0x1b2 + k.
   */
  public static final int tccl_app_ic_home_menu_fjcl_1=0x7f0e01ae;

  public static final int tccl_app_ic_home_menu_fjcl_2=0x7f0e01af;

  public static final int tccl_app_ic_home_menu_fjcl_3=0x7f0e01b0;

  public static final int tccl_app_ic_home_menu_fjcl_4=0x7f0e01b1;

  public static final int tccl_app_ic_home_menu_fjcl_5=0x7f0e01b2;

  public static final int tccl_app_ic_home_menu_icon1=0x7f0e01b3;

  public static final int tccl_app_ic_home_menu_icon2=0x7f0e01b4;

  public static final int tccl_app_ic_home_menu_icon3=0x7f0e01b5;

  public static final int tccl_app_ic_home_menu_icon4=0x7f0e01b6;

  public static final int tccl_app_ic_home_menu_icon5=0x7f0e01b7;

  public static final int tccl_app_ic_home_menu_icon6=0x7f0e01b8;

  public static final int tccl_app_ic_home_menu_icon7=0x7f0e01b9;

  /**
   * icon_cydevex (0x1ba) sorts after icon7 (0x1b9) because every digit (0x30 to 0x39) ranks below
   * '_' (0x5F). The named icon_* variants therefore all follow the numbered ones.
   */
  public static final int tccl_app_ic_home_menu_icon_cydevex=0x7f0e01ba;

  public static final int tccl_app_ic_home_menu_icon_love=0x7f0e01bb;

  public static final int tccl_app_ic_home_menu_icon_one=0x7f0e01bc;

  public static final int tccl_app_ic_home_menu_icon_sound=0x7f0e01bd;

  /**
   * icon_ui12_1 to _5 (0x1be to 0x1c2) precede icon_ui7_1 to _7 (0x1c3 to 0x1c9). "ui12" ranks
   * below "ui7" at the character after "ui", since '1' < '7'.
   */
  public static final int tccl_app_ic_home_menu_icon_ui12_1=0x7f0e01be;

  public static final int tccl_app_ic_home_menu_icon_ui12_2=0x7f0e01bf;

  public static final int tccl_app_ic_home_menu_icon_ui12_3=0x7f0e01c0;

  public static final int tccl_app_ic_home_menu_icon_ui12_4=0x7f0e01c1;

  public static final int tccl_app_ic_home_menu_icon_ui12_5=0x7f0e01c2;

  public static final int tccl_app_ic_home_menu_icon_ui7_1=0x7f0e01c3;

  public static final int tccl_app_ic_home_menu_icon_ui7_2=0x7f0e01c4;

  public static final int tccl_app_ic_home_menu_icon_ui7_3=0x7f0e01c5;

  public static final int tccl_app_ic_home_menu_icon_ui7_4=0x7f0e01c6;

  public static final int tccl_app_ic_home_menu_icon_ui7_5=0x7f0e01c7;

  public static final int tccl_app_ic_home_menu_icon_ui7_6=0x7f0e01c8;

  public static final int tccl_app_ic_home_menu_icon_ui7_7=0x7f0e01c9;

  /**
   * The ui9 menu icons skip numbers 5 and 7. Suffixes 0, 1, 2, 3, 4, 6, 8, 9 hold 0x1ca to 0x1d1
   * in turn. So ui9_6 is 0x1cf (base + 5) and ui9_9 is 0x1d1 (base + 7), not base + number. A
   * missing suffix has no field to fall back on.
   */
  public static final int tccl_app_ic_home_menu_icon_ui9_0=0x7f0e01ca;

  public static final int tccl_app_ic_home_menu_icon_ui9_1=0x7f0e01cb;

  public static final int tccl_app_ic_home_menu_icon_ui9_2=0x7f0e01cc;

  public static final int tccl_app_ic_home_menu_icon_ui9_3=0x7f0e01cd;

  public static final int tccl_app_ic_home_menu_icon_ui9_4=0x7f0e01ce;

  public static final int tccl_app_ic_home_menu_icon_ui9_6=0x7f0e01cf;

  public static final int tccl_app_ic_home_menu_icon_ui9_8=0x7f0e01d0;

  public static final int tccl_app_ic_home_menu_icon_ui9_9=0x7f0e01d1;

  /**
   * Two spellings of the bdxy menu icons coexist. icon_ui_bdxy_1..3 sit at 0x1d2 to 0x1d4, while
   * ui_bdxy_icon1, icon4, icon5 follow at 0x1d5 to 0x1d7. Numbers 2 and 3 exist only in the first
   * spelling, and 4 and 5 only in the second.
   */
  public static final int tccl_app_ic_home_menu_icon_ui_bdxy_1=0x7f0e01d2;

  public static final int tccl_app_ic_home_menu_icon_ui_bdxy_2=0x7f0e01d3;

  public static final int tccl_app_ic_home_menu_icon_ui_bdxy_3=0x7f0e01d4;

  public static final int tccl_app_ic_home_menu_ui_bdxy_icon1=0x7f0e01d5;

  public static final int tccl_app_ic_home_menu_ui_bdxy_icon4=0x7f0e01d6;

  public static final int tccl_app_ic_home_menu_ui_bdxy_icon5=0x7f0e01d7;

  public static final int tccl_app_ic_hometown=0x7f0e01d8;

  public static final int tccl_app_ic_ic_play_voice=0x7f0e01d9;

  public static final int tccl_app_ic_info_video_show=0x7f0e01da;

  public static final int tccl_app_ic_info_voice_sign=0x7f0e01db;

  public static final int tccl_app_ic_intimacy_up=0x7f0e01dc;

  public static final int tccl_app_ic_intimacy_up_hint=0x7f0e01dd;

  public static final int tccl_app_ic_introduce_example=0x7f0e01de;

  public static final int tccl_app_ic_level_up_bg_1=0x7f0e01df;

  public static final int tccl_app_ic_level_up_bg_2=0x7f0e01e0;

  public static final int tccl_app_ic_like=0x7f0e01e1;

  public static final int tccl_app_ic_like_coin=0x7f0e01e2;

  public static final int tccl_app_ic_like_diamond=0x7f0e01e3;

  public static final int tccl_app_ic_live_mic_down=0x7f0e01e4;

  public static final int tccl_app_ic_live_mic_off=0x7f0e01e5;

  public static final int tccl_app_ic_live_mic_on=0x7f0e01e6;

  public static final int tccl_app_ic_live_mic_up=0x7f0e01e7;

  public static final int tccl_app_ic_live_sound_off=0x7f0e01e8;

  public static final int tccl_app_ic_live_sound_on=0x7f0e01e9;

  public static final int tccl_app_ic_loading_dot=0x7f0e01ea;

  public static final int tccl_app_ic_location_arrow_down=0x7f0e01eb;

  public static final int tccl_app_ic_login_bg_fjcl=0x7f0e01ec;

  public static final int tccl_app_ic_login_bg_ui12=0x7f0e01ed;

  public static final int tccl_app_ic_love_story_mask=0x7f0e01ee;

  /**
   * The male_* fields mirror the female_* fields (plain, _min, _new, _ui14, _uncheck) with the
   * same internal order. So male_x = female_x + 0x57 for each shared suffix. For example,
   * female_uncheck 0x19c + 0x57 = 0x1f3, which is male_uncheck.
   */
  public static final int tccl_app_ic_male=0x7f0e01ef;

  public static final int tccl_app_ic_male_min=0x7f0e01f0;

  public static final int tccl_app_ic_male_new=0x7f0e01f1;

  public static final int tccl_app_ic_male_ui14=0x7f0e01f2;

  public static final int tccl_app_ic_male_uncheck=0x7f0e01f3;

  public static final int tccl_app_ic_match_result=0x7f0e01f4;

  public static final int tccl_app_ic_medal_def_icon=0x7f0e01f5;

  public static final int tccl_app_ic_medal_left_line=0x7f0e01f6;

  public static final int tccl_app_ic_medal_left_line_yellow=0x7f0e01f7;

  public static final int tccl_app_ic_medal_right_line=0x7f0e01f8;

  public static final int tccl_app_ic_medal_right_line_yellow=0x7f0e01f9;

  public static final int tccl_app_ic_medal_select=0x7f0e01fa;

  public static final int tccl_app_ic_medal_select2=0x7f0e01fb;

  public static final int tccl_app_ic_memorial_head_avatar_icon=0x7f0e01fc;

  public static final int tccl_app_ic_memorial_wall_diary_icon_1=0x7f0e01fd;

  public static final int tccl_app_ic_memorial_wall_diary_icon_2=0x7f0e01fe;

  public static final int tccl_app_ic_message_bottom=0x7f0e01ff;

  public static final int tccl_app_ic_message_call_list=0x7f0e0200;

  /**
   * message_filtrate_k_no and _k_yes alternate, with k_no = 0x7f0e01ff + 2k and k_yes = k_no + 1
   * for k from 1 to 5. For example, k = 3 gives no 0x205 and yes 0x206. The unnumbered filtrate_no
   * group follows only after 5_yes, because '5' outranks nothing after it and 'n' is above every
   * digit.
   */
  public static final int tccl_app_ic_message_filtrate_1_no=0x7f0e0201;

  public static final int tccl_app_ic_message_filtrate_1_yes=0x7f0e0202;

  public static final int tccl_app_ic_message_filtrate_2_no=0x7f0e0203;

  public static final int tccl_app_ic_message_filtrate_2_yes=0x7f0e0204;

  public static final int tccl_app_ic_message_filtrate_3_no=0x7f0e0205;

  public static final int tccl_app_ic_message_filtrate_3_yes=0x7f0e0206;

  public static final int tccl_app_ic_message_filtrate_4_no=0x7f0e0207;

  public static final int tccl_app_ic_message_filtrate_4_yes=0x7f0e0208;

  public static final int tccl_app_ic_message_filtrate_5_no=0x7f0e0209;

  public static final int tccl_app_ic_message_filtrate_5_yes=0x7f0e020a;

  /**
   * The unnumbered filtrate_no variants (plain, ui11, ui12, ui7, ui9) do not match the
   * filtrate_yes variants (plain, ui10, ui11, ui12, ui6, ui7, ui8, ui9). For example, _no_ui10,
   * _no_ui6 and _no_ui8 do not exist. A yes/no pair can be formed only for plain, ui11, ui12, ui7
   * and ui9.
   */
  public static final int tccl_app_ic_message_filtrate_no=0x7f0e020b;

  public static final int tccl_app_ic_message_filtrate_no_ui11=0x7f0e020c;

  public static final int tccl_app_ic_message_filtrate_no_ui12=0x7f0e020d;

  public static final int tccl_app_ic_message_filtrate_no_ui7=0x7f0e020e;

  public static final int tccl_app_ic_message_filtrate_no_ui9=0x7f0e020f;

  public static final int tccl_app_ic_message_filtrate_yes=0x7f0e0210;

  public static final int tccl_app_ic_message_filtrate_yes_ui10=0x7f0e0211;

  public static final int tccl_app_ic_message_filtrate_yes_ui11=0x7f0e0212;

  public static final int tccl_app_ic_message_filtrate_yes_ui12=0x7f0e0213;

  public static final int tccl_app_ic_message_filtrate_yes_ui6=0x7f0e0214;

  public static final int tccl_app_ic_message_filtrate_yes_ui7=0x7f0e0215;

  public static final int tccl_app_ic_message_filtrate_yes_ui8=0x7f0e0216;

  public static final int tccl_app_ic_message_filtrate_yes_ui9=0x7f0e0217;

  public static final int tccl_app_ic_message_more=0x7f0e0218;

  public static final int tccl_app_ic_mic_seat_muted=0x7f0e0219;

  /**
   * The min_menu_* items carry uneven suffix sets. For example, authentication has ui10, ui11,
   * ui12, ui9 and ui_bdxy but no fjcl, while code has both bdxy and fjcl. No item's ids can be
   * reached by a fixed offset from another item's.
   */
  public static final int tccl_app_ic_min_menu_authentication_ui10=0x7f0e021a;

  public static final int tccl_app_ic_min_menu_authentication_ui11=0x7f0e021b;

  public static final int tccl_app_ic_min_menu_authentication_ui12=0x7f0e021c;

  public static final int tccl_app_ic_min_menu_authentication_ui9=0x7f0e021d;

  public static final int tccl_app_ic_min_menu_authentication_ui_bdxy=0x7f0e021e;

  public static final int tccl_app_ic_min_menu_code_ui10=0x7f0e021f;

  public static final int tccl_app_ic_min_menu_code_ui11=0x7f0e0220;

  public static final int tccl_app_ic_min_menu_code_ui12=0x7f0e0221;

  public static final int tccl_app_ic_min_menu_code_ui9=0x7f0e0222;

  public static final int tccl_app_ic_min_menu_code_ui_bdxy=0x7f0e0223;

  public static final int tccl_app_ic_min_menu_code_ui_fjcl=0x7f0e0224;

  public static final int tccl_app_ic_min_menu_dress_ui10=0x7f0e0225;

  public static final int tccl_app_ic_min_menu_dress_ui11=0x7f0e0226;

  public static final int tccl_app_ic_min_menu_dress_ui12=0x7f0e0227;

  public static final int tccl_app_ic_min_menu_dress_ui9=0x7f0e0228;

  public static final int tccl_app_ic_min_menu_dress_ui_bdxy=0x7f0e0229;

  public static final int tccl_app_ic_min_menu_dress_ui_fjcl=0x7f0e022a;

  public static final int tccl_app_ic_min_menu_dynamic_ui9=0x7f0e022b;

  public static final int tccl_app_ic_min_menu_feedback_ui6=0x7f0e022c;

  public static final int tccl_app_ic_min_menu_feedback_ui9=0x7f0e022d;

  public static final int tccl_app_ic_min_menu_goddess_ui10=0x7f0e022e;

  public static final int tccl_app_ic_min_menu_goddess_ui11=0x7f0e022f;

  public static final int tccl_app_ic_min_menu_goddess_ui9=0x7f0e0230;

  public static final int tccl_app_ic_min_menu_hi_ui10=0x7f0e0231;

  public static final int tccl_app_ic_min_menu_hi_ui11=0x7f0e0232;

  public static final int tccl_app_ic_min_menu_hi_ui6=0x7f0e0233;

  public static final int tccl_app_ic_min_menu_hi_ui9=0x7f0e0234;

  public static final int tccl_app_ic_min_menu_invite_ui10=0x7f0e0235;

  public static final int tccl_app_ic_min_menu_invite_ui11=0x7f0e0236;

  public static final int tccl_app_ic_min_menu_invite_ui12=0x7f0e0237;

  public static final int tccl_app_ic_min_menu_invite_ui6=0x7f0e0238;

  public static final int tccl_app_ic_min_menu_invite_ui9=0x7f0e0239;

  public static final int tccl_app_ic_min_menu_invite_ui_bdxy=0x7f0e023a;

  public static final int tccl_app_ic_min_menu_invite_ui_fjcl=0x7f0e023b;

  public static final int tccl_app_ic_min_menu_my_award_ui10=0x7f0e023c;

  public static final int tccl_app_ic_min_menu_prop_ui10=0x7f0e023d;

  public static final int tccl_app_ic_min_menu_prop_ui11=0x7f0e023e;

  public static final int tccl_app_ic_min_menu_prop_ui12=0x7f0e023f;

  public static final int tccl_app_ic_min_menu_prop_ui9=0x7f0e0240;

  public static final int tccl_app_ic_min_menu_prop_ui_bdxy=0x7f0e0241;

  public static final int tccl_app_ic_min_menu_prop_ui_fjcl=0x7f0e0242;

  public static final int tccl_app_ic_min_menu_report_ui6=0x7f0e0243;

  public static final int tccl_app_ic_min_menu_report_ui9=0x7f0e0244;

  public static final int tccl_app_ic_min_menu_service_ui6=0x7f0e0245;

  public static final int tccl_app_ic_min_menu_service_ui9=0x7f0e0246;

  /**
   * video_cover_u6 (0x247) and video_cover_ui6 (0x24a) are two separate fields. "u6" sorts before
   * "ui10" because '6' < 'i'. Picking by suffix string must match the exact spelling in use.
   */
  public static final int tccl_app_ic_min_menu_video_cover_u6=0x7f0e0247;

  public static final int tccl_app_ic_min_menu_video_cover_ui10=0x7f0e0248;

  public static final int tccl_app_ic_min_menu_video_cover_ui11=0x7f0e0249;

  public static final int tccl_app_ic_min_menu_video_cover_ui6=0x7f0e024a;

  public static final int tccl_app_ic_min_menu_video_cover_ui9=0x7f0e024b;

  public static final int tccl_app_ic_min_menu_vip_ui10=0x7f0e024c;

  public static final int tccl_app_ic_min_menu_welfare_ui9=0x7f0e024d;

  public static final int tccl_app_ic_mine_award=0x7f0e024e;

  public static final int tccl_app_ic_mine_award_ui10=0x7f0e024f;

  public static final int tccl_app_ic_mine_award_ui12=0x7f0e0250;

  public static final int tccl_app_ic_mine_copy=0x7f0e0251;

  public static final int tccl_app_ic_mine_edit=0x7f0e0252;

  public static final int tccl_app_ic_mine_feedback_ui7=0x7f0e0253;

  public static final int tccl_app_ic_mine_id=0x7f0e0254;

  public static final int tccl_app_ic_mine_info_edit_more=0x7f0e0255;

  public static final int tccl_app_ic_mine_menu_i1=0x7f0e0256;

  public static final int tccl_app_ic_mine_menu_i2=0x7f0e0257;

  public static final int tccl_app_ic_mine_menu_i3=0x7f0e0258;

  public static final int tccl_app_ic_mine_menu_i4=0x7f0e0259;

  public static final int tccl_app_ic_mine_menu_i5=0x7f0e025a;

  public static final int tccl_app_ic_mine_more=0x7f0e025b;

  public static final int tccl_app_ic_mine_my_verify=0x7f0e025c;

  public static final int tccl_app_ic_mine_my_verify_more=0x7f0e025d;

  public static final int tccl_app_ic_mine_pay=0x7f0e025e;

  public static final int tccl_app_ic_mine_pay_ui10=0x7f0e025f;

  public static final int tccl_app_ic_mine_pay_ui12=0x7f0e0260;

  public static final int tccl_app_ic_mine_person_pic_add=0x7f0e0261;

  /**
   * person_pic_add (0x261) and person_pic_add_max (0x262) are adjacent, with the bare name first
   * as a prefix.
   */
  public static final int tccl_app_ic_mine_person_pic_add_max=0x7f0e0262;

  public static final int tccl_app_ic_mine_set=0x7f0e0263;

  public static final int tccl_app_ic_mine_vip=0x7f0e0264;

  public static final int tccl_app_ic_modify_more_1=0x7f0e0265;

  public static final int tccl_app_ic_modify_more_2=0x7f0e0266;

  public static final int tccl_app_ic_more_bottom_white=0x7f0e0267;

  public static final int tccl_app_ic_more_lock=0x7f0e0268;

  /**
   * most_compatible, _1.._3, then _l1, _l2 run 0x269 to 0x26e. The lettered _l1 and _l2 follow the
   * digit suffixes because 'l' is above '3'. They are not a continuation of the 1..3 numbering.
   */
  public static final int tccl_app_ic_most_compatible=0x7f0e0269;

  public static final int tccl_app_ic_most_compatible_1=0x7f0e026a;

  public static final int tccl_app_ic_most_compatible_2=0x7f0e026b;

  public static final int tccl_app_ic_most_compatible_3=0x7f0e026c;

  public static final int tccl_app_ic_most_compatible_l1=0x7f0e026d;

  public static final int tccl_app_ic_most_compatible_l2=0x7f0e026e;

  public static final int tccl_app_ic_most_more_blue=0x7f0e026f;

  public static final int tccl_app_ic_music=0x7f0e0270;

  public static final int tccl_app_ic_music_off=0x7f0e0271;

  public static final int tccl_app_ic_mydress_placeholder=0x7f0e0272;

  public static final int tccl_app_ic_name=0x7f0e0273;

  public static final int tccl_app_ic_nearby_link=0x7f0e0274;

  public static final int tccl_app_ic_nearby_location=0x7f0e0275;

  public static final int tccl_app_ic_nearby_match=0x7f0e0276;

  public static final int tccl_app_ic_nearby_star=0x7f0e0277;

  public static final int tccl_app_ic_nearby_swipe=0x7f0e0278;

  public static final int tccl_app_ic_nearby_to_chat=0x7f0e0279;

  public static final int tccl_app_ic_no_disturbing=0x7f0e027a;

  public static final int tccl_app_ic_null_empty=0x7f0e027b;

  public static final int tccl_app_ic_open_not_disturb_normal=0x7f0e027c;

  public static final int tccl_app_ic_pause_voice_sign=0x7f0e027d;

  public static final int tccl_app_ic_pay_ali=0x7f0e027e;

  public static final int tccl_app_ic_pay_select_icon=0x7f0e027f;

  public static final int tccl_app_ic_pay_select_svip_icon=0x7f0e0280;

  public static final int tccl_app_ic_pay_wchat=0x7f0e0281;

  public static final int tccl_app_ic_person_home_chat=0x7f0e0282;

  public static final int tccl_app_ic_phone_login=0x7f0e0283;

  public static final int tccl_app_ic_photo=0x7f0e0284;

  public static final int tccl_app_ic_placeholder_avatar=0x7f0e0285;

  public static final int tccl_app_ic_play_video_bg=0x7f0e0286;

  /**
   * play_voice (0x287) is directly followed by play_voice_sign (0x288) and sign2 to sign5 (0x289
   * to 0x28c). So signN = 0x287 + N for N from 2 to 5, and the unnumbered sign acts as number 1.
   * tccl_app_ic_ic_play_voice (0x1d9), with the doubled "ic", is a different entry.
   */
  public static final int tccl_app_ic_play_voice=0x7f0e0287;

  public static final int tccl_app_ic_play_voice_sign=0x7f0e0288;

  public static final int tccl_app_ic_play_voice_sign2=0x7f0e0289;

  public static final int tccl_app_ic_play_voice_sign3=0x7f0e028a;

  public static final int tccl_app_ic_play_voice_sign4=0x7f0e028b;

  public static final int tccl_app_ic_play_voice_sign5=0x7f0e028c;

  public static final int tccl_app_ic_play_voice_white=0x7f0e028d;

  public static final int tccl_app_ic_progress_point=0x7f0e028e;

  public static final int tccl_app_ic_prop_empty=0x7f0e028f;

  public static final int tccl_app_ic_push_back=0x7f0e0290;

  public static final int tccl_app_ic_push_close=0x7f0e0291;

  public static final int tccl_app_ic_question=0x7f0e0292;

  public static final int tccl_app_ic_question_mark_black=0x7f0e0293;

  public static final int tccl_app_ic_question_white=0x7f0e0294;

  public static final int tccl_app_ic_random=0x7f0e0295;

  public static final int tccl_app_ic_read_pack_bg=0x7f0e0296;

  public static final int tccl_app_ic_real_name=0x7f0e0297;

  public static final int tccl_app_ic_real_person_verify_warn=0x7f0e0298;

  public static final int tccl_app_ic_real_verify=0x7f0e0299;

  public static final int tccl_app_ic_recharge=0x7f0e029a;

  public static final int tccl_app_ic_recharge_discount=0x7f0e029b;

  public static final int tccl_app_ic_recharge_discount2=0x7f0e029c;

  public static final int tccl_app_ic_recharge_more=0x7f0e029d;

  public static final int tccl_app_ic_red_packet_complete_info=0x7f0e029e;

  public static final int tccl_app_ic_red_packet_complete_info_more=0x7f0e029f;

  public static final int tccl_app_ic_refresh_blue=0x7f0e02a0;

  public static final int tccl_app_ic_refresh_gray=0x7f0e02a1;

  public static final int tccl_app_ic_refresh_yellow=0x7f0e02a2;

  public static final int tccl_app_ic_register_random=0x7f0e02a3;

  public static final int tccl_app_ic_register_random_black=0x7f0e02a4;

  public static final int tccl_app_ic_register_random_white=0x7f0e02a5;

  public static final int tccl_app_ic_register_upload_avatar_hint=0x7f0e02a6;

  public static final int tccl_app_ic_register_upload_avatar_hint2=0x7f0e02a7;

  public static final int tccl_app_ic_relation=0x7f0e02a8;

  public static final int tccl_app_ic_remark_close=0x7f0e02a9;

  public static final int tccl_app_ic_remove_black_list=0x7f0e02aa;

  public static final int tccl_app_ic_say_hello_auto=0x7f0e02ab;

  public static final int tccl_app_ic_search=0x7f0e02ac;

  public static final int tccl_app_ic_search_black=0x7f0e02ad;

  public static final int tccl_app_ic_secretary=0x7f0e02ae;

  public static final int tccl_app_ic_seekbar_bg=0x7f0e02af;

  public static final int tccl_app_ic_select_icon_blue=0x7f0e02b0;

  /**
   * send_img1 to send_img5 are consecutive at 0x2b1 to 0x2b5, so img_k = 0x2b0 + k. The lettered
   * send_img_* and send_imgx_ic names that follow are not part of the numbered run.
   */
  public static final int tccl_app_ic_send_img1=0x7f0e02b1;

  public static final int tccl_app_ic_send_img2=0x7f0e02b2;

  public static final int tccl_app_ic_send_img3=0x7f0e02b3;

  public static final int tccl_app_ic_send_img4=0x7f0e02b4;

  public static final int tccl_app_ic_send_img5=0x7f0e02b5;

  public static final int tccl_app_ic_send_img_add=0x7f0e02b6;

  public static final int tccl_app_ic_send_img_ic=0x7f0e02b7;

  public static final int tccl_app_ic_send_img_red4=0x7f0e02b8;

  public static final int tccl_app_ic_send_img_red_ui7=0x7f0e02b9;

  public static final int tccl_app_ic_send_imgx_ic=0x7f0e02ba;

  public static final int tccl_app_ic_send_load_bg=0x7f0e02bb;

  public static final int tccl_app_ic_send_load_gif=0x7f0e02bc;

  /**
   * The set_icon ids follow string order, not number order: 1 = 0x2bd, 10 = 0x2be, 11 = 0x2bf, 12
   * = 0x2c0, then 2..9 = 0x2c1..0x2c8. For n from 2 to 9 the id is 0x2bf + n, for example 5 ->
   * 0x2c4. The numbers 10 to 12 fall between 1 and 2.
   */
  public static final int tccl_app_ic_set_icon_1=0x7f0e02bd;

  public static final int tccl_app_ic_set_icon_10=0x7f0e02be;

  public static final int tccl_app_ic_set_icon_11=0x7f0e02bf;

  public static final int tccl_app_ic_set_icon_12=0x7f0e02c0;

  public static final int tccl_app_ic_set_icon_2=0x7f0e02c1;

  public static final int tccl_app_ic_set_icon_3=0x7f0e02c2;

  public static final int tccl_app_ic_set_icon_4=0x7f0e02c3;

  public static final int tccl_app_ic_set_icon_5=0x7f0e02c4;

  public static final int tccl_app_ic_set_icon_6=0x7f0e02c5;

  public static final int tccl_app_ic_set_icon_7=0x7f0e02c6;

  public static final int tccl_app_ic_set_icon_8=0x7f0e02c7;

  public static final int tccl_app_ic_set_icon_9=0x7f0e02c8;

  /**
   * sex_icon_0 and sex_icon_1 are adjacent, so sex_icon_n = 0x2c9 + n for n being 0 or 1. Any
   * other n has no field.
   */
  public static final int tccl_app_ic_sex_icon_0=0x7f0e02c9;

  public static final int tccl_app_ic_sex_icon_1=0x7f0e02ca;

  public static final int tccl_app_ic_show=0x7f0e02cb;

  public static final int tccl_app_ic_signed=0x7f0e02cc;

  public static final int tccl_app_ic_sound_hello_gif=0x7f0e02cd;

  public static final int tccl_app_ic_sound_hello_img=0x7f0e02ce;

  public static final int tccl_app_ic_sound_hf=0x7f0e02cf;

  public static final int tccl_app_ic_sound_hf2=0x7f0e02d0;

  public static final int tccl_app_ic_sound_huangup_ic=0x7f0e02d1;

  public static final int tccl_app_ic_sound_play_bg=0x7f0e02d2;

  public static final int tccl_app_ic_sound_play_cancel=0x7f0e02d3;

  public static final int tccl_app_ic_sound_play_gif=0x7f0e02d4;

  public static final int tccl_app_ic_sound_play_ic=0x7f0e02d5;

  public static final int tccl_app_ic_sound_play_save=0x7f0e02d6;

  public static final int tccl_app_ic_sound_playic=0x7f0e02d7;

  public static final int tccl_app_ic_sound_stopic=0x7f0e02d8;

  public static final int tccl_app_ic_stop_call=0x7f0e02d9;

  public static final int tccl_app_ic_story_bg=0x7f0e02da;

  public static final int tccl_app_ic_story_txt=0x7f0e02db;

  public static final int tccl_app_ic_stranger_msg=0x7f0e02dc;

  public static final int tccl_app_ic_svip_banner=0x7f0e02dd;

  public static final int tccl_app_ic_svip_head=0x7f0e02de;

  public static final int tccl_app_ic_svip_pay_success=0x7f0e02df;

  public static final int tccl_app_ic_sweet_space_guidance=0x7f0e02e0;

  /**
   * system_info_daily is followed by _1, _2 and _6 only (0x2e2 to 0x2e4). Suffix 6 sits at base +
   * 3, so the suffix is not an offset.
   */
  public static final int tccl_app_ic_system_info_daily=0x7f0e02e1;

  public static final int tccl_app_ic_system_info_daily_1=0x7f0e02e2;

  public static final int tccl_app_ic_system_info_daily_2=0x7f0e02e3;

  public static final int tccl_app_ic_system_info_daily_6=0x7f0e02e4;

  public static final int tccl_app_ic_system_info_up_q=0x7f0e02e5;

  public static final int tccl_app_ic_take=0x7f0e02e6;

  public static final int tccl_app_ic_to_video=0x7f0e02e7;

  public static final int tccl_app_ic_toast_error=0x7f0e02e8;

  public static final int tccl_app_ic_toast_loading=0x7f0e02e9;

  public static final int tccl_app_ic_toast_success=0x7f0e02ea;

  public static final int tccl_app_ic_today_lot_girl=0x7f0e02eb;

  public static final int tccl_app_ic_topic_icon_more=0x7f0e02ec;

  public static final int tccl_app_ic_topic_max=0x7f0e02ed;

  public static final int tccl_app_ic_topic_more=0x7f0e02ee;

  public static final int tccl_app_ic_topic_title=0x7f0e02ef;

  public static final int tccl_app_ic_topic_title_min=0x7f0e02f0;

  public static final int tccl_app_ic_topic_title_new=0x7f0e02f1;

  public static final int tccl_app_ic_topic_white=0x7f0e02f2;

  public static final int tccl_app_ic_topic_write=0x7f0e02f3;

  /**
   * treasure_max_0..7 and treasure_min_0..7 follow the same layout as the charm ids: max_n =
   * 0x7f0e02f4 + n and min_n = 0x7f0e02fc + n. For example, n = 7 gives max 0x2fb and min 0x303.
   * The treasure and charm runs are 0x1c2 apart (0x2f4 - 0x132).
   */
  public static final int tccl_app_ic_treasure_max_0=0x7f0e02f4;

  public static final int tccl_app_ic_treasure_max_1=0x7f0e02f5;

  public static final int tccl_app_ic_treasure_max_2=0x7f0e02f6;

  public static final int tccl_app_ic_treasure_max_3=0x7f0e02f7;

  public static final int tccl_app_ic_treasure_max_4=0x7f0e02f8;

  public static final int tccl_app_ic_treasure_max_5=0x7f0e02f9;

  public static final int tccl_app_ic_treasure_max_6=0x7f0e02fa;

  public static final int tccl_app_ic_treasure_max_7=0x7f0e02fb;

  public static final int tccl_app_ic_treasure_min_0=0x7f0e02fc;

  public static final int tccl_app_ic_treasure_min_1=0x7f0e02fd;

  public static final int tccl_app_ic_treasure_min_2=0x7f0e02fe;

  public static final int tccl_app_ic_treasure_min_3=0x7f0e02ff;

  public static final int tccl_app_ic_treasure_min_4=0x7f0e0300;

  public static final int tccl_app_ic_treasure_min_5=0x7f0e0301;

  public static final int tccl_app_ic_treasure_min_6=0x7f0e0302;

  public static final int tccl_app_ic_treasure_min_7=0x7f0e0303;

  public static final int tccl_app_ic_trophy=0x7f0e0304;

  public static final int tccl_app_ic_tv_wall_go_on_tv_bg_2=0x7f0e0305;

  public static final int tccl_app_ic_two_bar_codes_bg=0x7f0e0306;

  public static final int tccl_app_ic_ui_4_home_dynamic_msg=0x7f0e0307;

  public static final int tccl_app_ic_uihxl_home_fra_hello_boy=0x7f0e0308;

  public static final int tccl_app_ic_uihxl_home_fra_hello_girl=0x7f0e0309;

  public static final int tccl_app_ic_uihxl_home_fra_message=0x7f0e030a;

  public static final int tccl_app_ic_upload_add=0x7f0e030b;

  public static final int tccl_app_ic_upload_err=0x7f0e030c;

  public static final int tccl_app_ic_upload_fail_close=0x7f0e030d;

  public static final int tccl_app_ic_upload_ic=0x7f0e030e;

  public static final int tccl_app_ic_upload_success=0x7f0e030f;

  public static final int tccl_app_ic_upload_success_ic=0x7f0e0310;

  public static final int tccl_app_ic_user_info_love_txt=0x7f0e0311;

  public static final int tccl_app_ic_user_info_tips=0x7f0e0312;

  public static final int tccl_app_ic_user_state2=0x7f0e0313;

  /**
   * verify_bg1..3 (0x314 to 0x316) and verify_gesture_img1..3 (0x317 to 0x319) are back to back.
   * So gesture_img_k = verify_bg_k + 3.
   */
  public static final int tccl_app_ic_verify_bg1=0x7f0e0314;

  public static final int tccl_app_ic_verify_bg2=0x7f0e0315;

  public static final int tccl_app_ic_verify_bg3=0x7f0e0316;

  public static final int tccl_app_ic_verify_gesture_img1=0x7f0e0317;

  public static final int tccl_app_ic_verify_gesture_img2=0x7f0e0318;

  public static final int tccl_app_ic_verify_gesture_img3=0x7f0e0319;

  public static final int tccl_app_ic_verify_name=0x7f0e031a;

  public static final int tccl_app_ic_verify_person=0x7f0e031b;

  public static final int tccl_app_ic_verify_phone=0x7f0e031c;

  public static final int tccl_app_ic_verify_video=0x7f0e031d;

  public static final int tccl_app_ic_video_back=0x7f0e031e;

  public static final int tccl_app_ic_video_chat=0x7f0e031f;

  public static final int tccl_app_ic_video_close_ic=0x7f0e0320;

  public static final int tccl_app_ic_video_dating_home_bg=0x7f0e0321;

  public static final int tccl_app_ic_video_dating_home_txt=0x7f0e0322;

  public static final int tccl_app_ic_video_del=0x7f0e0323;

  public static final int tccl_app_ic_video_fh_img=0x7f0e0324;

  public static final int tccl_app_ic_video_fmtop=0x7f0e0325;

  public static final int tccl_app_ic_video_free=0x7f0e0326;

  public static final int tccl_app_ic_video_hf=0x7f0e0327;

  public static final int tccl_app_ic_video_like=0x7f0e0328;

  public static final int tccl_app_ic_video_liked=0x7f0e0329;

  public static final int tccl_app_ic_video_pause=0x7f0e032a;

  public static final int tccl_app_ic_video_set1=0x7f0e032b;

  public static final int tccl_app_ic_video_set2=0x7f0e032c;

  public static final int tccl_app_ic_video_show_add_icon=0x7f0e032d;

  public static final int tccl_app_ic_video_show_delete=0x7f0e032e;

  public static final int tccl_app_ic_video_show_hint=0x7f0e032f;

  public static final int tccl_app_ic_video_show_play=0x7f0e0330;

  public static final int tccl_app_ic_video_show_play2=0x7f0e0331;

  public static final int tccl_app_ic_video_show_preview_icon1=0x7f0e0332;

  public static final int tccl_app_ic_video_show_preview_icon1_fjcl=0x7f0e0333;

  public static final int tccl_app_ic_video_show_preview_icon2=0x7f0e0334;

  public static final int tccl_app_ic_video_verify=0x7f0e0335;

  public static final int tccl_app_ic_video_xfk_ic=0x7f0e0336;

  public static final int tccl_app_ic_videoplay_ic=0x7f0e0337;

  public static final int tccl_app_ic_vip_banner=0x7f0e0338;

  public static final int tccl_app_ic_vip_head_icons=0x7f0e0339;

  public static final int tccl_app_ic_vip_member_head_bg=0x7f0e033a;

  public static final int tccl_app_ic_vip_member_open_price_sub=0x7f0e033b;

  public static final int tccl_app_ic_vip_member_open_success_bg=0x7f0e033c;

  public static final int tccl_app_ic_vip_member_tab_change=0x7f0e033d;

  public static final int tccl_app_ic_vip_member_tab_change_normal=0x7f0e033e;

  public static final int tccl_app_ic_vip_member_tab_chat=0x7f0e033f;

  public static final int tccl_app_ic_vip_member_tab_crown=0x7f0e0340;

  public static final int tccl_app_ic_vip_member_tab_disturb=0x7f0e0341;

  public static final int tccl_app_ic_vip_member_tab_disturb_normal=0x7f0e0342;

  public static final int tccl_app_ic_vip_member_tab_gold=0x7f0e0343;

  public static final int tccl_app_ic_vip_member_tab_head=0x7f0e0344;

  public static final int tccl_app_ic_vip_member_tab_nickname=0x7f0e0345;

  public static final int tccl_app_ic_vip_member_tab_sign=0x7f0e0346;

  public static final int tccl_app_ic_vip_member_tab_video=0x7f0e0347;

  public static final int tccl_app_ic_vip_member_tab_video_normal=0x7f0e0348;

  public static final int tccl_app_ic_vip_member_tab_wechat=0x7f0e0349;

  public static final int tccl_app_ic_vip_pay_success=0x7f0e034a;

  public static final int tccl_app_ic_voice_dating_check_no=0x7f0e034b;

  public static final int tccl_app_ic_voice_dating_check_yes=0x7f0e034c;

  public static final int tccl_app_ic_voice_dating_ranking=0x7f0e034d;

  public static final int tccl_app_ic_voice_dating_send=0x7f0e034e;

  /**
   * The black and white voice_live_list signs are consecutive runs of four, with black_sign_k =
   * 0x34e + k and white_sign_k = black_sign_k + 4. For example, k = 2 gives 0x350 and 0x354.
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
   * voice_live_sign (0x357) precedes sign2 to sign5 (0x358 to 0x35b). So signN = 0x356 + N for N
   * from 2 to 5. The same unnumbered-first pattern appears for play_voice_sign.
   */
  public static final int tccl_app_ic_voice_live_sign=0x7f0e0357;

  public static final int tccl_app_ic_voice_live_sign2=0x7f0e0358;

  public static final int tccl_app_ic_voice_live_sign3=0x7f0e0359;

  public static final int tccl_app_ic_voice_live_sign4=0x7f0e035a;

  public static final int tccl_app_ic_voice_live_sign5=0x7f0e035b;

  /**
   * voice_play_1 to voice_play_5 are consecutive at 0x35c to 0x360, so play_k = 0x35b + k. The
   * base 0x35b is voice_live_sign5.
   */
  public static final int tccl_app_ic_voice_play_1=0x7f0e035c;

  public static final int tccl_app_ic_voice_play_2=0x7f0e035d;

  public static final int tccl_app_ic_voice_play_3=0x7f0e035e;

  public static final int tccl_app_ic_voice_play_4=0x7f0e035f;

  public static final int tccl_app_ic_voice_play_5=0x7f0e0360;

  public static final int tccl_app_ic_voice_release=0x7f0e0361;

  public static final int tccl_app_ic_voice_remind_mine=0x7f0e0362;

  public static final int tccl_app_ic_voice_room_share_family=0x7f0e0363;

  public static final int tccl_app_ic_we_chat_login=0x7f0e0364;

  public static final int tccl_app_ic_we_medal_line=0x7f0e0365;

  public static final int tccl_app_ic_wechat=0x7f0e0366;

  public static final int tccl_app_ic_white_pointer=0x7f0e0367;

  public static final int tccl_app_ic_wish_gift=0x7f0e0368;

  public static final int tccl_app_ic_wish_num_select=0x7f0e0369;

  public static final int tccl_app_ic_wish_position=0x7f0e036a;

  public static final int tccl_app_ic_yes_accept_video=0x7f0e036b;

  public static final int tccl_app_ic_yes_accept_video2=0x7f0e036c;

  /**
   * your_matches_ keeps its trailing underscore and sorts first (0x36d) as a prefix of _1 to _4
   * (0x36e to 0x371). So your_matches_k = 0x36d + k, with the bare name at k = 0.
   */
  public static final int tccl_app_ic_your_matches_=0x7f0e036d;

  public static final int tccl_app_ic_your_matches_1=0x7f0e036e;

  public static final int tccl_app_ic_your_matches_2=0x7f0e036f;

  public static final int tccl_app_ic_your_matches_3=0x7f0e0370;

  public static final int tccl_app_ic_your_matches_4=0x7f0e0371;

  public static final int tccl_app_info_basic_data=0x7f0e0372;

  public static final int tccl_app_info_galley=0x7f0e0373;

  public static final int tccl_app_info_introduce=0x7f0e0374;

  public static final int tccl_app_info_more=0x7f0e0375;

  public static final int tccl_app_info_my_label=0x7f0e0376;

  public static final int tccl_app_info_real_love=0x7f0e0377;

  public static final int tccl_app_info_voice_hint=0x7f0e0378;

  public static final int tccl_app_info_voice_sign=0x7f0e0379;

  public static final int tccl_app_large_gift_bg=0x7f0e037a;

  public static final int tccl_app_layer_anchor_icon_no_follow=0x7f0e037b;

  public static final int tccl_app_layer_icon_gift=0x7f0e037c;

  public static final int tccl_app_live_changkong=0x7f0e037d;

  public static final int tccl_app_live_chat_ic=0x7f0e037e;

  public static final int tccl_app_live_numbg=0x7f0e037f;

  public static final int tccl_app_live_userdinwei=0x7f0e0380;

  public static final int tccl_app_login_btn_ic=0x7f0e0381;

  public static final int tccl_app_login_check_icon=0x7f0e0382;

  public static final int tccl_app_login_close=0x7f0e0383;

  public static final int tccl_app_login_foreground_bdxy=0x7f0e0384;

  public static final int tccl_app_login_foreground_bdxy2=0x7f0e0385;

  public static final int tccl_app_login_uncheck_icon=0x7f0e0386;

  public static final int tccl_app_login_upbg=0x7f0e0387;

  public static final int tccl_app_lv_0=0x7f0e0388;

  public static final int tccl_app_messages_online_notice=0x7f0e0389;

  public static final int tccl_app_mine_chek_icon=0x7f0e038a;

  public static final int tccl_app_mine_dress_show_icon=0x7f0e038b;

  public static final int tccl_app_mine_guard_icon=0x7f0e038c;

  public static final int tccl_app_mine_head_under_review=0x7f0e038d;

  public static final int tccl_app_mine_help_icon=0x7f0e038e;

  public static final int tccl_app_mine_invite_icon=0x7f0e038f;

  public static final int tccl_app_mine_rewards_icon=0x7f0e0390;

  public static final int tccl_app_mine_setting_icon=0x7f0e0391;

  public static final int tccl_app_mine_uncheck_icon=0x7f0e0392;

  public static final int tccl_app_mine_video_page=0x7f0e0393;

  public static final int tccl_app_mine_vip_page=0x7f0e0394;

  public static final int tccl_app_my_add_invite_code=0x7f0e0395;

  public static final int tccl_app_my_bg_daily_ui7=0x7f0e0396;

  public static final int tccl_app_my_bg_gold_girl_ui7=0x7f0e0397;

  public static final int tccl_app_my_bg_gold_ui7=0x7f0e0398;

  public static final int tccl_app_my_bg_invite_girl_ui7=0x7f0e0399;

  public static final int tccl_app_my_bg_invite_ui7=0x7f0e039a;

  public static final int tccl_app_my_bg_pay_man_ui7=0x7f0e039b;

  public static final int tccl_app_my_bg_pay_ui7=0x7f0e039c;

  public static final int tccl_app_my_bg_vip_ui7=0x7f0e039d;

  public static final int tccl_app_my_close_white=0x7f0e039e;

  public static final int tccl_app_my_icon_dress=0x7f0e039f;

  public static final int tccl_app_my_icon_dynamic=0x7f0e03a0;

  public static final int tccl_app_my_icon_goddess=0x7f0e03a1;

  public static final int tccl_app_my_icon_gold=0x7f0e03a2;

  public static final int tccl_app_my_icon_help=0x7f0e03a3;

  public static final int tccl_app_my_icon_hi=0x7f0e03a4;

  public static final int tccl_app_my_icon_love=0x7f0e03a5;

  public static final int tccl_app_my_icon_prop=0x7f0e03a6;

  public static final int tccl_app_my_icon_report=0x7f0e03a7;

  public static final int tccl_app_my_icon_rich=0x7f0e03a8;

  public static final int tccl_app_my_icon_setting=0x7f0e03a9;

  public static final int tccl_app_my_icon_video_cover=0x7f0e03aa;

  public static final int tccl_app_my_icon_vip=0x7f0e03ab;

  public static final int tccl_app_my_setting_tips=0x7f0e03ac;

  public static final int tccl_app_new_gift_pack_sure=0x7f0e03ad;

  public static final int tccl_app_new_gift_pack_view_bg=0x7f0e03ae;

  public static final int tccl_app_new_person_icon=0x7f0e03af;

  public static final int tccl_app_no_logger_pop_chose=0x7f0e03b0;

  /**
   * The only_one_your_matches_result ids run img1..img6 (0x3b1 to 0x3b6), img_chat (0x3b7), then
   * img_num_1..5 (0x3b8 to 0x3bc). img_chat sits between the two numbered runs because '6' < '_'
   * and "chat" < "num". So num_k = 0x3b7 + k.
   */
  public static final int tccl_app_only_one_your_matches_result_img1=0x7f0e03b1;

  public static final int tccl_app_only_one_your_matches_result_img2=0x7f0e03b2;

  public static final int tccl_app_only_one_your_matches_result_img3=0x7f0e03b3;

  public static final int tccl_app_only_one_your_matches_result_img4=0x7f0e03b4;

  public static final int tccl_app_only_one_your_matches_result_img5=0x7f0e03b5;

  public static final int tccl_app_only_one_your_matches_result_img6=0x7f0e03b6;

  public static final int tccl_app_only_one_your_matches_result_img_chat=0x7f0e03b7;

  public static final int tccl_app_only_one_your_matches_result_img_num_1=0x7f0e03b8;

  public static final int tccl_app_only_one_your_matches_result_img_num_2=0x7f0e03b9;

  public static final int tccl_app_only_one_your_matches_result_img_num_3=0x7f0e03ba;

  public static final int tccl_app_only_one_your_matches_result_img_num_4=0x7f0e03bb;

  public static final int tccl_app_only_one_your_matches_result_img_num_5=0x7f0e03bc;

  public static final int tccl_app_page_icon_video=0x7f0e03bd;

  public static final int tccl_app_sign_success_title=0x7f0e03be;

  public static final int tccl_app_sign_success_top=0x7f0e03bf;

  public static final int tccl_app_ttcl_black_back_icon=0x7f0e03c0;

  public static final int tccl_app_ttcl_home_gold_close=0x7f0e03c1;

  public static final int tccl_app_ttcl_ic_dynamic_comment=0x7f0e03c2;

  public static final int tccl_app_ttcl_ic_video_chat=0x7f0e03c3;

  public static final int tccl_app_ttcl_ic_video_like=0x7f0e03c4;

  public static final int tccl_app_ttcl_ic_video_liked=0x7f0e03c5;

  public static final int tccl_app_voice_like_bg=0x7f0e03c6;

  /**
   * This tccl_av_app_ uncheck_ui5 is distinct from tccl_app_agree_login_uncheck_ui5 (0x58). Every
   * tccl_av_ name sorts after all tccl_app_ names because 'v' > 'p'.
   */
  public static final int tccl_av_app_agree_login_uncheck_ui5=0x7f0e03c7;

  public static final int tccl_av_app_black_back_icon=0x7f0e03c8;

  public static final int tccl_av_app_close_white_bt_bg=0x7f0e03c9;

  public static final int tccl_av_app_ic_create_float_live_preview=0x7f0e03ca;

  public static final int tccl_av_app_ic_create_full_live_preview=0x7f0e03cb;

  public static final int tccl_av_app_ic_family_host=0x7f0e03cc;

  public static final int tccl_av_app_ic_family_live_chat_selected=0x7f0e03cd;

  public static final int tccl_av_app_ic_family_live_chat_unselect=0x7f0e03ce;

  public static final int tccl_av_app_ic_family_manager_1=0x7f0e03cf;

  public static final int tccl_av_app_ic_family_manager_2=0x7f0e03d0;

  public static final int tccl_av_app_ic_family_mic_empty=0x7f0e03d1;

  public static final int tccl_av_app_ic_family_voice_bottom_gift=0x7f0e03d2;

  public static final int tccl_av_app_ic_family_voice_bottom_mic=0x7f0e03d3;

  public static final int tccl_av_app_ic_family_voice_bottom_mic_close=0x7f0e03d4;

  public static final int tccl_av_app_ic_family_voice_bottom_mic_open=0x7f0e03d5;

  public static final int tccl_av_app_ic_family_voice_bottom_more=0x7f0e03d6;

  public static final int tccl_av_app_ic_family_voice_bottom_msg=0x7f0e03d7;

  public static final int tccl_av_app_ic_family_voice_close=0x7f0e03d8;

  public static final int tccl_av_app_ic_family_voice_hot=0x7f0e03d9;

  public static final int tccl_av_app_ic_family_voice_more=0x7f0e03da;

  public static final int tccl_av_app_ic_family_voice_notice_more=0x7f0e03db;

  public static final int tccl_av_app_ic_family_voice_notice_red=0x7f0e03dc;

  public static final int tccl_av_app_ic_family_voice_online_more=0x7f0e03dd;

  public static final int tccl_av_app_ic_family_voice_rank=0x7f0e03de;

  public static final int tccl_av_app_ic_family_voice_room_msg_last=0x7f0e03df;

  /**
   * voice_top_1..3 are consecutive (0x3e0 to 0x3e2), so top_k = 0x3df + k. The base 0x3df is
   * voice_room_msg_last.
   */
  public static final int tccl_av_app_ic_family_voice_top_1=0x7f0e03e0;

  public static final int tccl_av_app_ic_family_voice_top_2=0x7f0e03e1;

  public static final int tccl_av_app_ic_family_voice_top_3=0x7f0e03e2;

  public static final int tccl_av_app_ic_setting_close=0x7f0e03e3;

  public static final int tccl_av_app_ic_setting_open=0x7f0e03e4;

  public static final int tccl_av_app_ic_voice_room_finish=0x7f0e03e5;

  public static final int tccl_av_app_ic_voice_room_finish_close1=0x7f0e03e6;

  public static final int tccl_av_app_ic_voice_room_finish_close2=0x7f0e03e7;

  public static final int tccl_av_app_ic_voice_room_heart=0x7f0e03e8;

  public static final int tccl_av_room_empty=0x7f0e03e9;

  public static final int tccl_base_fate_boy_entrance_icon_ui7=0x7f0e03ea;

  public static final int tccl_base_ic_back_golden=0x7f0e03eb;

  public static final int tccl_base_ic_back_white=0x7f0e03ec;

  public static final int tccl_base_ic_check=0x7f0e03ed;

  public static final int tccl_base_ic_close_black=0x7f0e03ee;

  public static final int tccl_base_ic_close_gery=0x7f0e03ef;

  public static final int tccl_base_ic_close_main_color=0x7f0e03f0;

  public static final int tccl_base_ic_close_main_color_ui10=0x7f0e03f1;

  public static final int tccl_base_ic_close_main_color_ui12=0x7f0e03f2;

  public static final int tccl_base_ic_close_main_color_ui7=0x7f0e03f3;

  public static final int tccl_base_ic_close_main_color_ui9=0x7f0e03f4;

  public static final int tccl_base_ic_close_main_color_ui_bdxy=0x7f0e03f5;

  public static final int tccl_base_ic_close_main_color_ui_fjcl=0x7f0e03f6;

  /**
   * close_min is a prefix of close_min2..4 and so comes first (0x3f7). The numbered ones take
   * 0x3f8 to 0x3fa, giving min_k = 0x3f6 + k for k from 2 to 4.
   */
  public static final int tccl_base_ic_close_min=0x7f0e03f7;

  public static final int tccl_base_ic_close_min2=0x7f0e03f8;

  public static final int tccl_base_ic_close_min3=0x7f0e03f9;

  public static final int tccl_base_ic_close_min4=0x7f0e03fa;

  public static final int tccl_base_ic_family_voice_live_black=0x7f0e03fb;

  public static final int tccl_base_ic_family_voice_live_white=0x7f0e03fc;

  /**
   * The gift_num_more_down/up pair exists three times under different prefixes: tccl_base_ic_
   * (0x3fd, 0x3fe), tccl_chat_ic_ (0x48b, 0x48c, plus up_black) and tccl_ic_ (0x51d, 0x51e).
   * Within each prefix, down sorts before up.
   */
  public static final int tccl_base_ic_gift_num_more_down=0x7f0e03fd;

  public static final int tccl_base_ic_gift_num_more_up=0x7f0e03fe;

  public static final int tccl_base_ic_heart_liked=0x7f0e03ff;

  public static final int tccl_base_ic_heart_liked_small=0x7f0e0400;

  public static final int tccl_base_ic_heart_unlike=0x7f0e0401;

  public static final int tccl_base_ic_heart_unlike_small=0x7f0e0402;

  public static final int tccl_base_ic_stranger_msg=0x7f0e0403;

  public static final int tccl_base_lib_ic_more_pink=0x7f0e0404;

  public static final int tccl_base_lib_ic_more_red=0x7f0e0405;

  public static final int tccl_beauty_icon_buffing=0x7f0e0406;

  public static final int tccl_beauty_soft=0x7f0e0407;

  public static final int tccl_bg_app_dynamic_toppic=0x7f0e0408;

  public static final int tccl_bg_common_bdxy=0x7f0e0409;

  public static final int tccl_bg_common_daily_reward=0x7f0e040a;

  public static final int tccl_bg_common_daily_reward_title=0x7f0e040b;

  public static final int tccl_bg_common_edit_label=0x7f0e040c;

  public static final int tccl_bg_common_fjcl=0x7f0e040d;

  public static final int tccl_bg_common_fjsl=0x7f0e040e;

  public static final int tccl_bg_common_hxl=0x7f0e040f;

  public static final int tccl_bg_common_my=0x7f0e0410;

  public static final int tccl_bg_common_tccl2=0x7f0e0411;

  public static final int tccl_bg_conversation_user_info=0x7f0e0412;

  public static final int tccl_bg_dynamic_fjcl=0x7f0e0413;

  public static final int tccl_bg_dynamic_tv_wall=0x7f0e0414;

  public static final int tccl_bg_family_float_live=0x7f0e0415;

  public static final int tccl_bg_family_float_live_small=0x7f0e0416;

  public static final int tccl_bg_family_gift_wall=0x7f0e0417;

  public static final int tccl_bg_family_gift_wall2=0x7f0e0418;

  public static final int tccl_bg_family_gift_wall_item_c1=0x7f0e0419;

  public static final int tccl_bg_family_gift_wall_item_c2=0x7f0e041a;

  public static final int tccl_bg_family_gift_wall_top=0x7f0e041b;

  public static final int tccl_bg_family_notice=0x7f0e041c;

  public static final int tccl_bg_family_voice_room=0x7f0e041d;

  public static final int tccl_bg_fjcl_home_top=0x7f0e041e;

  public static final int tccl_bg_full_screen_window=0x7f0e041f;

  public static final int tccl_bg_full_screen_window2=0x7f0e0420;

  public static final int tccl_bg_half_family_voice_room=0x7f0e0421;

  public static final int tccl_bg_ic_charm_privilege_bdxy=0x7f0e0422;

  public static final int tccl_bg_login_top_fjsl=0x7f0e0423;

  public static final int tccl_bg_mine_boy=0x7f0e0424;

  public static final int tccl_bg_mine_girl=0x7f0e0425;

  public static final int tccl_bg_only_one_most_compatible=0x7f0e0426;

  public static final int tccl_bg_only_one_your_matches=0x7f0e0427;

  public static final int tccl_bg_only_one_your_matches2=0x7f0e0428;

  public static final int tccl_bg_only_one_your_matches_result=0x7f0e0429;

  public static final int tccl_bg_ui11_home_top=0x7f0e042a;

  public static final int tccl_bg_ui12_dynamic_top=0x7f0e042b;

  public static final int tccl_bg_ui12_home_top=0x7f0e042c;

  public static final int tccl_bg_ui12_mine_top=0x7f0e042d;

  public static final int tccl_bg_ui6_home_top=0x7f0e042e;

  public static final int tccl_bg_ui7_home_top=0x7f0e042f;

  public static final int tccl_bg_ui9_home_top=0x7f0e0430;

  public static final int tccl_bg_ui_chat_top=0x7f0e0431;

  /**
   * video_popularity_1..4 are consecutive at 0x432 to 0x435, so popularity_k = 0x431 + k.
   */
  public static final int tccl_bg_video_popularity_1=0x7f0e0432;

  public static final int tccl_bg_video_popularity_2=0x7f0e0433;

  public static final int tccl_bg_video_popularity_3=0x7f0e0434;

  public static final int tccl_bg_video_popularity_4=0x7f0e0435;

  public static final int tccl_box_check_1=0x7f0e0436;

  public static final int tccl_box_uncheck_1=0x7f0e0437;

  public static final int tccl_call_records_missed_icon=0x7f0e0438;

  public static final int tccl_call_records_missed_my_icon=0x7f0e0439;

  public static final int tccl_call_records_pass_icon=0x7f0e043a;

  public static final int tccl_card_icon_phone=0x7f0e043b;

  public static final int tccl_card_icon_phone_un=0x7f0e043c;

  public static final int tccl_card_icon_real=0x7f0e043d;

  public static final int tccl_card_icon_real2=0x7f0e043e;

  public static final int tccl_card_icon_real2_un=0x7f0e043f;

  public static final int tccl_card_icon_real_un=0x7f0e0440;

  public static final int tccl_chat_anime_voice_pause_white=0x7f0e0441;

  public static final int tccl_chat_bg_dialog_family_red_packet=0x7f0e0442;

  public static final int tccl_chat_bg_intimacy_love_im=0x7f0e0443;

  public static final int tccl_chat_bg_intimacy_love_min=0x7f0e0444;

  public static final int tccl_chat_bg_red_packet_bottom=0x7f0e0445;

  public static final int tccl_chat_bg_red_packet_open=0x7f0e0446;

  public static final int tccl_chat_bg_red_packet_top=0x7f0e0447;

  public static final int tccl_chat_bg_sweet_space=0x7f0e0448;

  public static final int tccl_chat_bg_sweet_space_call=0x7f0e0449;

  public static final int tccl_chat_bg_sweet_space_love=0x7f0e044a;

  public static final int tccl_chat_bg_sweet_space_on=0x7f0e044b;

  public static final int tccl_chat_bg_sweet_space_right=0x7f0e044c;

  public static final int tccl_chat_bg_sweet_space_top=0x7f0e044d;

  public static final int tccl_chat_bg_wish_dialog=0x7f0e044e;

  public static final int tccl_chat_card_dynamic_video_icon=0x7f0e044f;

  public static final int tccl_chat_card_ident_icon=0x7f0e0450;

  public static final int tccl_chat_card_like_icon=0x7f0e0451;

  public static final int tccl_chat_card_location_icon=0x7f0e0452;

  public static final int tccl_chat_card_pic_icon=0x7f0e0453;

  public static final int tccl_chat_emj_ic=0x7f0e0454;

  public static final int tccl_chat_family_empty_contribute_first=0x7f0e0455;

  public static final int tccl_chat_family_empty_contribute_second=0x7f0e0456;

  public static final int tccl_chat_family_empty_contribute_third=0x7f0e0457;

  public static final int tccl_chat_family_online_collapse=0x7f0e0458;

  public static final int tccl_chat_family_online_expand=0x7f0e0459;

  public static final int tccl_chat_family_task_arrow_bottom=0x7f0e045a;

  public static final int tccl_chat_family_task_arrow_up=0x7f0e045b;

  public static final int tccl_chat_family_task_arrow_up_gery=0x7f0e045c;

  public static final int tccl_chat_family_task_contribution_first=0x7f0e045d;

  public static final int tccl_chat_family_task_contribution_second=0x7f0e045e;

  public static final int tccl_chat_family_task_contribution_third=0x7f0e045f;

  public static final int tccl_chat_family_task_light=0x7f0e0460;

  public static final int tccl_chat_family_task_more_gery=0x7f0e0461;

  public static final int tccl_chat_gif_ic=0x7f0e0462;

  public static final int tccl_chat_ic_activity_close=0x7f0e0463;

  public static final int tccl_chat_ic_camera_change=0x7f0e0464;

  public static final int tccl_chat_ic_camera_change_again=0x7f0e0465;

  public static final int tccl_chat_ic_camera_change_min=0x7f0e0466;

  public static final int tccl_chat_ic_close_replay=0x7f0e0467;

  public static final int tccl_chat_ic_close_white=0x7f0e0468;

  public static final int tccl_chat_ic_collect_tips=0x7f0e0469;

  public static final int tccl_chat_ic_exchange_back=0x7f0e046a;

  public static final int tccl_chat_ic_exchange_camera=0x7f0e046b;

  public static final int tccl_chat_ic_exchange_camera_min=0x7f0e046c;

  public static final int tccl_chat_ic_exchange_pic=0x7f0e046d;

  public static final int tccl_chat_ic_face_collect=0x7f0e046e;

  public static final int tccl_chat_ic_face_search=0x7f0e046f;

  public static final int tccl_chat_ic_family_base_beautiful=0x7f0e0470;

  public static final int tccl_chat_ic_family_base_empty=0x7f0e0471;

  public static final int tccl_chat_ic_family_base_gift_wall=0x7f0e0472;

  public static final int tccl_chat_ic_family_challenge=0x7f0e0473;

  public static final int tccl_chat_ic_family_contribution=0x7f0e0474;

  /**
   * family_dice_1..6 are consecutive, so dice_n = 0x7f0e0474 + n. For example, a value of 6 gives
   * 0x47a. The three finger_guessing ids continue directly at 0x47b to 0x47d, so n = 7 would land
   * on finger_guessing_1 rather than on a dice field.
   */
  public static final int tccl_chat_ic_family_dice_1=0x7f0e0475;

  public static final int tccl_chat_ic_family_dice_2=0x7f0e0476;

  public static final int tccl_chat_ic_family_dice_3=0x7f0e0477;

  public static final int tccl_chat_ic_family_dice_4=0x7f0e0478;

  public static final int tccl_chat_ic_family_dice_5=0x7f0e0479;

  public static final int tccl_chat_ic_family_dice_6=0x7f0e047a;

  public static final int tccl_chat_ic_family_finger_guessing_1=0x7f0e047b;

  public static final int tccl_chat_ic_family_finger_guessing_2=0x7f0e047c;

  public static final int tccl_chat_ic_family_finger_guessing_3=0x7f0e047d;

  /**
   * family_more_icon1..4 are consecutive at 0x47e to 0x481, so more_icon_k = 0x47d + k.
   */
  public static final int tccl_chat_ic_family_more_icon1=0x7f0e047e;

  public static final int tccl_chat_ic_family_more_icon2=0x7f0e047f;

  public static final int tccl_chat_ic_family_more_icon3=0x7f0e0480;

  public static final int tccl_chat_ic_family_more_icon4=0x7f0e0481;

  public static final int tccl_chat_ic_family_task=0x7f0e0482;

  public static final int tccl_chat_ic_family_task_coin=0x7f0e0483;

  public static final int tccl_chat_ic_family_top_icon=0x7f0e0484;

  public static final int tccl_chat_ic_family_top_no=0x7f0e0485;

  public static final int tccl_chat_ic_family_top_yes=0x7f0e0486;

  public static final int tccl_chat_ic_family_user_join_bg=0x7f0e0487;

  public static final int tccl_chat_ic_gfit_wish=0x7f0e0488;

  public static final int tccl_chat_ic_gfit_wish2=0x7f0e0489;

  public static final int tccl_chat_ic_gift_more=0x7f0e048a;

  public static final int tccl_chat_ic_gift_num_more_down=0x7f0e048b;

  public static final int tccl_chat_ic_gift_num_more_up=0x7f0e048c;

  public static final int tccl_chat_ic_gift_num_more_up_black=0x7f0e048d;

  public static final int tccl_chat_ic_gift_pay_more=0x7f0e048e;

  public static final int tccl_chat_ic_gift_vip_tag=0x7f0e048f;

  public static final int tccl_chat_ic_gift_wish_title=0x7f0e0490;

  public static final int tccl_chat_ic_giftintimate=0x7f0e0491;

  public static final int tccl_chat_ic_im_more_menu=0x7f0e0492;

  public static final int tccl_chat_ic_im_more_menu_single=0x7f0e0493;

  public static final int tccl_chat_ic_im_more_menu_single_close=0x7f0e0494;

  public static final int tccl_chat_ic_im_red_packet=0x7f0e0495;

  public static final int tccl_chat_ic_image=0x7f0e0496;

  public static final int tccl_chat_ic_image_ic_back=0x7f0e0497;

  public static final int tccl_chat_ic_image_ic_send=0x7f0e0498;

  public static final int tccl_chat_ic_image_random=0x7f0e0499;

  public static final int tccl_chat_ic_image_shoot=0x7f0e049a;

  public static final int tccl_chat_ic_intimacy_avatar_bg=0x7f0e049b;

  public static final int tccl_chat_ic_intimacy_guard=0x7f0e049c;

  public static final int tccl_chat_ic_intimacy_ic=0x7f0e049d;

  public static final int tccl_chat_ic_intimacy_love_big=0x7f0e049e;

  public static final int tccl_chat_ic_memorial_wall=0x7f0e049f;

  public static final int tccl_chat_ic_memorial_wall2=0x7f0e04a0;

  public static final int tccl_chat_ic_more=0x7f0e04a1;

  public static final int tccl_chat_ic_no_prop_data=0x7f0e04a2;

  public static final int tccl_chat_ic_option_add_emotion=0x7f0e04a3;

  public static final int tccl_chat_ic_option_copy=0x7f0e04a4;

  public static final int tccl_chat_ic_option_down=0x7f0e04a5;

  public static final int tccl_chat_ic_option_recall=0x7f0e04a6;

  public static final int tccl_chat_ic_option_reply=0x7f0e04a7;

  public static final int tccl_chat_ic_option_report=0x7f0e04a8;

  public static final int tccl_chat_ic_red_packet_icon_max=0x7f0e04a9;

  public static final int tccl_chat_ic_red_packet_icon_min=0x7f0e04aa;

  public static final int tccl_chat_ic_red_packet_large=0x7f0e04ab;

  public static final int tccl_chat_ic_sweet_space=0x7f0e04ac;

  public static final int tccl_chat_ic_sweet_space_award_dot_1=0x7f0e04ad;

  public static final int tccl_chat_ic_sweet_space_award_icon_1=0x7f0e04ae;

  public static final int tccl_chat_ic_sweet_space_back=0x7f0e04af;

  public static final int tccl_chat_ic_sweet_space_q=0x7f0e04b0;

  /**
   * tips_icon_1..7 are consecutive at 0x4b1 to 0x4b7, so tips_k = 0x4b0 + k.
   */
  public static final int tccl_chat_ic_tips_icon_1=0x7f0e04b1;

  public static final int tccl_chat_ic_tips_icon_2=0x7f0e04b2;

  public static final int tccl_chat_ic_tips_icon_3=0x7f0e04b3;

  public static final int tccl_chat_ic_tips_icon_4=0x7f0e04b4;

  public static final int tccl_chat_ic_tips_icon_5=0x7f0e04b5;

  public static final int tccl_chat_ic_tips_icon_6=0x7f0e04b6;

  public static final int tccl_chat_ic_tips_icon_7=0x7f0e04b7;

  public static final int tccl_chat_ic_treasure_box=0x7f0e04b8;

  public static final int tccl_chat_ic_treasure_box_center=0x7f0e04b9;

  public static final int tccl_chat_ic_user_info_item=0x7f0e04ba;

  public static final int tccl_chat_ic_wish_title=0x7f0e04bb;

  public static final int tccl_chat_icon_play_voice_white=0x7f0e04bc;

  public static final int tccl_chat_icon_tip_topic=0x7f0e04bd;

  public static final int tccl_chat_intimacy_icon_black=0x7f0e04be;

  public static final int tccl_chat_intimacy_icon_red=0x7f0e04bf;

  /**
   * The intimacy levels repeat the string-order break seen with the family levels: lv_1 = 0x4c0,
   * lv_10 = 0x4c1, and lv_2..lv_9 = 0x4c2..0x4c9. So lv_n = 0x4c0 + n only for n from 2 to 9. For
   * example, lv_7 = 0x4c7, while lv_10 is 0x4c1.
   */
  public static final int tccl_chat_intimacy_lv_1=0x7f0e04c0;

  public static final int tccl_chat_intimacy_lv_10=0x7f0e04c1;

  public static final int tccl_chat_intimacy_lv_2=0x7f0e04c2;

  public static final int tccl_chat_intimacy_lv_3=0x7f0e04c3;

  public static final int tccl_chat_intimacy_lv_4=0x7f0e04c4;

  public static final int tccl_chat_intimacy_lv_5=0x7f0e04c5;

  public static final int tccl_chat_intimacy_lv_6=0x7f0e04c6;

  public static final int tccl_chat_intimacy_lv_7=0x7f0e04c7;

  public static final int tccl_chat_intimacy_lv_8=0x7f0e04c8;

  public static final int tccl_chat_intimacy_lv_9=0x7f0e04c9;

  public static final int tccl_chat_list_same_city_tip=0x7f0e04ca;

  public static final int tccl_chat_page_black_back_icon=0x7f0e04cb;

  public static final int tccl_chat_page_bottom_icon_gift=0x7f0e04cc;

  public static final int tccl_chat_page_bottom_icon_image=0x7f0e04cd;

  public static final int tccl_chat_page_bottom_icon_video=0x7f0e04ce;

  public static final int tccl_chat_page_bottom_keyboard_icon=0x7f0e04cf;

  public static final int tccl_chat_page_bottom_smile_ic=0x7f0e04d0;

  public static final int tccl_chat_page_bottom_smile_icon=0x7f0e04d1;

  public static final int tccl_chat_page_bottom_voice_icon=0x7f0e04d2;

  public static final int tccl_chat_page_gift_bg=0x7f0e04d3;

  public static final int tccl_chat_page_gift_bg_left=0x7f0e04d4;

  public static final int tccl_chat_page_gift_bg_right=0x7f0e04d5;

  public static final int tccl_chat_page_gift_intimacy_icon=0x7f0e04d6;

  public static final int tccl_chat_page_guard_gold_icon=0x7f0e04d7;

  /**
   * The guard levels are spelled as English words and so follow alphabetical order: eight, five,
   * four, icon, nine, one, seven, six, three, two (0x4d8 to 0x4e1). The non-level guard_lv_icon is
   * interleaved. Mapping a level number to an id needs an explicit table, since no offset relates
   * them.
   */
  public static final int tccl_chat_page_guard_lv_eight=0x7f0e04d8;

  public static final int tccl_chat_page_guard_lv_five=0x7f0e04d9;

  public static final int tccl_chat_page_guard_lv_four=0x7f0e04da;

  public static final int tccl_chat_page_guard_lv_icon=0x7f0e04db;

  public static final int tccl_chat_page_guard_lv_nine=0x7f0e04dc;

  public static final int tccl_chat_page_guard_lv_one=0x7f0e04dd;

  public static final int tccl_chat_page_guard_lv_seven=0x7f0e04de;

  public static final int tccl_chat_page_guard_lv_six=0x7f0e04df;

  public static final int tccl_chat_page_guard_lv_three=0x7f0e04e0;

  public static final int tccl_chat_page_guard_lv_two=0x7f0e04e1;

  public static final int tccl_chat_page_icon_family_task=0x7f0e04e2;

  public static final int tccl_chat_page_intimacy_2_bg=0x7f0e04e3;

  public static final int tccl_chat_page_intimacy_2_current=0x7f0e04e4;

  public static final int tccl_chat_page_intimacy_2_love=0x7f0e04e5;

  public static final int tccl_chat_page_intimacy_2_open_lock=0x7f0e04e6;

  public static final int tccl_chat_page_intimacy_2_open_un_lock=0x7f0e04e7;

  public static final int tccl_chat_page_msg_send_fail_icon=0x7f0e04e8;

  public static final int tccl_chat_page_next_icon=0x7f0e04e9;

  /**
   * The voice_play left/right ids alternate, with k_left = 0x4e8 + 2k and k_right = k_left + 1 for
   * k from 1 to 3. For example, k = 3 gives left 0x4ee and right 0x4ef.
   */
  public static final int tccl_chat_page_voice_play_1_left=0x7f0e04ea;

  public static final int tccl_chat_page_voice_play_1_right=0x7f0e04eb;

  public static final int tccl_chat_page_voice_play_2_left=0x7f0e04ec;

  public static final int tccl_chat_page_voice_play_2_right=0x7f0e04ed;

  public static final int tccl_chat_page_voice_play_3_left=0x7f0e04ee;

  public static final int tccl_chat_page_voice_play_3_right=0x7f0e04ef;

  public static final int tccl_chat_page_white_back_icon=0x7f0e04f0;

  public static final int tccl_chat_truth_icon_left=0x7f0e04f1;

  public static final int tccl_chat_truth_icon_right=0x7f0e04f2;

  /**
   * user_info_icon_boy (0x4f3) and _girl (0x4f4) are adjacent. The video and voice
   * icon_left/_right pairs after them each follow the left-then-right order, since 'l' < 'r'.
   */
  public static final int tccl_chat_user_info_icon_boy=0x7f0e04f3;

  public static final int tccl_chat_user_info_icon_girl=0x7f0e04f4;

  public static final int tccl_chat_video_icon_left=0x7f0e04f5;

  public static final int tccl_chat_video_icon_right=0x7f0e04f6;

  public static final int tccl_chat_voice_icon_left=0x7f0e04f7;

  public static final int tccl_chat_voice_icon_right=0x7f0e04f8;

  public static final int tccl_dialog_comment_select=0x7f0e04f9;

  public static final int tccl_excellent_icon=0x7f0e04fa;

  public static final int tccl_face_delete=0x7f0e04fb;

  public static final int tccl_fjcl_home_fra_hello_boy=0x7f0e04fc;

  public static final int tccl_fjcl_home_fra_hello_girl=0x7f0e04fd;

  public static final int tccl_fjcl_home_fra_message_boy=0x7f0e04fe;

  public static final int tccl_fjcl_home_fra_message_girl=0x7f0e04ff;

  /**
   * The fjcl tab icons pair each tab's _check with its unchecked partner at check + 1, for chat,
   * dynamic, home, mine and video (0x500 to 0x509). The home partner is spelled "home_un_check",
   * while the others use "uncheck". A name built by joining a tab word with "uncheck" misses the
   * home entry.
   */
  public static final int tccl_fjcl_home_page_bt_chat_check=0x7f0e0500;

  public static final int tccl_fjcl_home_page_bt_chat_uncheck=0x7f0e0501;

  public static final int tccl_fjcl_home_page_bt_dynamic_check=0x7f0e0502;

  public static final int tccl_fjcl_home_page_bt_dynamic_uncheck=0x7f0e0503;

  public static final int tccl_fjcl_home_page_bt_home_check=0x7f0e0504;

  public static final int tccl_fjcl_home_page_bt_home_un_check=0x7f0e0505;

  public static final int tccl_fjcl_home_page_bt_mine_check=0x7f0e0506;

  public static final int tccl_fjcl_home_page_bt_mine_uncheck=0x7f0e0507;

  public static final int tccl_fjcl_home_page_bt_video_check=0x7f0e0508;

  public static final int tccl_fjcl_home_page_bt_video_uncheck=0x7f0e0509;

  public static final int tccl_fjcl_x_tab_indicator=0x7f0e050a;

  public static final int tccl_gift_chat_icon=0x7f0e050b;

  public static final int tccl_gift_gift_icon=0x7f0e050c;

  public static final int tccl_gift_new=0x7f0e050d;

  /**
   * The user_tv_wall_icon variants run 0x50e to 0x512 as plain, ui7, ui9, ui_bdxy, ui_fjcl.
   * tccl_app_home_fra_user_tv_wall_icon_2 (0x101) is a separate name under another prefix.
   */
  public static final int tccl_home_fra_user_tv_wall_icon=0x7f0e050e;

  public static final int tccl_home_fra_user_tv_wall_icon_ui7=0x7f0e050f;

  public static final int tccl_home_fra_user_tv_wall_icon_ui9=0x7f0e0510;

  public static final int tccl_home_fra_user_tv_wall_icon_ui_bdxy=0x7f0e0511;

  public static final int tccl_home_fra_user_tv_wall_icon_ui_fjcl=0x7f0e0512;

  public static final int tccl_home_page_un_read_more_bg=0x7f0e0513;

  public static final int tccl_ic_bg_sign_confirm=0x7f0e0514;

  public static final int tccl_ic_bg_sign_top_svip_ui8=0x7f0e0515;

  public static final int tccl_ic_bg_sign_top_ui8=0x7f0e0516;

  public static final int tccl_ic_bg_sign_top_vip_ui8=0x7f0e0517;

  public static final int tccl_ic_bg_today_fate_top=0x7f0e0518;

  public static final int tccl_ic_chat_up_close=0x7f0e0519;

  public static final int tccl_ic_comment_dynamic_icon_ui12=0x7f0e051a;

  public static final int tccl_ic_dynamic_topic_hot=0x7f0e051b;

  public static final int tccl_ic_excellent_icon_ui8=0x7f0e051c;

  public static final int tccl_ic_gift_num_more_down=0x7f0e051d;

  public static final int tccl_ic_gift_num_more_up=0x7f0e051e;

  public static final int tccl_ic_home_young_open_more=0x7f0e051f;

  public static final int tccl_ic_icon_boy=0x7f0e0520;

  public static final int tccl_ic_icon_close_recharge=0x7f0e0521;

  public static final int tccl_ic_icon_coins_sign_item=0x7f0e0522;

  public static final int tccl_ic_icon_girl=0x7f0e0523;

  public static final int tccl_ic_icon_person_photo=0x7f0e0524;

  public static final int tccl_ic_icon_sign_confirm=0x7f0e0525;

  public static final int tccl_ic_today_fate_but_icon=0x7f0e0526;

  public static final int tccl_ic_unlike_dynamic_icon_ui12=0x7f0e0527;

  /**
   * volume_1..8 are consecutive, so volume_k = 0x527 + k. For example, k = 8 gives 0x52f.
   * volume_dialog_cancel (0x530) follows immediately, so k = 9 would land on it.
   */
  public static final int tccl_ic_volume_1=0x7f0e0528;

  public static final int tccl_ic_volume_2=0x7f0e0529;

  public static final int tccl_ic_volume_3=0x7f0e052a;

  public static final int tccl_ic_volume_4=0x7f0e052b;

  public static final int tccl_ic_volume_5=0x7f0e052c;

  public static final int tccl_ic_volume_6=0x7f0e052d;

  public static final int tccl_ic_volume_7=0x7f0e052e;

  public static final int tccl_ic_volume_8=0x7f0e052f;

  public static final int tccl_ic_volume_dialog_cancel=0x7f0e0530;

  public static final int tccl_icon_bag=0x7f0e0531;

  public static final int tccl_icon_dynamic_other_chat=0x7f0e0532;

  public static final int tccl_icon_female=0x7f0e0533;

  /**
   * Only the _3 entry of each hello set has a _ui12 twin, placed right after it: image_3 0x536 /
   * 0x537, text_3 0x53f / 0x540, voice_3 0x544 / 0x545. Within each set, items _1.._3 are
   * consecutive, so image_k = 0x533 + k.
   */
  public static final int tccl_icon_hello_image_1=0x7f0e0534;

  public static final int tccl_icon_hello_image_2=0x7f0e0535;

  public static final int tccl_icon_hello_image_3=0x7f0e0536;

  public static final int tccl_icon_hello_image_3_ui12=0x7f0e0537;

  public static final int tccl_icon_hello_next=0x7f0e0538;

  public static final int tccl_icon_hello_photo_delete=0x7f0e0539;

  public static final int tccl_icon_hello_right=0x7f0e053a;

  public static final int tccl_icon_hello_right_ui12=0x7f0e053b;

  public static final int tccl_icon_hello_right_ui9=0x7f0e053c;

  public static final int tccl_icon_hello_text_1=0x7f0e053d;

  public static final int tccl_icon_hello_text_2=0x7f0e053e;

  public static final int tccl_icon_hello_text_3=0x7f0e053f;

  public static final int tccl_icon_hello_text_3_ui12=0x7f0e0540;

  public static final int tccl_icon_hello_up=0x7f0e0541;

  public static final int tccl_icon_hello_voice_1=0x7f0e0542;

  public static final int tccl_icon_hello_voice_2=0x7f0e0543;

  public static final int tccl_icon_hello_voice_3=0x7f0e0544;

  public static final int tccl_icon_hello_voice_3_ui12=0x7f0e0545;

  public static final int tccl_icon_prop_used=0x7f0e0546;

  public static final int tccl_icon_question=0x7f0e0547;

  /**
   * Each intimacy_dialog_icon topic has a red/white pair with white = red + 1, for gift, honour,
   * image, msg and phone from 0x548 to 0x551. The topics sort alphabetically, so topic t at
   * position p (from 0) has red = 0x548 + 2p. For example, msg (p = 3) gives 0x54e.
   */
  public static final int tccl_intimacy_dialog_icon_gift_red=0x7f0e0548;

  public static final int tccl_intimacy_dialog_icon_gift_white=0x7f0e0549;

  public static final int tccl_intimacy_dialog_icon_honour_red=0x7f0e054a;

  public static final int tccl_intimacy_dialog_icon_honour_white=0x7f0e054b;

  public static final int tccl_intimacy_dialog_icon_image_red=0x7f0e054c;

  public static final int tccl_intimacy_dialog_icon_image_white=0x7f0e054d;

  public static final int tccl_intimacy_dialog_icon_msg_red=0x7f0e054e;

  public static final int tccl_intimacy_dialog_icon_msg_white=0x7f0e054f;

  public static final int tccl_intimacy_dialog_icon_phone_red=0x7f0e0550;

  public static final int tccl_intimacy_dialog_icon_phone_white=0x7f0e0551;

  public static final int tccl_intimacy_raise_level_tips_icon=0x7f0e0552;

  public static final int tccl_lib_accost_video_icon=0x7f0e0553;

  public static final int tccl_lib_anchor_sex_man=0x7f0e0554;

  public static final int tccl_lib_anchor_sex_woman=0x7f0e0555;

  public static final int tccl_lib_back_icon_right_white=0x7f0e0556;

  public static final int tccl_lib_bag_bg=0x7f0e0557;

  public static final int tccl_lib_bag_gold_icon=0x7f0e0558;

  /**
   * beauty_cz stands alone at 0x559. The twelve beauty_ic_XX names each sit directly before their
   * XX2 twin, from dy (0x55a / 0x55b) to zx (0x570 / 0x571). So each twin is its base + 1.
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

  /**
   * bg_sign, bg_sign_confirm and bg_sign_confirm1 (0x574 to 0x576) precede all bg_sign_top_*
   * entries. Each is a prefix or sorts below "top".
   */
  public static final int tccl_lib_bg_sign=0x7f0e0574;

  public static final int tccl_lib_bg_sign_confirm=0x7f0e0575;

  public static final int tccl_lib_bg_sign_confirm1=0x7f0e0576;

  /**
   * Plain sign_top_fjcl (0x577) sorts ahead of every svip entry because "fjcl" < "svip". The plain
   * ui suffixes come only after the svip run, at 0x580 to 0x586. For the shared ui suffixes,
   * svip_s = plain_s - 7 and vip_s = plain_s + 8. For example, ui12 gives plain 0x582, svip 0x57b
   * and vip 0x58a.
   */
  public static final int tccl_lib_bg_sign_top_fjcl=0x7f0e0577;

  public static final int tccl_lib_bg_sign_top_svip_fjcl=0x7f0e0578;

  public static final int tccl_lib_bg_sign_top_svip_ui10=0x7f0e0579;

  public static final int tccl_lib_bg_sign_top_svip_ui11=0x7f0e057a;

  public static final int tccl_lib_bg_sign_top_svip_ui12=0x7f0e057b;

  public static final int tccl_lib_bg_sign_top_svip_ui14=0x7f0e057c;

  public static final int tccl_lib_bg_sign_top_svip_ui6=0x7f0e057d;

  public static final int tccl_lib_bg_sign_top_svip_ui7=0x7f0e057e;

  public static final int tccl_lib_bg_sign_top_svip_ui9=0x7f0e057f;

  public static final int tccl_lib_bg_sign_top_ui10=0x7f0e0580;

  public static final int tccl_lib_bg_sign_top_ui11=0x7f0e0581;

  public static final int tccl_lib_bg_sign_top_ui12=0x7f0e0582;

  public static final int tccl_lib_bg_sign_top_ui14=0x7f0e0583;

  public static final int tccl_lib_bg_sign_top_ui6=0x7f0e0584;

  public static final int tccl_lib_bg_sign_top_ui7=0x7f0e0585;

  public static final int tccl_lib_bg_sign_top_ui9=0x7f0e0586;

  public static final int tccl_lib_bg_sign_top_vip_fjcl=0x7f0e0587;

  public static final int tccl_lib_bg_sign_top_vip_ui10=0x7f0e0588;

  public static final int tccl_lib_bg_sign_top_vip_ui11=0x7f0e0589;

  public static final int tccl_lib_bg_sign_top_vip_ui12=0x7f0e058a;

  public static final int tccl_lib_bg_sign_top_vip_ui14=0x7f0e058b;

  public static final int tccl_lib_bg_sign_top_vip_ui6=0x7f0e058c;

  public static final int tccl_lib_bg_sign_top_vip_ui7=0x7f0e058d;

  public static final int tccl_lib_bg_sign_top_vip_ui9=0x7f0e058e;

  public static final int tccl_lib_bg_today_fate=0x7f0e058f;

  public static final int tccl_lib_bg_today_fate_top=0x7f0e0590;

  public static final int tccl_lib_bg_today_fate_top_ui11=0x7f0e0591;

  public static final int tccl_lib_bg_today_fate_top_ui12=0x7f0e0592;

  public static final int tccl_lib_black_white_icon=0x7f0e0593;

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
   * The three_verify colour sets are runs of four: blue 0x5af..0x5b2, red 0x5bc..0x5bf, yellow
   * 0x5c0..0x5c3. So red_k = blue_k + 13 and yellow_k = blue_k + 17. The uncoloured set in between
   * runs icon1, icon12, icon2..icon5, so icon12 sits between 1 and 2.
   */
  public static final int tccl_lib_dialog_three_verify_blue_icon1=0x7f0e05af;

  public static final int tccl_lib_dialog_three_verify_blue_icon2=0x7f0e05b0;

  public static final int tccl_lib_dialog_three_verify_blue_icon3=0x7f0e05b1;

  public static final int tccl_lib_dialog_three_verify_blue_icon4=0x7f0e05b2;

  public static final int tccl_lib_dialog_three_verify_icon1=0x7f0e05b3;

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
   * The dress_show_message_bg vip ids come as _vip_1, _vip_2, _vip_s_1, _vip_s_2 (0x5c7 to 0x5ca),
   * the same order used by tccl_lib_icon_cover_vip_* at 0x5f3 to 0x5f6. Within both groups the "s"
   * variant of k is the plain variant of k + 2.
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

  /**
   * hello_photo1_null and photo2_null (0x600, 0x601) are numbered inside the word, so they sort
   * apart from hello_photo (0x5ff) by the digit right after "photo".
   */
  public static final int tccl_lib_icon_hello_photo1_null=0x7f0e0600;

  public static final int tccl_lib_icon_hello_photo2_null=0x7f0e0601;

  public static final int tccl_lib_icon_hello_play=0x7f0e0602;

  public static final int tccl_lib_icon_hello_recode=0x7f0e0603;

  public static final int tccl_lib_icon_hello_stop=0x7f0e0604;

  public static final int tccl_lib_icon_hello_tovoice=0x7f0e0605;

  public static final int tccl_lib_icon_hello_unchose=0x7f0e0606;

  public static final int tccl_lib_icon_hello_voice=0x7f0e0607;

  public static final int tccl_lib_icon_hello_voice_gif=0x7f0e0608;

  public static final int tccl_lib_icon_hello_voice_normal=0x7f0e0609;

  public static final int tccl_lib_icon_hello_voice_play=0x7f0e060a;

  public static final int tccl_lib_icon_hello_voice_play_icon_ui12=0x7f0e060b;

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

  public static final int tccl_lib_icon_stranger_msg_ui1=0x7f0e0625;

  public static final int tccl_lib_icon_time=0x7f0e0626;

  public static final int tccl_lib_icon_topic_details=0x7f0e0627;

  public static final int tccl_lib_icon_topic_right=0x7f0e0628;

  public static final int tccl_lib_icon_topic_right2=0x7f0e0629;

  public static final int tccl_lib_icon_topic_square=0x7f0e062a;

  public static final int tccl_lib_icon_topic_square_white=0x7f0e062b;

  public static final int tccl_lib_icon_video_show_head=0x7f0e062c;

  public static final int tccl_lib_icon_yuanfen_right_check=0x7f0e062d;

  public static final int tccl_lib_icon_yuanfen_right_uncheck=0x7f0e062e;

  public static final int tccl_lib_intimacy_icon_guard=0x7f0e062f;

  public static final int tccl_lib_intimacy_icon_level_6_7=0x7f0e0630;

  public static final int tccl_lib_intimacy_icon_level_8=0x7f0e0631;

  public static final int tccl_lib_intimacy_icon_level_9=0x7f0e0632;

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

  public static final int tccl_lib_login_bg_ui14=0x7f0e0640;

  /**
   * The login icon variants are uneven. Phone has plain, ui10 and ui11, while wx has plain, ui10,
   * uibdxy and uitccl, with no separator before bdxy or tccl. A suffix valid for one does not
   * imply a field for the other.
   */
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
   * The four ui3_report_* ids (0x697 to 0x69a) run dealing, detail, detail_old, finish. detail_old
   * sits between detail and finish as detail's extension.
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
   * young_dialog_top variants run 0x6a8 to 0x6ac as plain, ui10, ui11, ui12, ui14. No ui6, ui7 or
   * ui9 variant is declared here, unlike the sign_top groups.
   */
  public static final int tccl_lib_young_dialog_top=0x7f0e06a8;

  public static final int tccl_lib_young_dialog_top_ui10=0x7f0e06a9;

  public static final int tccl_lib_young_dialog_top_ui11=0x7f0e06aa;

  public static final int tccl_lib_young_dialog_top_ui12=0x7f0e06ab;

  public static final int tccl_lib_young_dialog_top_ui14=0x7f0e06ac;

  public static final int tccl_like_dynamic_icon=0x7f0e06ad;

  public static final int tccl_like_dynamic_icon_ui7=0x7f0e06ae;

  /**
   * mine_middle_ic1..4 are consecutive at 0x6af to 0x6b2, so ic_k = 0x6ae + k.
   */
  public static final int tccl_ll_ic_mine_middle_ic1=0x7f0e06af;

  public static final int tccl_ll_ic_mine_middle_ic2=0x7f0e06b0;

  public static final int tccl_ll_ic_mine_middle_ic3=0x7f0e06b1;

  public static final int tccl_ll_ic_mine_middle_ic4=0x7f0e06b2;

  /**
   * This ui7 tab set, with the "ll" prefix, pairs each tab's check with uncheck at check + 1 for
   * chat, dynamic, home, mine and video (0x6b3 to 0x6bc). It is a second set apart from
   * tccl_ui7_home_page_bt_* at 0x769 to 0x772, and each set gives different ids.
   */
  public static final int tccl_ll_ui7_home_page_bt_chat_check=0x7f0e06b3;

  public static final int tccl_ll_ui7_home_page_bt_chat_uncheck=0x7f0e06b4;

  public static final int tccl_ll_ui7_home_page_bt_dynamic_check=0x7f0e06b5;

  public static final int tccl_ll_ui7_home_page_bt_dynamic_uncheck=0x7f0e06b6;

  public static final int tccl_ll_ui7_home_page_bt_home_check=0x7f0e06b7;

  public static final int tccl_ll_ui7_home_page_bt_home_uncheck=0x7f0e06b8;

  public static final int tccl_ll_ui7_home_page_bt_mine_check=0x7f0e06b9;

  public static final int tccl_ll_ui7_home_page_bt_mine_uncheck=0x7f0e06ba;

  public static final int tccl_ll_ui7_home_page_bt_video_check=0x7f0e06bb;

  public static final int tccl_ll_ui7_home_page_bt_video_uncheck=0x7f0e06bc;

  public static final int tccl_login_by_phone_tip_bdxy=0x7f0e06bd;

  public static final int tccl_mes_icon_truth=0x7f0e06be;

  public static final int tccl_message_icon_diamond_hui=0x7f0e06bf;

  public static final int tccl_message_notice_icon=0x7f0e06c0;

  public static final int tccl_my_add_invite_code_ui6=0x7f0e06c1;

  public static final int tccl_my_add_invite_code_ui7=0x7f0e06c2;

  public static final int tccl_my_add_invite_code_ui8=0x7f0e06c3;

  public static final int tccl_my_bg_protect_ui7=0x7f0e06c4;

  public static final int tccl_my_ic_award=0x7f0e06c5;

  public static final int tccl_my_ic_award_my=0x7f0e06c6;

  public static final int tccl_my_ic_gold=0x7f0e06c7;

  public static final int tccl_my_ic_invite=0x7f0e06c8;

  public static final int tccl_my_ic_privilege=0x7f0e06c9;

  /**
   * The authentication, bag, dress and other my_icon_* groups each list their own suffix subset in
   * string order, where ui10 < ui11 < ui12 < ui14 < ui6 < ui7 < ui8 < ui9 < ui_bdxy < ui_fjcl. No
   * two groups share the same subset, so ids cannot be derived across groups.
   */
  public static final int tccl_my_icon_authentication=0x7f0e06ca;

  public static final int tccl_my_icon_authentication_ui6=0x7f0e06cb;

  public static final int tccl_my_icon_authentication_ui8=0x7f0e06cc;

  public static final int tccl_my_icon_bag_ui11=0x7f0e06cd;

  public static final int tccl_my_icon_bag_ui7=0x7f0e06ce;

  public static final int tccl_my_icon_bag_ui8=0x7f0e06cf;

  public static final int tccl_my_icon_bag_ui9=0x7f0e06d0;

  public static final int tccl_my_icon_bag_ui_bdxy=0x7f0e06d1;

  public static final int tccl_my_icon_bag_ui_fjcl=0x7f0e06d2;

  public static final int tccl_my_icon_dress_ui6=0x7f0e06d3;

  public static final int tccl_my_icon_dress_ui7=0x7f0e06d4;

  public static final int tccl_my_icon_dress_ui8=0x7f0e06d5;

  public static final int tccl_my_icon_dynamic_ui6=0x7f0e06d6;

  public static final int tccl_my_icon_dynamic_ui7=0x7f0e06d7;

  public static final int tccl_my_icon_dynamic_ui8=0x7f0e06d8;

  public static final int tccl_my_icon_feedback_ui10=0x7f0e06d9;

  public static final int tccl_my_icon_feedback_ui11=0x7f0e06da;

  public static final int tccl_my_icon_feedback_ui12=0x7f0e06db;

  public static final int tccl_my_icon_feedback_ui7=0x7f0e06dc;

  public static final int tccl_my_icon_feedback_ui8=0x7f0e06dd;

  public static final int tccl_my_icon_feedback_ui_bdxy=0x7f0e06de;

  public static final int tccl_my_icon_feedback_ui_fjcl=0x7f0e06df;

  public static final int tccl_my_icon_goddess_ui12=0x7f0e06e0;

  public static final int tccl_my_icon_goddess_ui6=0x7f0e06e1;

  public static final int tccl_my_icon_goddess_ui7=0x7f0e06e2;

  public static final int tccl_my_icon_goddess_ui8=0x7f0e06e3;

  public static final int tccl_my_icon_goddess_ui_bdxy=0x7f0e06e4;

  public static final int tccl_my_icon_goddess_ui_fjcl=0x7f0e06e5;

  public static final int tccl_my_icon_gold_ui11=0x7f0e06e6;

  public static final int tccl_my_icon_gold_ui12=0x7f0e06e7;

  public static final int tccl_my_icon_gold_ui6=0x7f0e06e8;

  public static final int tccl_my_icon_gold_ui7=0x7f0e06e9;

  public static final int tccl_my_icon_gold_ui8=0x7f0e06ea;

  public static final int tccl_my_icon_guard_ui11=0x7f0e06eb;

  public static final int tccl_my_icon_guard_ui12=0x7f0e06ec;

  public static final int tccl_my_icon_guard_ui7=0x7f0e06ed;

  public static final int tccl_my_icon_guard_ui_bdxy=0x7f0e06ee;

  public static final int tccl_my_icon_guard_ui_fjcl=0x7f0e06ef;

  public static final int tccl_my_icon_help_ui10=0x7f0e06f0;

  public static final int tccl_my_icon_help_ui11=0x7f0e06f1;

  public static final int tccl_my_icon_help_ui12=0x7f0e06f2;

  public static final int tccl_my_icon_help_ui7=0x7f0e06f3;

  public static final int tccl_my_icon_help_ui8=0x7f0e06f4;

  public static final int tccl_my_icon_help_ui_bdxy=0x7f0e06f5;

  public static final int tccl_my_icon_help_ui_fjcl=0x7f0e06f6;

  public static final int tccl_my_icon_hi_ui12=0x7f0e06f7;

  public static final int tccl_my_icon_hi_ui7=0x7f0e06f8;

  public static final int tccl_my_icon_hi_ui8=0x7f0e06f9;

  public static final int tccl_my_icon_hi_ui_bdxy=0x7f0e06fa;

  public static final int tccl_my_icon_hi_ui_fjcl=0x7f0e06fb;

  public static final int tccl_my_icon_prop_ui6=0x7f0e06fc;

  public static final int tccl_my_icon_prop_ui7=0x7f0e06fd;

  public static final int tccl_my_icon_prop_ui8=0x7f0e06fe;

  public static final int tccl_my_icon_report_ui10=0x7f0e06ff;

  public static final int tccl_my_icon_report_ui11=0x7f0e0700;

  public static final int tccl_my_icon_report_ui12=0x7f0e0701;

  public static final int tccl_my_icon_report_ui7=0x7f0e0702;

  public static final int tccl_my_icon_report_ui8=0x7f0e0703;

  public static final int tccl_my_icon_report_ui_bdxy=0x7f0e0704;

  public static final int tccl_my_icon_report_ui_fjcl=0x7f0e0705;

  public static final int tccl_my_icon_setting_ui10=0x7f0e0706;

  public static final int tccl_my_icon_setting_ui11=0x7f0e0707;

  public static final int tccl_my_icon_setting_ui12=0x7f0e0708;

  public static final int tccl_my_icon_setting_ui6=0x7f0e0709;

  public static final int tccl_my_icon_setting_ui7=0x7f0e070a;

  public static final int tccl_my_icon_setting_ui8=0x7f0e070b;

  public static final int tccl_my_icon_setting_ui_bdxy=0x7f0e070c;

  public static final int tccl_my_icon_setting_ui_fjcl=0x7f0e070d;

  /**
   * The my_icon_true family has ten entries (0x70e to 0x717). true2 precedes true_bdxy because '2'
   * < '_'. fjcl and fjcl2 are adjacent. ui14 sorts before ui7 and ui9.
   */
  public static final int tccl_my_icon_true=0x7f0e070e;

  public static final int tccl_my_icon_true2=0x7f0e070f;

  public static final int tccl_my_icon_true_bdxy=0x7f0e0710;

  public static final int tccl_my_icon_true_fjcl=0x7f0e0711;

  public static final int tccl_my_icon_true_fjcl2=0x7f0e0712;

  public static final int tccl_my_icon_true_ui11=0x7f0e0713;

  public static final int tccl_my_icon_true_ui12=0x7f0e0714;

  public static final int tccl_my_icon_true_ui14=0x7f0e0715;

  public static final int tccl_my_icon_true_ui7=0x7f0e0716;

  public static final int tccl_my_icon_true_ui9=0x7f0e0717;

  public static final int tccl_my_icon_video_cover_ui12=0x7f0e0718;

  public static final int tccl_my_icon_video_cover_ui7=0x7f0e0719;

  public static final int tccl_my_icon_video_cover_ui8=0x7f0e071a;

  public static final int tccl_my_icon_video_cover_ui_bdxy=0x7f0e071b;

  public static final int tccl_my_icon_video_cover_ui_fjcl=0x7f0e071c;

  public static final int tccl_my_icon_vip_ui12=0x7f0e071d;

  public static final int tccl_my_icon_vip_ui6=0x7f0e071e;

  public static final int tccl_my_icon_vip_ui7=0x7f0e071f;

  public static final int tccl_my_icon_vip_ui8=0x7f0e0720;

  public static final int tccl_no_logger_pop_chose_normal=0x7f0e0721;

  public static final int tccl_nv_accost_tip=0x7f0e0722;

  public static final int tccl_online_bg=0x7f0e0723;

  public static final int tccl_open_not_disturb_icon=0x7f0e0724;

  public static final int tccl_open_not_disturb_tip=0x7f0e0725;

  public static final int tccl_person_icon_add=0x7f0e0726;

  public static final int tccl_personal_button_liked=0x7f0e0727;

  public static final int tccl_ps_ic_normal=0x7f0e0728;

  public static final int tccl_ps_ic_selected=0x7f0e0729;

  public static final int tccl_question_icon_left=0x7f0e072a;

  public static final int tccl_question_icon_right=0x7f0e072b;

  public static final int tccl_question_qipao_left=0x7f0e072c;

  public static final int tccl_question_qipao_right=0x7f0e072d;

  public static final int tccl_slik_bag_icon=0x7f0e072e;

  public static final int tccl_system_icon=0x7f0e072f;

  /**
   * ui10 home_menu_bg_1..5 are consecutive at 0x730 to 0x734, so bg_k = 0x72f + k.
   */
  public static final int tccl_ui10_app_ic_home_menu_bg_1=0x7f0e0730;

  public static final int tccl_ui10_app_ic_home_menu_bg_2=0x7f0e0731;

  public static final int tccl_ui10_app_ic_home_menu_bg_3=0x7f0e0732;

  public static final int tccl_ui10_app_ic_home_menu_bg_4=0x7f0e0733;

  public static final int tccl_ui10_app_ic_home_menu_bg_5=0x7f0e0734;

  /**
   * The ui10 and ui11 tab sets use "find" where the ui7, ui8 and ui9 sets use "video", each laid
   * out as check then uncheck: ui10 runs 0x735 to 0x73e, and ui11 runs 0x73f to 0x748. The same
   * tab in ui11 is therefore ui10's id + 10.
   */
  public static final int tccl_ui10_home_page_bt_chat_check=0x7f0e0735;

  public static final int tccl_ui10_home_page_bt_chat_uncheck=0x7f0e0736;

  public static final int tccl_ui10_home_page_bt_dynamic_check=0x7f0e0737;

  public static final int tccl_ui10_home_page_bt_dynamic_uncheck=0x7f0e0738;

  public static final int tccl_ui10_home_page_bt_find_check=0x7f0e0739;

  public static final int tccl_ui10_home_page_bt_find_uncheck=0x7f0e073a;

  public static final int tccl_ui10_home_page_bt_home_check=0x7f0e073b;

  public static final int tccl_ui10_home_page_bt_home_uncheck=0x7f0e073c;

  public static final int tccl_ui10_home_page_bt_mine_check=0x7f0e073d;

  public static final int tccl_ui10_home_page_bt_mine_uncheck=0x7f0e073e;

  public static final int tccl_ui11_home_page_bt_chat_check=0x7f0e073f;

  public static final int tccl_ui11_home_page_bt_chat_uncheck=0x7f0e0740;

  public static final int tccl_ui11_home_page_bt_dynamic_check=0x7f0e0741;

  public static final int tccl_ui11_home_page_bt_dynamic_uncheck=0x7f0e0742;

  public static final int tccl_ui11_home_page_bt_find_check=0x7f0e0743;

  public static final int tccl_ui11_home_page_bt_find_uncheck=0x7f0e0744;

  public static final int tccl_ui11_home_page_bt_home_check=0x7f0e0745;

  public static final int tccl_ui11_home_page_bt_home_uncheck=0x7f0e0746;

  public static final int tccl_ui11_home_page_bt_mine_check=0x7f0e0747;

  public static final int tccl_ui11_home_page_bt_mine_uncheck=0x7f0e0748;

  /**
   * ui12 keeps the find tab but spells its home partner "home_un_check" (0x750). The other ui12
   * tabs use "uncheck", so a uniform name pattern breaks for home only.
   */
  public static final int tccl_ui12_home_page_bt_chat_check=0x7f0e0749;

  public static final int tccl_ui12_home_page_bt_chat_uncheck=0x7f0e074a;

  public static final int tccl_ui12_home_page_bt_dynamic_check=0x7f0e074b;

  public static final int tccl_ui12_home_page_bt_dynamic_uncheck=0x7f0e074c;

  public static final int tccl_ui12_home_page_bt_find_check=0x7f0e074d;

  public static final int tccl_ui12_home_page_bt_find_uncheck=0x7f0e074e;

  public static final int tccl_ui12_home_page_bt_home_check=0x7f0e074f;

  public static final int tccl_ui12_home_page_bt_home_un_check=0x7f0e0750;

  public static final int tccl_ui12_home_page_bt_mine_check=0x7f0e0751;

  public static final int tccl_ui12_home_page_bt_mine_uncheck=0x7f0e0752;

  public static final int tccl_ui12_home_right_badge=0x7f0e0753;

  public static final int tccl_ui12_x_tab_indicator=0x7f0e0754;

  /**
   * ui14 adds _inverted variants for chat, dynamic, home and mine, and a find_check2. Its home
   * entries use both spellings, home_un_check (0x75f) and home_uncheck_inverted (0x760). The tab
   * layout is no longer strict check/uncheck pairs, so check + 1 is the partner only for
   * find_check2 → find_uncheck? No: find_check is 0x75b, find_check2 is 0x75c and find_uncheck is
   * 0x75d. Partners must be looked up by name.
   */
  public static final int tccl_ui14_home_page_bt_chat_check=0x7f0e0755;

  public static final int tccl_ui14_home_page_bt_chat_uncheck=0x7f0e0756;

  public static final int tccl_ui14_home_page_bt_chat_uncheck_inverted=0x7f0e0757;

  public static final int tccl_ui14_home_page_bt_dynamic_check=0x7f0e0758;

  public static final int tccl_ui14_home_page_bt_dynamic_uncheck=0x7f0e0759;

  public static final int tccl_ui14_home_page_bt_dynamic_uncheck_inverted=0x7f0e075a;

  public static final int tccl_ui14_home_page_bt_find_check=0x7f0e075b;

  public static final int tccl_ui14_home_page_bt_find_check2=0x7f0e075c;

  public static final int tccl_ui14_home_page_bt_find_uncheck=0x7f0e075d;

  public static final int tccl_ui14_home_page_bt_home_check=0x7f0e075e;

  public static final int tccl_ui14_home_page_bt_home_un_check=0x7f0e075f;

  public static final int tccl_ui14_home_page_bt_home_uncheck_inverted=0x7f0e0760;

  public static final int tccl_ui14_home_page_bt_mine_check=0x7f0e0761;

  public static final int tccl_ui14_home_page_bt_mine_uncheck=0x7f0e0762;

  public static final int tccl_ui14_home_page_bt_mine_uncheck_inverted=0x7f0e0763;

  public static final int tccl_ui6_x_tab_indicator=0x7f0e0764;

  public static final int tccl_ui7_home_fra_hello_boy=0x7f0e0765;

  public static final int tccl_ui7_home_fra_hello_girl=0x7f0e0766;

  public static final int tccl_ui7_home_fra_message_boy=0x7f0e0767;

  public static final int tccl_ui7_home_fra_message_girl=0x7f0e0768;

  /**
   * The ui7 tab set (0x769 to 0x772) and the ui8 set (0x775 to 0x77e) both use "home_uncheck" with
   * check/uncheck adjacent. Each ui8 id is the matching ui7 id + 12, because four non-tab ui7 and
   * ui8 names sit between them.
   */
  public static final int tccl_ui7_home_page_bt_chat_check=0x7f0e0769;

  public static final int tccl_ui7_home_page_bt_chat_uncheck=0x7f0e076a;

  public static final int tccl_ui7_home_page_bt_dynamic_check=0x7f0e076b;

  public static final int tccl_ui7_home_page_bt_dynamic_uncheck=0x7f0e076c;

  public static final int tccl_ui7_home_page_bt_home_check=0x7f0e076d;

  public static final int tccl_ui7_home_page_bt_home_uncheck=0x7f0e076e;

  public static final int tccl_ui7_home_page_bt_mine_check=0x7f0e076f;

  public static final int tccl_ui7_home_page_bt_mine_uncheck=0x7f0e0770;

  public static final int tccl_ui7_home_page_bt_video_check=0x7f0e0771;

  public static final int tccl_ui7_home_page_bt_video_uncheck=0x7f0e0772;

  public static final int tccl_ui7_x_tab_indicator=0x7f0e0773;

  public static final int tccl_ui8_home_helloic=0x7f0e0774;

  public static final int tccl_ui8_home_page_bt_chat_check=0x7f0e0775;

  public static final int tccl_ui8_home_page_bt_chat_uncheck=0x7f0e0776;

  public static final int tccl_ui8_home_page_bt_dynamic_check=0x7f0e0777;

  public static final int tccl_ui8_home_page_bt_dynamic_uncheck=0x7f0e0778;

  public static final int tccl_ui8_home_page_bt_home_check=0x7f0e0779;

  public static final int tccl_ui8_home_page_bt_home_uncheck=0x7f0e077a;

  public static final int tccl_ui8_home_page_bt_mine_check=0x7f0e077b;

  public static final int tccl_ui8_home_page_bt_mine_uncheck=0x7f0e077c;

  public static final int tccl_ui8_home_page_bt_video_check=0x7f0e077d;

  public static final int tccl_ui8_home_page_bt_video_uncheck=0x7f0e077e;

  public static final int tccl_ui8_home_top_bg_mine=0x7f0e077f;

  public static final int tccl_ui8_ic_today_lot_girl=0x7f0e0780;

  public static final int tccl_ui8_icon_box_sign_item=0x7f0e0781;

  public static final int tccl_ui8_x_tab_indicator=0x7f0e0782;

  public static final int tccl_ui9_home_page_bt_chat_check=0x7f0e0783;

  public static final int tccl_ui9_home_page_bt_chat_uncheck=0x7f0e0784;

  public static final int tccl_ui9_home_page_bt_dynamic_check=0x7f0e0785;

  public static final int tccl_ui9_home_page_bt_dynamic_uncheck=0x7f0e0786;

  public static final int tccl_ui9_home_page_bt_home_check=0x7f0e0787;

  /**
   * The ui9 tab set (0x783 to 0x78c) returns to the "home_un_check" spelling, the same as fjcl,
   * ui12 and ui14. Only the home entry differs from its siblings' "uncheck" form.
   */
  public static final int tccl_ui9_home_page_bt_home_un_check=0x7f0e0788;

  public static final int tccl_ui9_home_page_bt_mine_check=0x7f0e0789;

  public static final int tccl_ui9_home_page_bt_mine_uncheck=0x7f0e078a;

  public static final int tccl_ui9_home_page_bt_video_check=0x7f0e078b;

  public static final int tccl_ui9_home_page_bt_video_uncheck=0x7f0e078c;

  public static final int tccl_ui9_x_tab_indicator=0x7f0e078d;

  public static final int tccl_video_abnormal=0x7f0e078e;

  /**
   * Last entry, at offset 0x78f = 1935, which confirms 1936 fields in total. A lookup that gets an
   * id above 0x7f0e078f with this high half names no field of this class.
   */
  public static final int tccl_video_show=0x7f0e078f;
}
