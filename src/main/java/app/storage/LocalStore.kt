/*
 * Reads and writes ints in one private SharedPreferences file, shared through a singleton created
 * on first use.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Small key-value store on the app's SharedPreferences.
 */
class LocalStore private constructor(context: Context) {
    /**
     * Only the application context is used, and the constructor's context is not kept as a
     * property.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("local_store", Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        // apply() updates memory at once and writes the file in the background, so a getInt right
        // after this sees the new value.
        prefs.edit().putInt(key, value).apply()
    }

    companion object {
        @Volatile
        private var instance: LocalStore? = null

        /**
         * Double-checked locking. The volatile read skips the lock once set, and the second check
         * inside synchronized stops two threads from building two stores.
         */
        fun getInstance(context: Context): LocalStore =
            instance ?: synchronized(this) { instance ?: LocalStore(context).also { instance = it } }
    }
}
