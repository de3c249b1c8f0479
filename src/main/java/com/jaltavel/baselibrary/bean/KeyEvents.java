/*
 * Event-name strings held as constants on a class with a private constructor and a single
 * INSTANCE: one for a conversation refresh and the rest for named timer events.
 */
package com.jaltavel.baselibrary.bean;

public final class KeyEvents {
    public static final KeyEvents INSTANCE = new KeyEvents();
    private KeyEvents() {}

    public static final String EVENT_KEY_CONVERSATION_REFRESH = "event_key_conversation_refresh";

    /**
     * The KEY_TIME_ names differ from one another only in their suffix text, so each suffix must
     * stay unique to keep the events apart.
     */
    public static final String KEY_TIME_1S_EVENT = "key_time_1s_event";
    public static final String KEY_TIME_CALL_HEARTBEAT = "key_time_call_heartbeat";
    public static final String KEY_TIME_MESSAGE_CHECK = "key_time_message_check";
    public static final String KEY_TIME_SYSTEM_LOAD = "key_time_system_load";
    public static final String KEY_TIME_HOME_DATA_ONLINE = "key_time_home_data_online";
    public static final String KEY_TIME_VOICE_ROOM = "key_time_voice_room";
    public static final String KEY_TIME_FAMILY_VOICE_ROOM = "key_time_family_voice_room";
    public static final String KEY_TIME_FULL_VOICE_ROOM = "key_time_full_voice_room";
    public static final String KEY_TIME_DYNAMIC_TV_WALL = "key_time_dynamic_tv_wall";
}
