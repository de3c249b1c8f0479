/*
 * Reads values from the private preferences file "sdk_core" through the nested Storage object; an
 * absent "enabled" flag reads as false and an absent string key as null.
 */
package sdkcore

import android.content.Context

/**
 * The SDK's values kept in its own preferences file.
 */
class StorageProvider {
    object Storage {
        private const val FILE = "sdk_core"

        fun readFlag(context: Context): Boolean =
            context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("enabled", false)

        fun readString(context: Context, key: String): String? =
            context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null)
    }
}
