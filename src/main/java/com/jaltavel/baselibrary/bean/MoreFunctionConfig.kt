/*
 * Holds one entry of a configurable function list. Its cache keys include the current user id, so
 * stored values stay separate for each user.
 */
package com.jaltavel.baselibrary.bean

import app.util.AppConfig3
import app.util.MmkvStore

data class MoreFunctionConfig(
    val type: Int,
    val url: String? = null,
    val show: Boolean,//是否显示
    val use: Boolean,
    val new: Boolean,
    val icon: String,
    val name: String,
    val jumpType: Int,
    val toast: String?,
) {

    /**
     * 最新的公告，服务端类型为3是公告
     */
    fun isNewAnnouncement(): Boolean {
        val announcementCacheLink = MmkvStore.getString(getAnnouncementCacheKey(), "")
        // True only for type 3 entries whose name contains 公告 and whose url differs from the link
        // stored under this user's announcement key.
        return type == 3 && name.contains("公告") && announcementCacheLink != (url ?: "")
    }

    fun getCacheKey(): String {
        return "$type-$name-${AppConfig3.getUserId()}"
    }

    fun getAnnouncementCacheKey(): String {
        return "Announ-${AppConfig3.getUserId()}"
    }

}
