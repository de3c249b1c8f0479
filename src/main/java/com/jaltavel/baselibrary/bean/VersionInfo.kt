/*
 * The letter getters return code, title, url and desc in that order, which is not the constructor
 * order. As a result b gives title, even though desc is the second constructor parameter.
 */
package com.jaltavel.baselibrary.bean

/**
 * A newer app version: code is what to do (0 nothing, 1 suggest once, other values every time),
 * title and desc the dialog texts, url the download address. The launch dialogs read the same
 * fields as a, b, c and d.
 */
data class VersionInfo(
    val code: Int = 0,
    val desc: String = "",
    val url: String = "",
    val title: String = ""
) {
    val a: Int get() = code
    val b: String get() = title
    val c: String get() = url
    val d: String get() = desc
}
