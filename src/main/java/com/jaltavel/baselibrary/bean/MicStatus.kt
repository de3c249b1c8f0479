/*
 * Names the two seat states and pairs each with the string stored in JaldeVikInfo.seatStatus and a
 * display description, which toString returns.
 */
package com.jaltavel.baselibrary.bean

/**
 * 麦位状态枚举
 *
 * @Description 表示麦位的两种基本状态
 */
enum class MicStatus(
    val status: String,
    val description: String
) {
    // 麦位被占用状态
    OCCUPIED("taken", "麦位被占用"),

    // 麦位可用状态
    AVAILABLE("free", "麦位可用");

    override fun toString(): String {
        return description // 返回中文描述
    }

    companion object{
        /**
         * Returns null for a null or unknown status string.
         */
        fun from(status: String?): MicStatus?{
            return values().find { it.status == status }
        }
    }
}
