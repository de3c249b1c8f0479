/*
 * Persists single values in one SharedPreferences file, keyed by the name passed to
 * SharedPreference. getValue and setValue forward to readValue and writeValue, which pick the
 * typed SharedPreferences call from the runtime type of the written value or, on reads, of the
 * default. Other types round-trip as Java-serialized bytes held in URL-encoded text, and writes
 * are applied asynchronously.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty

/**
 * thisRef and property are never used, so the storage key is name alone, and the default's type
 * decides how the key is read.
 */
class SharedPreference constructor(private val name: String, private val defaultValue: Any?) {

    fun getValue(thisRef: Any?, property: KProperty<*>): Any {
        return readValue(name, defaultValue)
    }

    fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        writeValue(name, value)
    }

    @SuppressLint("CommitPrefEdits")
    private fun writeValue(name: String, value: Any?) {
        val preferences: SharedPreferences = prefs
        var editor: SharedPreferences.Editor = preferences.edit()
        // A null value matches none of these branches and goes to the serialization branch.
        when (value) {
            is Long -> editor.putLong(name, value)
            is String -> editor.putString(name, value as String?)
            is Int -> editor.putInt(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is Float -> editor.putFloat(name, value)
            else -> {
                // Any other type is stored as URL-encoded Java serialization.
                val json = serialize(value)
                editor.putString(name, json)
            }
        }
        editor.apply()
    }

    private fun readValue(name: String, defaultValue: Any?): Any {
        val preferences: SharedPreferences = prefs
        // A stored value whose type differs from the default's makes the typed getter throw
        // ClassCastException.
        val res: Any? = when (defaultValue) {
            is Long -> preferences.getLong(name, defaultValue)
            is String -> preferences.getString(name, defaultValue as String?)
            is Int -> preferences.getInt(name, defaultValue)
            is Boolean -> preferences.getBoolean(name, defaultValue)
            is Float -> preferences.getFloat(name, defaultValue)
            else -> deserialize(preferences.getString(name, serialize(defaultValue)).toString())
        }
        return res!!
    }

    private fun serialize(obj: Any?): String {
        val out = ByteArrayOutputStream()
        val os = ObjectOutputStream(out)
        os.writeObject(obj)
        // ISO-8859-1 maps every byte to exactly one char, so the reverse conversion in deserialize
        // restores the exact serialized bytes. URL-encoding then turns those chars into plain
        // text.
        return URLEncoder.encode(out.toString("ISO-8859-1"), "UTF-8")
                .also {
                    os.close()
                    out.close()
                }
    }

    private fun deserialize(data: String): Any? {
        val bais = ByteArrayInputStream(URLDecoder.decode(data, "UTF-8").toByteArray(Charset.forName("ISO-8859-1")))
        val ois = ObjectInputStream(bais)
        // Returns whatever object was serialized, so callers must cast it to the expected type.
        return ois.readObject()
                .also {
                    ois.close()
                    bais.close()
                }
    }

    companion object {
        /**
         * Opened lazily on first access, so AppContextHolder.context must be set before any
         * preference is read or written. All instances share this one file.
         */
        private val prefs: SharedPreferences by lazy {
            AppContextHolder.context.getSharedPreferences("SystemMessageInfoData", Context.MODE_PRIVATE)
        }
    }
}
