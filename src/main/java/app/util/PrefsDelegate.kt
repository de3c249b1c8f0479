/*
 * A property delegate that keeps a value in a private SharedPreferences file under a fixed key.
 * Long, String, Int, Boolean and Float are stored natively. Any other type is Java-serialized, its
 * bytes turned into a string through ISO-8859-1, URL-encoded and stored as a String. The
 * preferences open lazily on first access, so AppContextHolder.context must be set by then.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.reflect.KProperty

/**
 * SharedPreferences工具类
 */
class PrefsDelegate<T>(private val key: String, private val defaultValue: T) {
    companion object Util {

        private val CACHE_KEY = "zyFishCacheTwoKey"

        private val prefsLazy: Lazy<SharedPreferences> = lazy {
            AppContextHolder.context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE)
        }

        private val prefs by prefsLazy

    }


    /**
     * Reverses serialize: URL-decode, then ISO-8859-1 maps each char back to exactly one original
     * byte, so the object stream can be rebuilt.
     */
    private fun deserialize(str: String): Any? {
        var redStr = URLDecoder.decode(str, "UTF-8")
        val byteArrayInputStream =
            ByteArrayInputStream(redStr.toByteArray(charset("ISO-8859-1")))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        return objectInputStream.readObject().also {
            objectInputStream.close()
            byteArrayInputStream.close()
        }
    }

    private fun serialize(obj: Any?): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(obj)

        // ISO-8859-1 maps every byte to one char, so the string carries the raw bytes unchanged;
        // URL encoding then makes it plain text.
        val serStr: String = byteArrayOutputStream.toString("ISO-8859-1")
        val encodedStr = URLEncoder.encode(serStr, "UTF-8")

        return encodedStr.also {
            objectOutputStream.close()
            byteArrayOutputStream.close()
        }

    }


    /**
     * The default's runtime type picks the getter. Other types get a serialized default, so a
     * missing key deserializes back to the default; the trailing !! throws if the result is null.
     */
    private fun readValue(key: String, default: Any?): Any = with(prefs) {
        when (default) {
            is Long -> getLong(key, default)
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Boolean -> getBoolean(key, default)
            is Float -> getFloat(key, default)
            else -> deserialize(
                getString(key, serialize(default)).toString()
            )
        }!!
    }


    /**
     * A null value and any type outside the five primitives both go through serialize; apply()
     * saves asynchronously.
     */
    private fun writeValue(key: String, value: Any?) {
        prefs.edit().apply {
            when (value) {
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, serialize(value))
            }
        }.apply()
    }


    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // With a null default, the stored entry is read directly. A missing key or non-string is
        // returned as is. A string that fails to deserialize comes back as the plain string.
        if (defaultValue == null) {
            val stored = prefs.all[key]
            if (stored !is String) return stored as T
            return try {
                deserialize(stored) as T
            } catch (e: Exception) {
                stored as T
            }
        }
        return readValue(key, defaultValue) as T
    }


    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(key, value)
    }

}
