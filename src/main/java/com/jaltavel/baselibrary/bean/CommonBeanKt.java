/*
 * String constants for two voice room types and four voice room roles, all public static finals
 * with no instance state.
 */
package com.jaltavel.baselibrary.bean;

/**
 * Voice room types and roles.
 */
public final class CommonBeanKt {
    public static final String ROOM_TYPE_FAMILY = "family_chat_4";
    public static final String ROOM_TYPE_GLOBAL = "voice_chat_8";

    public static final String VOICE_ROLE_ADMIN = "admin";
    public static final String VOICE_ROLE_OWNER = "owner";
    public static final String VOICE_ROLE_HOST = "host";
    public static final String VOICE_ROLE_AUDIENCE = "audience";
}
