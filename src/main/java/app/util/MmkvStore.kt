/*
 * Wraps two MMKV instances, the default one and one opened with ID "msg", behind typed put and get
 * helpers. Methods with Msg in their name use the msg store and all others use the default store.
 */
package app.util

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MmkvStore {
    @JvmField
    val instance = this


    /**
     * Opened when the object is first accessed, so MMKV must already be initialized by then.
     */
    private val defaultStore: MMKV = MMKV.defaultMMKV()
    private val msgStore: MMKV = MMKV.mmkvWithID("msg")


    @JvmStatic
    fun putParcelable(key: String, value: Parcelable) {
        defaultStore.encode(key, value)
    }
    @JvmStatic
    fun putParcelableToMsg(key: String, value: Parcelable) {
        msgStore.encode(key, value)
    }

    fun containsInMsg(key: String): Boolean {
        return msgStore.containsKey(key)
    }

    /**
     * Callers that omit defValue get true for a missing key.
     */
    fun getBoolean(key: String, defValue: Boolean = true): Boolean =
        defaultStore.decodeBool(key, defValue)

    fun getInt(key: String, defValue: Int = 0): Int =
        defaultStore.decodeInt(key, defValue)

    fun getLong(key: String, defValue: Long = 0): Long =
        defaultStore.decodeLong(key, defValue)

    fun <T : Parcelable> getParcelable(key: String, clz: Class<T>): T? =
        defaultStore.decodeParcelable(key, clz)

    fun <T : Parcelable> getParcelableFromMsg(key: String, clz: Class<T>): T? =
        msgStore.decodeParcelable(key, clz)

    fun getString(key: String, defValue: String = ""): String {
        return try {
            // Any Throwable from decoding, and a null result, become the empty string;
            // getStringFromMsg only maps null.
            defaultStore.decodeString(key, defValue) ?: ""
        } catch (throwable: Throwable) {
            ""
        }

    }
    fun getStringFromMsg(key: String, defValue: String = ""): String {

        return msgStore.decodeString(key, defValue) ?: ""
    }

    fun putBoolean(key: String, value: Boolean) {
        defaultStore.encode(key, value)
    }

    fun putInt(key: String, value: Int) {
        defaultStore.encode(key, value)
    }

    fun putLong(key: String, value: Long) {
        defaultStore.encode(key, value)
    }

    fun putString(key: String, value: String) {

        defaultStore.encode(key, value)
    }

    fun putStringToMsg(key: String, value: String) {
        msgStore.encode(key, value)
    }
    
    /**
     * Removes only from the default store.
     */
    fun remove(key: String) {
        defaultStore.removeValueForKey(key)
    }
}
