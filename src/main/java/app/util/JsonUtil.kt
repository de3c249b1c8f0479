/*
 * Converts objects to and from JSON with Gson, using adapters that replace nulls and unreadable
 * values with defaults (0, 0L, 0.0, 0f, false, empty string) and that read and write Date as text
 * in one fixed pattern. createGson builds a freshly configured Gson on every call. Both fromJson
 * methods and the default toJson go through it, so null Int, Long, Boolean, Double and String
 * fields are written as those defaults, not as JSON null. gsonNoNulls is used only when
 * toJsonWithNulls gets false. It registers just the Date adapter, so null fields are left out and
 * other types use Gson's own handling.
 */
package app.util

import android.text.TextUtils
import android.util.Log
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@Suppress("UNCHECKED_CAST")
object JsonUtil {
    /**
     * Used as the log tag when DateAdapter fails to parse a date.
     */
    @JvmStatic
    val tag: String = JsonUtil::class.java.name
    private val gsonNoNulls = buildGson(false)

    fun <T> fromJsonWithType(json: String?, type: Type): T = createGson().fromJson(json, type)

    fun <T> fromJson(json: String?, type: Class<T>): T = createGson().fromJson(json, type)

    fun toJson(obj: Any): String = toJsonWithNulls(obj)

    /**
     * false uses the cached gsonNoNulls, which omits null fields; true builds a new Gson through
     * createGson on each call.
     */
    fun toJsonWithNulls(obj: Any, withNulls: Boolean = true): String = if (withNulls) createGson().toJson(obj)
        else gsonNoNulls.toJson(obj)

    private fun buildGson(withNulls: Boolean): Gson {
        val mGsonBuilder = GsonBuilder()
        mGsonBuilder.registerTypeAdapter(Date::class.java, DateAdapter())
        // The IDENTITY call below replaces this policy, so JSON names match the Kotlin field names
        // unchanged.
        mGsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        mGsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        if (withNulls) mGsonBuilder.serializeNulls()
        return mGsonBuilder.create()
    }

    fun createGson(): Gson {
        return GsonBuilder().apply {
            registerTypeAdapter(Date::class.java, DateAdapter())
            registerTypeAdapter(String::class.java, StringAdapter())

            // javaObjectType is the boxed class, such as java.lang.Integer, so these adapters
            // cover nullable fields. Int::class.java and Long::class.java below are the primitive
            // types, which Gson looks up separately for non-null fields.
            registerTypeAdapter(Int::class.javaObjectType, IntegerAdapter())
            registerTypeAdapter(Long::class.javaObjectType, LongAdapter())
            registerTypeAdapter(Boolean::class.javaObjectType, BooleanAdapter())
            registerTypeAdapter(Double::class.javaObjectType, DoubleAdapter())
            // Float::class.java is the primitive float, so only non-null Float fields use
            // FloatAdapter; nullable Float fields keep Gson's default handling.
            registerTypeAdapter(Float::class.java, FloatAdapter())
            registerTypeAdapter(Int::class.java, PrimitiveIntAdapter())
            registerTypeAdapter(Long::class.java, PrimitiveLongAdapter())

            setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            // Affects only values without a default-writing adapter. For example, a null object,
            // list or Date field is written as JSON null.
            serializeNulls()
        }.create()
    }

    /**
     * Reads a JSON null, a non-integer value or any read failure as 0, and writes a null Int as 0.
     */
    class IntegerAdapter : TypeAdapter<Int?>() {
        @Throws(IOException::class)
        override fun write(out: JsonWriter, intValue: Int?) {
            try {
                intValue?.run { out.value(this) } ?: out.value(0L)

            } catch (e: Exception) {
                out.value(0L)
            }
        }

        override fun read(jsonReader: JsonReader): Int? {
            try {
                // nextNull must consume the null token so that the reader moves past it before the
                // method returns 0.
                return if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    0
                } else {
                    // nextString also accepts a JSON number token, so both 12 and "12" reach the
                    // parse below.
                    val nextString: String? = jsonReader.nextString()
                    // "-5" reads as -5; a decimal point, text or a value outside the Int range
                    // reads as 0.
                    nextString?.toIntOrNull() ?: 0
                }
            } catch (e: Throwable) {
                return 0
            }
        }
    }

    class LongAdapter : TypeAdapter<Long?>() {

        @Throws(IOException::class)
        override fun write(out: JsonWriter, longValue: Long?) {
            try {
                longValue?.run { out.value(this) } ?: out.value(0L)
            } catch (e: Throwable) {
                out.value(0L)
            }
        }

        override fun read(jsonReader: JsonReader): Long? {
            try {
                return if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    0L
                } else {
                    jsonReader.nextLong()
                }
            } catch (e: Throwable) {
                // skipValue consumes the token that nextLong refused, such as "abc" or 1.5, so the
                // next field is read from the right position. A quoted number such as "12" is
                // accepted by nextLong and gives 12.
                jsonReader.skipValue()
                return 0L
            }
        }

    }

    /**
     * Null maps to "" in both directions. Numbers come back as their text, so 12 reads as "12".
     * There is no catch, so a token that nextString refuses, such as true or an object, makes the
     * whole parse fail.
     */
    class StringAdapter : TypeAdapter<String?>() {
        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: String?) {
            value?.run { out.value(this) } ?: out.value("")
        }

        @Throws(IOException::class)
        override fun read(jsonReader: JsonReader): String {
            return if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull()
                ""
            } else {
                jsonReader.nextString().toString()
            }
        }
    }

    class BooleanAdapter : TypeAdapter<Boolean?>() {

        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: Boolean?) {
            try {
                value?.run { out.value(this) } ?: out.value(false)
            } catch (e: Exception) {
                out.value(false)
            }
        }

        override fun read(jsonReader: JsonReader): Boolean? {
            try {
                return if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    false
                } else {
                    // nextBoolean accepts only the bare tokens true and false, so a quoted "true"
                    // or a 1 goes to the catch, is skipped and reads as false.
                    jsonReader.nextBoolean()
                }
            } catch (e: Throwable) {
                jsonReader.skipValue()
                return false
            }
        }
    }

    class DoubleAdapter : TypeAdapter<Double?>() {

        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: Double?) {
            try {
                value?.run { out.value(this) } ?: out.value(0.0)
            } catch (e: Exception) {
                out.value(0.0)
            }
        }

        override fun read(jsonReader: JsonReader): Double? {
            try {
                return if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    0.0
                } else {
                    // nextDouble also accepts quoted numbers such as "1.5"; text such as "abc" is
                    // skipped and reads as 0.0.
                    jsonReader.nextDouble()
                }
            } catch (e: Throwable) {
                jsonReader.skipValue()
                return 0.0
            }
        }
    }

    class FloatAdapter : TypeAdapter<Float?>() {

        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: Float?) {
            try {
                value?.run { out.value(this) } ?: out.value(0f)
            } catch (e: Exception) {
                out.value(0f)
            }
        }

        override fun read(jsonReader: JsonReader): Float? {
            try {
                return if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    0f
                } else {
                    // The value is parsed as a Double and then narrowed, so 0.1 becomes the
                    // nearest Float value.
                    jsonReader.nextDouble().toFloat()
                }
            } catch (e: Throwable) {
                jsonReader.skipValue()
                return 0f
            }
        }
    }

    class PrimitiveIntAdapter : JsonSerializer<Int>, JsonDeserializer<Int> {
        override fun serialize(src: Int, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(src)
        }

        /**
         * asInt reads a number or a numeric string. Text such as "abc" throws
         * NumberFormatException, which becomes 0; other exception types reach the caller.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
            try {
                return json.asInt
            } catch (e: NumberFormatException) {
                return 0
            }
        }
    }


    class PrimitiveLongAdapter : JsonSerializer<Long>, JsonDeserializer<Long> {
        override fun serialize(src: Long, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(src)
        }

        /**
         * Follows the same rules as PrimitiveIntAdapter.deserialize, using asLong and 0L.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Long {
            try {
                return json.asLong
            } catch (e: NumberFormatException) {
                return 0L
            }
        }
    }

    @Suppress("ConstantConditionIf")
    class DateAdapter : JsonSerializer<Date>, JsonDeserializer<Date?> {
        private val formatters: Array<DateFormat?>

        init {
            formatters = arrayOfNulls(1)
            formatters[0] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Each formatter gets this zone, so dates are parsed and printed in it and not in the
            // device's default zone.
            val timeZone = TimeZone.getTimeZone("Zulu")
            for (df in formatters) {
                if (df == null) continue
                df.setTimeZone(timeZone)
            }
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
            var date: Date?
            val text = json.asString
            // Empty text or text of exactly one character, such as "0", yields null without trying
            // any formatter.
            if (TextUtils.isEmpty(text) || text.length == 1) {
                date = null
            } else {
                for (df in formatters) {
                    if (df == null) continue
                    try {
                        // SimpleDateFormat is not thread-safe, so each parse and format locks on
                        // the formatter instance.
                        synchronized(df) {
                            date = df.parse(text)
                        }
                        return date
                    } catch (e: ParseException) {
                        // A failed parse is logged, and the loop moves on to the next formatter.
                        Log.e(tag, "日期转换错误， $text", e)
                    }

                }
                // Text that no formatter can parse becomes Date(0), the epoch, not null.
                return Date(0)
            }
            return date
        }

        override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            var formatted = ""
            val df = formatters[0]
            if (df != null) {
                synchronized(df) {
                    formatted = df.format(src)
                }
            }
            return JsonPrimitive(formatted)
        }

    }

}
