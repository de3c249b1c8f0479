/*
 * Describes one report line with score, title, content and icon texts.
 */
package com.jaltavel.baselibrary.bean

data class OnlyOneMatchReportRsp(
    val score: String = "",
    val content: String = "",
    val title: String = "",
    val icon: String = ""
)
