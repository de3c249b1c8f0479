/*
 * Kotlin-side wrappers over CommonUtils and ImageLoader; apart from parseReceiverIds, each one
 * only forwards its arguments.
 */
package app.util

import android.view.View
import android.widget.ImageView

/** Kotlin forms of [CommonUtils] helpers. */
fun String?.splitSafe(flag: String): Array<String> = CommonUtils.splitSafe(this, flag)

/**
 * These are declared on String?, so they can be called on a null string, which is handed to
 * CommonUtils as is.
 */
fun String?.parseLongSafe(): Long = CommonUtils.parseLongSafe(this)

fun String?.parseIntOrZero(): Int = CommonUtils.parseIntOrZero(this)

fun String?.completeImageUrl(): String? = CommonUtils.completeImageUrl(this)

fun String?.resolveWebUrl(): String? = CommonUtils.resolveWebUrl(this)

@JvmName("resolveWebUrlOf")
fun resolveWebUrl(url: String?): String? = CommonUtils.resolveWebUrl(url)

fun parseColorSafe(color: String?): Int = CommonUtils.parseColorSafe(color)

/** The user ids of a comma-separated list such as "12,34"; entries that are not numbers are skipped. */
fun parseReceiverIds(ids: String?): List<Long> = ids?.split(",")?.mapNotNull { it.trim().toLongOrNull() } ?: emptyList()

fun isPressAllowed(n: Int): Boolean = CommonUtils.isPressAllowed(n)

/** Disables [view] for [delayTime] ms after a click. */
fun preventRepeatClick(view: View?, delayTime: Int) = CommonUtils.delayClickEnable(view, delayTime)

fun ImageView.loadWithSize(url: String?, corner: CornerPosition, radius: Int, placeholder: Int) =
    ImageLoader.loadWithSize(this, url, corner, radius, placeholder)
