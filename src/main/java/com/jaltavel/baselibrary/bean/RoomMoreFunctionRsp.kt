/*
 * Game and tool function configs returned for the more-functions menu.
 */
package com.jaltavel.baselibrary.bean

/**
 * 更多功能配置信息
 * */
data class RoomMoreFunctionRsp(val game: List<MoreFunctionConfig>?, val tool: List<MoreFunctionConfig>?) {

    val allList: List<MoreFunctionConfig> get() {
        // Null lists count as empty; games precede tools.
        return (game ?: emptyList()) + (tool ?: emptyList())
    }

}
