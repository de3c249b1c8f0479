/*
 * String keys for cached values and switches, grouped by feature: login and user data,
 * conversation cache, auth flags, banner and widget margins, and family group settings. Like the
 * other key classes it has a single INSTANCE and a private constructor, and it holds no state.
 */
package com.jaltavel.baselibrary.bean;

@SuppressWarnings("unused") public final class KeyPre {
    public static final KeyPre INSTANCE = new KeyPre();
    private KeyPre() {}

    public static final String KEY_CACHE_INTRODUCE_DATA = "key_cache_introduce_data";

    /**
     * This domain key and KEY_CHANGE_NET_COMPLETE_DOMAIN have different text, so they name two
     * separate entries.
     */
    public static final String KEY_CHANGE_NET_DOMAIN = "key_change_net_domain";
    public static final String KEY_FIRST_LOGIN_TIME = "key_first_login_time";
    public static final String KEY_SWITCH_CONFIG_PERMISSION_DIALOG = "key_switch_config_permission_dialog";
    public static final String KEY_ANDROID_ID = "key_android_id";
    public static final String KEY_CACHE_LOGIN_PAIR_NUMBER = "key_cache_login_pair_number";
    public static final String KEY_CACHE_LOGIN_NEARBY_USER = "key_cache_login_nearby_user";
    public static final String KEY_CACHE_USER_INFO = "key_cache_user_info";
    public static final String KEY_FIRST_LOAD_CONVERSATION = "key_first_load_conversation";
    /**
     * Here and in KEY_CACHE_CON_LIST the stored text is longer than the constant name, so
     * searching stored data by the name will not find it; go by the value.
     */
    public static final String KEY_HOME_CONVERSATION_CLEAR = "key_home_conversation_clear_length";
    public static final String KEY_CACHE_CON_LIST = "key_cache_conversation_list_json";
    public static final String KEY_TODAY_LOGIN_TIME = "key_today_login_time_check";
    public static final String KEY_SWITCH_PUSH = "key_push_switch";
    /**
     * This key ends in an underscore, as does KEY_INTIMACY_CACHE, so text appended to it stays
     * separated from the base key.
     */
    public static final String KEY_REMARK_NAME_CACHE = "key_remark_name_cache_";
    public static final String KEY_LICENSE_CACHE = "key_license_cache";
    public static final String KEY_IS_REVIEW_USER = "key_is_review_user";
    public static final String KEY_MY_GOLD = "key_my_gold";
    public static final String KEY_CACHE_BEAUTY_CONFIG = "key_cache_beauty_config";
    /**
     * Keys are matched by exact text, so the capital S in this value is part of the key.
     */
    public static final String KEY_CACHE_GIF_SEARCH = "key_cache_gif_Search";
    public static final String KEY_CACHE_APP_RES_DOWNLOAD = "key_cache_app_res_download";
    public static final String KEY_CACHE_DYNAMIC_TOPIC_LIST = "key_cache_dynamic_topic_list";
    public static final String KEY_SHOW_REAL_NAME_AUTH = "key_show_real_name_auth";
    public static final String KEY_SHOW_REAL_USER_AUTH = "key_show_real_user_auth";
    public static final String KEY_SHOW_TEL_AUTH = "key_show_tel_auth";

    /**
     * KEY_CACHE_BEAUTY_CONFIG_FIRST starts with the same text as KEY_CACHE_BEAUTY_CONFIG but is a
     * different string, so the two never overwrite each other.
     */
    public static final String KEY_CACHE_BEAUTY_CONFIG_FIRST = "key_cache_beauty_config_first";
    public static final String KEY_CHANGE_NET_COMPLETE_DOMAIN = "key_change_net_complete_domain";
    public static final String KEY_CACHE_DYNAMIC_LIST = "key_cache_dynamic_list";
    public static final String KEY_PREFERENCE_VIDEO_SOUND = "key_preference_video_sound";
    public static final String KEY_CACHE_CHAT_MESSAGE = "key_cache_chat_message";
    public static final String KEY_CACHE_HOME_USER_LIST = "key_cache_home_user_list";

    /**
     * The banner value reads chat_list_banner while the name reads CHAT_BANNER; the margin keys
     * after it pair a top value with a start value, and _2 marks a second set.
     */
    public static final String KEY_CHAT_BANNER = "key_chat_list_banner";
    public static final String KEY_CHAT_BANNER_MARGIN_TOP = "key_chat_banner_margin_top";
    public static final String KEY_CHAT_BANNER_MARGIN_START = "key_chat_banner_margin_start";
    public static final String KEY_CHAT_BANNER_MARGIN_TOP_2 = "key_chat_banner_margin_top_2";
    public static final String KEY_CHAT_BANNER_MARGIN_START_2 = "key_chat_banner_margin_start_2";
    public static final String KEY_CHAT_WISH_MARGIN_TOP = "key_chat_wish_margin_top";
    public static final String KEY_CHAT_WISH_MARGIN_START = "key_chat_wish_margin_start";
    public static final String KEY_GUARD_MARGIN_TOP = "key_guard_margin_top";
    public static final String KEY_GUARD_MARGIN_START = "key_guard_margin_start";
    public static final String KEY_VIDEO_GUIDE = "key_video_guide";
    public static final String KEY_SAME_CITY = "key_same_city";
    public static final String KEY_INTIMACY_CACHE = "key_intimacy_cache_";

    public static final String KEY_HOME_INDEX_VIDEO_SHOW = "key_home_index_video_show";
    public static final String KEY_VOICE_ROOM_ENTRANCE_SWITCH = "key_voice_room_entrance_switch";

    /**
     * The family keys cover page info, content, notice count, no-disturbing, group entrance and
     * settings, the voice minimize state and its margins, and a gift flag.
     */
    public static final String KEY_FAMILY_IM_PAGE_INFO = "key_family_im_page_info";
    public static final String KEY_FAMILY_CONTENT = "key_family_content";
    public static final String KEY_FAMILY_SHOW_NOTICE_COUNT = "key_family_show_notice_count";
    public static final String KEY_FAMILY_NO_DISTURBING = "key_family_no_disturbing";
    public static final String KEY_FAMILY_GROUP_ENTRANCE = "key_family_group_entrance";
    public static final String KEY_FAMILY_GROUP_SET = "key_family_group_set";
    public static final String KEY_FAMILY_VOICE_IS_MINIMIZE = "key_family_voice_is_minimize";
    public static final String KEY_FAMILY_VOICE_MARGIN_TOP = "key_family_voice_margin_top";
    public static final String KEY_FAMILY_VOICE_MARGIN_START = "key_family_voice_margin_start";
    public static final String KEY_FAMILY_HAS_GIFT = "key_family_has_gift";


}
