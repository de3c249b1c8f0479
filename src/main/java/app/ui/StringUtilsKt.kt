/*
 * String helpers for display text: null-tolerant defaults, length-capped text, image URL prefixing
 * and SpannableString highlighting of keywords. isEmptyOrNull treats null, empty and the literal
 * text "null" alike, and orDefault, nullIfEmpty and nullToEmpty build on it. Several top-level
 * wrappers carry their own JVM names so Java sees them apart from the extensions with the same
 * parameter lists.
 */
package app.ui

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.blankj.utilcode.util.Utils
import com.jaltavel.baselibrary.R

/** 
 * 根据最大长度设置文本
 */
fun String?.ellipsize(size: Int): String {
    val msg = this
    // A null text or a size of 0 or below gives "" rather than "...".
    if (msg == null || size <= 0) return ""
    return try {
        // Counting code points rather than chars keeps a surrogate pair whole, e.g. "ab😀c" with
        // size 3 gives "ab😀...".
        val iterator = msg.codePoints().iterator()
        val sb = StringBuilder()
        var count = 0
        while (iterator.hasNext() && count < size) {
            sb.appendCodePoint(iterator.nextInt())
            ++count
        }
        // The "..." is added only when code points remain, so a text of exactly size code points
        // is returned unchanged; otherwise the result is three characters longer than the kept
        // part.
        if (iterator.hasNext()) sb.append("...").toString() else sb.toString()
    } catch (ignore: Exception) {
        ""
    }
}

/**
 * 将浮点数格式化为字符串，保留指定小数位数
 * @param value 浮点数值
 * @param decimalPlaces 保留的小数位数
 * @return 格式化后的字符串
 */
fun Float.formatFloat(decimalPlaces: Int): String {
    // String.format uses the default locale, so the decimal separator may be a comma; e.g.
    // 3.14159f with 2 gives "3.14" in an English locale, and a negative count makes an invalid
    // pattern that throws.
    return String.format("%.${decimalPlaces}f", this)
}

/**
 * 高亮关键字
 */
fun String.highlightKeywords(
    keywords: Array<String?>, 
    tags: List<*>? = null,
    color: Int = R.color.main_color, 
    isBold: Boolean = false,
    size: Int = 0,
    colorRes: Int = color,
    bold: Boolean = isBold
): SpannableString {
    var mSpan = SpannableString(this)
    // Keywords are paired with tags by position, so tags[i] is the click span for keywords[i], and
    // a null keyword still holds its slot.
    for ((index, currentKeyword) in keywords.withIndex()) {
        if (currentKeyword != null) {
            // Only the first occurrence is styled, and matching is case-sensitive, e.g. "ab ab"
            // with "ab" styles only the first "ab".
            val startIndex: Int = indexOf(currentKeyword)
            // 文本中不存在该关键字时跳过
            if (startIndex < 0) continue
            val length = currentKeyword.length
            
            val tag: ClickableSpan? = if (tags != null) {
                // A shorter tags list leaves later keywords without a click span; an item that is
                // not a ClickableSpan makes the cast throw ClassCastException.
                tags.getOrNull(index) as ClickableSpan?
            } else {
                null
            }
            
            if (tag != null) {
                mSpan.setSpan(
                    tag,
                    startIndex,
                    startIndex + length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            
            // colorRes is a colour resource id resolved through getColor with the application
            // context, not an ARGB value.
            val colorValue = getColor(Utils.getApp(), colorRes)
            mSpan.setSpan(
                ForegroundColorSpan(colorValue), startIndex, 
                startIndex + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            
            bold.takeIf { it }?.let {
                mSpan.setSpan(
                    StyleSpan(Typeface.BOLD), startIndex,
                    startIndex + length, 
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            
            // A size of 0 keeps the text's own size; any other value goes through dipToPx before
            // it becomes the span's pixel size.
            size.takeIf { it != 0 }?.let {
                mSpan.setSpan(
                    AbsoluteSizeSpan(dipToPx(size)),
                    startIndex,
                    startIndex + length, 
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    return mSpan
}

/** Highlights one keyword; the later parameters are other names for the first ones. */
fun String.highlightKeywords(
    highlight: String?,
    color: Int = R.color.main_color,
    bold: Boolean = false,
    size: Int = 0,
    isBold: Boolean = bold,
    fontSize: Int = size,
    normalColor: Int = color
): SpannableString = highlightKeywords(arrayOf(highlight), null, normalColor, isBold, fontSize)

/**
 * 获取字符串值，如果为空则返回默认值
 */
fun String?.orDefault(def: String = ""): String {
    // The literal text "null" counts as empty, so "null".orDefault("-") gives "-".
    return if (this.isEmptyOrNull()) {
        def
    } else {
        this ?: def
    }
}

/**
 * 转换为图片URL
 */
fun String?.toImageUrl(): String? {
    return if (this != null &&
               !startsWith("http") && 
               !contains("/storage/emulated") && 
               !contains("/data/user/0")) {
        "http:$this"
    } else {
        this
    }
}

/**
 * 检查字符串是否为null或空

 */
fun String?.isEmptyOrNull(): Boolean = TextUtils.isEmpty(this) || this == "null"

/**
 * 检查字符串是否不为null或空

 */
fun String?.isNotEmptyOrNull(): Boolean = !isEmptyOrNull()

/**
 * A distinct JVM name avoids a clash with the extension isEmptyOrNull, which compiles to the same
 * static signature.
 */
@JvmName("isEmptyOrNullOf")
fun isEmptyOrNull(value: String?): Boolean = value.isEmptyOrNull()

@JvmName("isNotEmptyOrNullOf")
fun isNotEmptyOrNull(value: String?): Boolean = value.isNotEmptyOrNull()

@JvmName("orDefaultOf")
fun orDefault(value: String?, def: String = ""): String = value.orDefault(def)

fun String?.orEmptyString(): String = orDefault()

/**
 * color is passed on as colorRes, so it must be a colour resource id.
 */
@JvmName("highlightKeywordsOf")
fun highlightKeywords(
    text: String,
    keywords: Array<String?>,
    tags: List<*>? = null,
    color: Int = R.color.main_color,
    isBold: Boolean = false,
    size: Int = 0
): SpannableString = text.highlightKeywords(keywords, tags, color, isBold, size)

/**
 * 如果字符串为空则返回null
 */
fun String?.nullIfEmpty(): String? = if (isEmptyOrNull()) null else this

/**
 * The text "null" also becomes "", not just a null reference.
 */
fun nullToEmpty(value: String?): String = value.orDefault()

/**
 * A null receiver gives "", not the text "null".
 */
fun Any?.toNotNullString(): String = this?.toString() ?: ""

/** A time in epoch milliseconds as date and time, e.g. "2024-03-05 21:08"; no time gives "". */
fun Long?.formatDateTime(): String = this?.let { app.util.AppInfo.formatDate(it, "yyyy-MM-dd HH:mm") }.orEmpty()

/**
 * Whitespace-only text gives null, while the text "null" is kept, unlike in nullIfEmpty.
 */
fun String?.trimOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Both null and the text "null" become "" before trimming.
 */
fun String?.normalizeText(): String = orDefault().trim()

/** The value as written beside a "%" sign. */
fun Any?.formatRate(): String = toNotNullString()

/** Topic names in a list row are cut to ten characters. */
fun truncate(value: String?): String = value.ellipsize(10)

/** Relative or bare paths get the image host prefix; empty input gives "". */
fun normalizeUrl(url: String?): String = url.toImageUrl().orDefault()

/** The local file path that the object store's upload opens: a "file://" address loses its scheme. */
fun String.toFileUrl(): String = removePrefix("file://")

/**
 * Both branch values are evaluated before the call, unlike with an if expression.
 */
fun <T> ternary(condition: Boolean, whenTrue: T, whenFalse: T): T = if (condition) whenTrue else whenFalse

