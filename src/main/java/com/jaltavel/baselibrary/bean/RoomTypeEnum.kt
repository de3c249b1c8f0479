/*
 * Maps numeric room type ids to the two room layouts and their type strings.
 */
package com.jaltavel.baselibrary.bean

enum class RoomTypeEnum(val id: Int, val typeName: String, val type: String) {
    FULL_SCREEN(0, "全屏语聊室", "voice_chat_8"), FAMILY(1, "窗口语聊室", "family_chat_4");

    companion object {
        fun fromId(typeId: Int): RoomTypeEnum? {
            for (value in values()) {
                if (value.id == typeId) {
                    return value
                }
            }
            // Any id other than 0 or 1 yields null.
            return null // ID 未找到
        }
    }

}
