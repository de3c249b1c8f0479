package zyxd.fish.chat;

/**
 * Maps each animation resource name to the int identifier that the Android resource system uses to
 * look it up, in the nested anim class of the package's R. The class is final and holds only
 * constants, so it is read statically and is never instantiated or extended.
 */
public final class R$anim {
    /**
     * Every field is a public static final int set from a literal, which makes it a compile-time
     * constant that Java copies into any class that references it. Changing a value here therefore
     * does not reach callers that are already compiled until they are rebuilt. Entries are sorted
     * by name, and their values rise in that same order down to the last field.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int base_pop_in = 0x7f01000c;
    public static final int base_pop_out = 0x7f01000d;
    /**
     * Each value in the class is distinct, so no two names resolve to the same resource. Nothing
     * ties a name to a particular widget at compile time; the link exists only through the
     * resource table.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000e;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000f;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010010;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010011;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010012;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010013;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010014;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010015;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010016;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010017;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010018;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010019;
    /**
     * These identifiers are plain ints with no type attached. Passing one where a layout or
     * drawable id is expected still compiles, and the mismatch only shows up when the resource is
     * looked up at run time.
     */
    public static final int chat_page_next_in = 0x7f01001a;
    public static final int chat_page_next_out = 0x7f01001b;
    public static final int chat_page_right_scal = 0x7f01001c;
    public static final int chat_pop_menu_alpha_in_anim = 0x7f01001d;
    public static final int chat_pop_menu_alpha_out_anim = 0x7f01001e;
    public static final int chat_pop_menu_in_anim = 0x7f01001f;
    public static final int chat_pop_menu_out_anim = 0x7f010020;
    public static final int design_bottom_sheet_slide_in = 0x7f010021;
    public static final int design_bottom_sheet_slide_out = 0x7f010022;
    public static final int design_snackbar_in = 0x7f010023;
    public static final int design_snackbar_out = 0x7f010024;
    public static final int dialog_from_bottom_in = 0x7f010025;
    public static final int dialog_from_bottom_out = 0x7f010026;
    public static final int dialog_scale_anim_in = 0x7f010027;
    public static final int dialog_scale_anim_out = 0x7f010028;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010029;
    public static final int gift_in = 0x7f01002b;
    public static final int gift_out = 0x7f01002c;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f01002d;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f01002e;
    public static final int mtrl_card_lowers_interpolator = 0x7f01002f;
    /**
     * Some entries in this group end in interpolator rather than naming an enter or exit motion.
     * They share the same int space as the rest, so the caller must decide which kind of resource
     * to load for each id.
     */
    public static final int ps_anim_album_dismiss = 0x7f010030;
    public static final int ps_anim_album_show = 0x7f010031;
    public static final int ps_anim_alpha_enter = 0x7f010032;
    public static final int ps_anim_alpha_exit = 0x7f010033;
    public static final int ps_anim_anticipate_interpolator = 0x7f010034;
    public static final int ps_anim_down_out = 0x7f010035;
    public static final int ps_anim_enter = 0x7f010036;
    public static final int ps_anim_exit = 0x7f010037;
    public static final int ps_anim_fade_in = 0x7f010038;
    public static final int ps_anim_fade_out = 0x7f010039;
    public static final int ps_anim_fall_enter = 0x7f01003a;
    public static final int ps_anim_layout_fall_enter = 0x7f01003b;
    public static final int ps_anim_modal_in = 0x7f01003c;
    public static final int ps_anim_modal_out = 0x7f01003d;
    public static final int ps_anim_overshoot_interpolator = 0x7f01003e;
    public static final int ps_anim_up_in = 0x7f01003f;
    public static final int push_up_in = 0x7f010040;
    public static final int push_up_out = 0x7f010042;
    public static final int rotate_anim = 0x7f010044;
    public static final int shake_anim = 0x7f010045;
    public static final int shake_cycle = 0x7f010046;
    public static final int slide_in_from_left = 0x7f010048;
    public static final int slide_in_from_right = 0x7f010049;
    public static final int slide_in_top = 0x7f01004a;
    public static final int slide_out_top = 0x7f01004b;
    /**
     * These entries carry the largest values in the class. Resource ids can change between builds,
     * so code should store the names or reference these fields instead of saving the raw numbers.
     */
    public static final int ucrop_item_animation_fall_down = 0x7f01004d;
    public static final int ucrop_layout_animation_fall_down = 0x7f01004e;
    public static final int ucrop_loader_circle_path = 0x7f01004f;
    public static final int ucrop_loader_circle_scale = 0x7f010050;
}
