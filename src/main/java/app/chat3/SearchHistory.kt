/*
 * Keeps the last ten search keywords in memory and in MMKV as a JSON string. getHistory loads the
 * stored list only while the in-memory list is empty, and it returns that same list object.
 */
package app.chat3

import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.util.JsonUtil
import app.util.MmkvStore
import com.google.gson.reflect.TypeToken

object SearchHistory {
    private const val MAX_HISTORY_SIZE = 10
    private const val KEY_CACHE_GIF_SEARCH = "key_cache_gif_Search"
    private val history = mutableListOf<String>()

    fun addKeyword(keyword: String?) {
        if (keyword.isEmptyOrNull() || keyword == null) return
        // A repeated keyword moves to the end. With ten entries, a new keyword makes eleven, so
        // index 0, the oldest, is dropped.
        history.apply {
            if (contains(keyword)) {
                remove(keyword)
            }
            add(keyword)
            if (size > MAX_HISTORY_SIZE) {
                removeAt(0)
            }
        }
        MmkvStore.putString(KEY_CACHE_GIF_SEARCH, JsonUtil.toJsonWithNulls(history))
    }


    fun getHistory(): MutableList<String> {
        // 从缓存中加载搜索历史
        if (history.isEmpty()) {
            val json = MmkvStore.getString(KEY_CACHE_GIF_SEARCH)
            if (json.isNotEmptyOrNull()) {
                val type = object : TypeToken<List<String>>() {}.type
                history.addAll(JsonUtil.fromJsonWithType(json, type))
            }
        }
        return history
    }
}
