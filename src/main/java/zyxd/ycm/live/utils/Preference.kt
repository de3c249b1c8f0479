/*
 * Lets a property be declared as "by Preference(key, default)", reading and writing one key in a
 * lazily opened private preferences file that every instance shares. Reads branch on the default's
 * runtime type, while writes branch on the value's type and are saved asynchronously with apply().
 * Values that are not Long, String, Int, Boolean or Float are written as Java-serialized objects
 * encoded in Base64, and are read back the same way.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.util.AppContextHolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.reflect.KProperty

/**
 * Property delegate over one key of the "kotlin_demo_file" preferences; the default's type picks
 * the getter, other types are stored serialized.
 */
class Preference<T>(private val name: String, private val default: T) {

    companion object {
        /**
         * Opened on first access, so AppContextHolder must already hold a context by then.
         */
        private val prefs: SharedPreferences by lazy {
            AppContextHolder.getContextRef().getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE)
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The branch follows the default, not what is stored: a key saved as another type makes
        // the typed getter throw ClassCastException, and a null default falls through to the
        // serialized branch.
        when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> getString(name, null)?.let { deserialize(it) } ?: default
        } as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        prefs.edit().apply {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> putString(name, serialize(value))
            }
        }.apply()
    }

    /**
     * The object must implement Serializable, or writeObject throws NotSerializableException.
     */
    private fun serialize(obj: Any?): String {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * NO_WRAP is used on both sides, so encoding and decoding stay matched.
     */
    private fun deserialize(str: String): Any? =
        ObjectInputStream(ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP))).use { it.readObject() }
}
