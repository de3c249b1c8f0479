/*
 * Turns the JSON in a launch intent's "ext" extra into an OfflineMessageBean by parsing it as an
 * OfflineMessageContainerBean and taking its entity. A null intent, missing extras, an empty
 * extra, an exception during parsing or a result of another type all give null.
 */
package app.push

import android.content.Intent
import app.util.JsonUtil
import zyxd.fish.chat.data.bean.OfflineMessageBean
import zyxd.fish.chat.data.bean.OfflineMessageContainerBean

/**
 * Reads the message that a tapped offline push put into the launch intent's "ext" extra.
 */
object PushMessageHelper {
    @JvmStatic
    fun parseOfflineMessage(intent: Intent?): OfflineMessageBean? {
        val ext = intent?.extras?.getString("ext")
        // isNullOrEmpty also smart-casts ext to non-null for the parse below.
        if (ext.isNullOrEmpty()) return null
        return runCatching {
            (JsonUtil.fromJson(ext, OfflineMessageContainerBean::class.java) as? OfflineMessageContainerBean)?.entity
        }.getOrNull()
    }
}
