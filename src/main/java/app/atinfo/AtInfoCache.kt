/*
 * Stores per-group lists of @-mention message sequences as JSON strings in PrefCache, and keeps a
 * comma-joined index of every key written so that clear can blank them all. updateAtSequences
 * derives the key from the group ID, loads the stored list, merges in new sequences and writes
 * back only when something was added.
 */
package app.atinfo

import app.util.PrefCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.conversation.Conversation

object AtInfoCache {
    private const val KEYS = "AtInfoKeys"

    /**
     * A missing or empty string yields a fresh empty list, and null elements in the parsed JSON
     * are dropped, so callers can mutate the result directly.
     */
    fun load(key: String): MutableList<Long> {
        val gson = Gson()
        val json = PrefCache.getInstance().getString(key)
        return if (json.isNullOrEmpty()) mutableListOf()
        else gson.fromJson<List<Long>>(json, object : TypeToken<List<Long>>() {}.type)
            .filterNotNull()
            .toMutableList()
    }

    fun save(key: String, list: List<Long>) {
        val json = Gson().toJson(list)
        PrefCache.getInstance().putString(key, json)
        // Adding the key to the index is what lets clear reach it later, and distinct keeps a key
        // that is saved repeatedly listed only once.
        PrefCache.getInstance().putString(KEYS, (savedKeys() + key).distinct().joinToString(","))
    }

    /** Drops every stored @ list, as on logout. */
    fun clear() {
        // Entries are overwritten with empty strings rather than removed, and load reads these as
        // empty lists.
        savedKeys().forEach { PrefCache.getInstance().putString(it, "") }
        PrefCache.getInstance().putString(KEYS, "")
    }

    private fun savedKeys(): List<String> =
        PrefCache.getInstance().getString(KEYS).orEmpty().split(",").filter { it.isNotEmpty() }

    // Adds the sequences of new @-mentions of the group to the stored list and persists it if it changed.
    fun updateAtSequences(conversation: Conversation): List<Long> {
        val key = "${conversation.groupID}-AtInfo"
        val list = load(key)
        var flag = false
        if (conversation.conversationAtInfoList != null) {
            val atInfos = conversation.conversationAtInfoList
            for (info in atInfos) {
                val atType = info.atType
                // Only at-types 1, 2 and 3 are merged; any other type is ignored.
                if (atType == 2 || atType == 1 || atType == 3) {
                    val seq = info.atMessageSequence
                    if (!list.contains(seq)) {
                        list.add(seq)
                        flag = true
                    }
                }
            }
            // Saving happens only on change; for example, stored [5] plus incoming sequences 5 and
            // 9 gives [5, 9] and one write.
            if (flag) save(key, list)
        }
        return list
    }
}
